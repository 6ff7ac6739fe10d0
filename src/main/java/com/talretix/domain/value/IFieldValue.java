/*
 * Contract for typed field holders: each reports one type code, resets itself on dispose, and
 * gives its value as an Object.
 */
package com.talretix.domain.value;

public interface IFieldValue {
	public static final byte DATA_TYPE_NONE = 0;
	public static final byte DATA_TYPE_PSTRING = 1;
	public static final byte DATA_TYPE_INT = 2;
	public static final byte DATA_TYPE_LONG = 3;
	public static final byte DATA_TYPE_SHORT = 4;
	public static final byte DATA_TYPE_BYTE = 5;
	public static final byte DATA_TYPE_DATE = 6;
	public static final byte DATA_TYPE_BOOL = 7;
	public static final byte DATA_TYPE_FLOAT = 8;
	public static final byte DATA_TYPE_BYTES = 9;
	public static final byte DATA_TYPE_STRING = 10;
	/**
	 * One more than the highest code, so codes 0 to 10 fit an array of this length.
	 */
	public static final byte DATA_TYPE_COUNT = 11;
	
	byte dataType();
	void dispose();
	Object compatibleValue();
}
