/*
 * Mutable boolean holder tagged DATA_TYPE_BOOL; dispose resets it to false, so a pooled instance
 * comes back cleared.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

public class FieldBool implements IFieldValue {
	public boolean value;
	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_BOOL;
	}

	@Override
	public void dispose() {
		value = false;
	}
	
	@Override
	public String toString() {
		return "fieldBool="+value;
	}

	@Override
	public Object compatibleValue() {
		return value;
	}

}
