/*
 * Holder with no value, tagged DATA_TYPE_NONE: compatibleValue is always null, dispose does
 * nothing, and the factory neither creates nor pools it.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldNone implements IFieldValue {

	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_NONE;
	}

	@Override
	public Object compatibleValue() {
		return null;
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public String toString() {
		return "FieldNone";
	}

}
