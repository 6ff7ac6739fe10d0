/*
 * Mutable short holder tagged DATA_TYPE_SHORT; compatibleValue boxes the value to Short, and
 * dispose resets it to 0 before pooling.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldShort implements IFieldValue {
	public short value;
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_SHORT;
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
		return "FieldShort="+value;
	}
}
