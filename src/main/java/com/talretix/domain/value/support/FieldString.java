/*
 * String holder tagged DATA_TYPE_STRING; it has the same layout as FieldPString but goes to a
 * separate cache, because reclaim routes by this code.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldString implements IFieldValue {
	public String value;
	
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_STRING;
	}

	@Override
	public Object compatibleValue() {
		return value;
	}

	@Override
	public void dispose() {
		value = null;
	}

	@Override
	public String toString() {
		return "FieldString="+value;
	}

}
