/*
 * Holds a byte array reference tagged DATA_TYPE_BYTES; dispose sets the reference to null.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldBytes implements IFieldValue {
	public byte[] value;
	
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_BYTES;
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
		// Concatenation prints the array's identity string, not its contents.
		return "FieldBytes=@"+value;
	}

}
