/*
 * Mutable float holder tagged DATA_TYPE_FLOAT; compatibleValue returns a boxed Float, and dispose
 * resets the value to 0.0f.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldFloat implements IFieldValue {
	public float value;
	
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_FLOAT;
	}

	@Override
	public Object compatibleValue() {
		return value;
	}

	@Override
	public void dispose() {
		value = 0;
	}

	@Override
	public String toString() {
		return "FieldFloat="+value;
	}

}
