/*
 * Mutable int holder tagged DATA_TYPE_INT; the public value takes direct writes, compatibleValue
 * boxes it to Integer, and dispose zeroes it.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldInt implements IFieldValue {
	public int value;
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_INT;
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
		return "FieldInt="+value;
	}

}
