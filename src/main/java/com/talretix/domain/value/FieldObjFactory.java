/*
 * Static entry point for pooled field values. The static initializer builds one FieldObjCache per
 * supported type. Each createX takes an object from the matching cache and casts it. reclaim sends
 * a value back to its cache by its dataType code. Callers pair each createX with a later reclaim;
 * a value that is never reclaimed is left to garbage collection, and the cache builds a new one
 * when it runs dry.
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

public class FieldObjFactory {
	private static FieldObjCache _pstringCache;
	private static FieldObjCache _intCache;
	private static FieldObjCache _longCache;
	private static FieldObjCache _shortCache;
	private static FieldObjCache _byteCache;
	private static FieldObjCache _boolCache;
	private static FieldObjCache _dateCache;
	private static FieldObjCache _floatCache;
	private static FieldObjCache _bytesCache;
	private static FieldObjCache _stringCache;
	/**
	 * The cast holds because this cache only builds FieldPString objects and reclaimData only
	 * admits values whose dataType matches. Another IFieldValue class that reports
	 * DATA_TYPE_PSTRING would make the cast throw ClassCastException.
	 */
	public static FieldPString createPString() {
		return (FieldPString)_pstringCache.applyData();
	}
	
	public static FieldInt createInt() {
		return (FieldInt)_intCache.applyData();
	}
	
	public static FieldLong createLong() {
		return (FieldLong)_longCache.applyData();
	}
	
	public static FieldShort createShort() {
		return (FieldShort)_shortCache.applyData();
	}
	
	public static FieldByte createByte() {
		return (FieldByte)_byteCache.applyData();
	}
	
	public static FieldBool createBool() {
		return (FieldBool)_boolCache.applyData();
	}
	
	public static FieldDate createDate() {
		return (FieldDate)_dateCache.applyData();
	}
	
	public static FieldFloat createFloat() {
		return (FieldFloat)_floatCache.applyData();
	}
	
	public static FieldBytes createBytes() {
		return (FieldBytes)_bytesCache.applyData();
	}
	
	public static FieldString createString() {
		return (FieldString)_stringCache.applyData();
	}
	
	/**
	 * Null is ignored. A value whose code has no case, such as FieldNone with DATA_TYPE_NONE,
	 * falls through the switch and is dropped without logging, unlike a type mismatch inside a
	 * cache.
	 */
	public static void reclaim(IFieldValue value) {
		if(value == null) {
			return;
		}
		
		switch(value.dataType()) {
			case IFieldValue.DATA_TYPE_PSTRING: {
				_pstringCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_INT: {
				_intCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_LONG: {
				_longCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_SHORT: {
				_shortCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_BYTE: {
				_byteCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_DATE: {
				_dateCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_BOOL: {
				_boolCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_FLOAT: {
				_floatCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_BYTES: {
				_bytesCache.reclaimData(value);
				break;
			}
			case IFieldValue.DATA_TYPE_STRING: {
				_stringCache.reclaimData(value);
				break;
			}
		}
	}
	
	static {
		_pstringCache = new FieldObjCache(IFieldValue.DATA_TYPE_PSTRING);
		_intCache = new FieldObjCache(IFieldValue.DATA_TYPE_INT);
		_longCache = new FieldObjCache(IFieldValue.DATA_TYPE_LONG);
		_shortCache = new FieldObjCache(IFieldValue.DATA_TYPE_SHORT);
		_byteCache = new FieldObjCache(IFieldValue.DATA_TYPE_BYTE);
		_boolCache = new FieldObjCache(IFieldValue.DATA_TYPE_BOOL);
		_dateCache = new FieldObjCache(IFieldValue.DATA_TYPE_DATE);
		_floatCache = new FieldObjCache(IFieldValue.DATA_TYPE_FLOAT);
		_bytesCache = new FieldObjCache(IFieldValue.DATA_TYPE_BYTES);
		_stringCache = new FieldObjCache(IFieldValue.DATA_TYPE_STRING);
	}

}
