/*
 * Holds a Date reference tagged DATA_TYPE_DATE; compatibleValue returns that same Date, and after
 * dispose sets it to null, compatibleValue yields null.
 */
package com.talretix.domain.value.support;

import com.talretix.domain.value.IFieldValue;

import java.util.Date;

public class FieldDate implements IFieldValue {
	public Date value;

	@Override
	public byte dataType() {
		return IFieldValue.DATA_TYPE_DATE;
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
		return "FieldDate="+value;
	}
}
