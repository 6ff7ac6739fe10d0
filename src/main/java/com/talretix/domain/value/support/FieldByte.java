/*
 * Mutable byte holder tagged DATA_TYPE_BYTE; compatibleValue boxes the value to Byte, and dispose
 * resets it to 0 for reuse.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldByte implements IFieldValue {
	public byte value;
	
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_BYTE;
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
		return "FieldByte="+value;
	}

}
