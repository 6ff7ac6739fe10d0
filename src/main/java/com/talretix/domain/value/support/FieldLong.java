/*
 * Mutable long holder tagged DATA_TYPE_LONG; the public value takes direct writes, compatibleValue
 * boxes it to Long, and dispose zeroes it.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldLong implements IFieldValue {
	public long value;
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_LONG;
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
		return "FieldLong="+value;
	}
}
