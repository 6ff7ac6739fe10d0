/*
 * String holder tagged DATA_TYPE_PSTRING; its only difference from FieldString is the type code,
 * and dispose sets the value to null.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldPString implements IFieldValue {
	public String value;

	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_PSTRING;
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
		return "FieldPString="+value;
	}
}
