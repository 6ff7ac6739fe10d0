/*
 * Two lookups keyed by the IFieldValue type codes. One gives the Java class that a field of that
 * type holds. The other reads the value out of a field object as an Object, boxing primitives.
 */
package com.talretix.domain.value;

import com.talretix.domain.value.support.FieldBool;
import com.talretix.domain.value.support.FieldByte;
import com.talretix.domain.value.support.FieldBytes;
import com.talretix.domain.value.support.FieldDate;
import com.talretix.domain.value.support.FieldFloat;
import com.talretix.domain.value.support.FieldInt;
import com.talretix.domain.value.support.FieldLong;
import com.talretix.domain.value.support.FieldPString;
import com.talretix.domain.value.support.FieldShort;
import com.talretix.domain.value.support.FieldString;

import java.util.Date;

public class FieldValueUtils {
	/**
	 * PSTRING and STRING both map to String.class, and primitive codes map to primitive class
	 * objects; for example, code 2 gives int.class, not Integer.class. NONE or an unknown code
	 * returns null.
	 */
	public static Class<?> fieldParamClass(int fieldDataType) {
		Class<?> result = null;
		switch(fieldDataType) {
			case IFieldValue.DATA_TYPE_PSTRING: {
				result = String.class;
				break;
			}
			case IFieldValue.DATA_TYPE_INT: {
				result = int.class;
				break;
			}
			case IFieldValue.DATA_TYPE_LONG: {
				result = long.class;
				break;
			}
			case IFieldValue.DATA_TYPE_SHORT: {
				result = short.class;
				break;
			}
			case IFieldValue.DATA_TYPE_BYTE: {
				result = byte.class;
				break;
			}
			case IFieldValue.DATA_TYPE_DATE: {
				result = Date.class;
				break;
			}
			case IFieldValue.DATA_TYPE_BOOL: {
				result = boolean.class;
				break;
			}
			case IFieldValue.DATA_TYPE_FLOAT: {
				result = float.class;
				break;
			}
			case IFieldValue.DATA_TYPE_BYTES: {
				result = byte[].class;
				break;
			}
			case IFieldValue.DATA_TYPE_STRING: {
				result = String.class;
				break;
			}
		}
		return result;
	}

	/**
	 * Null input and unknown codes return null. Each cast relies on dataType(), so an object
	 * reporting a code that doesn't match its class throws ClassCastException. A FieldInt holding
	 * 5 returns Integer 5.
	 */
	public static Object getFieldValue(IFieldValue fv) {
		Object result = null;
		if(fv != null) {
			switch(fv.dataType()) {
				case IFieldValue.DATA_TYPE_PSTRING: {
					result = ((FieldPString) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_INT: {
					result = ((FieldInt) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_LONG: {
					result = ((FieldLong) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_SHORT: {
					result = ((FieldShort) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_BYTE: {
					result = ((FieldByte) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_DATE: {
					result = ((FieldDate) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_BOOL: {
					result = ((FieldBool) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_FLOAT: {
					result = ((FieldFloat) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_BYTES: {
					// Returns the field's own array reference, so changes to the result show in
					// the field until it is disposed.
					result = ((FieldBytes) fv).value;
					break;
				}
				case IFieldValue.DATA_TYPE_STRING: {
					result = ((FieldString) fv).value;
					break;
				}
			}
		}
		return result;
	}
}
