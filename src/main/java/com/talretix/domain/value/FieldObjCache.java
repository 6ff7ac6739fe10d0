/*
 * Pools reusable field value objects of one data type, which is fixed at construction. applyData
 * hands out a pooled object, or makes a new one when the pool is empty. reclaimData resets a
 * returned object with dispose and queues it again. The pool is a concurrent deque, so threads can
 * take and return objects without outside locking.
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
import com.talretix.utils.StrUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class FieldObjCache {
	protected final Logger logger = LogManager.getLogger(FieldObjCache.class);
	private byte _dataType;
	/**
	 * Has no size limit: each reclaimed value stays queued until applyData takes it again.
	 */
	private Queue<IFieldValue> _dataCache;
	
	public FieldObjCache(byte dataType) {
		_dataType = dataType;
		_dataCache = new ConcurrentLinkedDeque<IFieldValue>();
	}
	
	/**
	 * Maps the cache's type code to a new instance. A code with no case, such as DATA_TYPE_NONE,
	 * yields null, so applyData on such a cache returns null.
	 */
	private IFieldValue _createData() {
		IFieldValue result = null;
		switch(_dataType) {
			case IFieldValue.DATA_TYPE_PSTRING: {
				result = new FieldPString();
				break;
			}
			case IFieldValue.DATA_TYPE_INT: {
				result = new FieldInt();
				break;
			}
			case IFieldValue.DATA_TYPE_LONG: {
				result = new FieldLong();
				break;
			}
			case IFieldValue.DATA_TYPE_SHORT: {
				result = new FieldShort();
				break;
			}
			case IFieldValue.DATA_TYPE_BYTE: {
				result = new FieldByte();
				break;
			}
			case IFieldValue.DATA_TYPE_DATE: {
				result = new FieldDate();
				break;
			}
			case IFieldValue.DATA_TYPE_BOOL: {
				result = new FieldBool();
				break;
			}
			case IFieldValue.DATA_TYPE_FLOAT: {
				result = new FieldFloat();
				break;
			}
			case IFieldValue.DATA_TYPE_BYTES: {
				result = new FieldBytes();
				break;
			}
			case IFieldValue.DATA_TYPE_STRING: {
				result = new FieldString();
				break;
			}
		}
		return result;
	}
	
	/**
	 * The empty check and poll are not atomic, so when another thread drains the queue in between
	 * and poll returns null, a new value is created instead.
	 */
	public IFieldValue applyData() {
		IFieldValue result = null;
		if(_dataCache.isEmpty()) {
			result = _createData();
		} else {
			try {
				result = _dataCache.poll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(result == null) {
				result = _createData();
			}
		}
		return result;
	}
	
	public void reclaimData(IFieldValue value) {
		// Keeps each queue to its own type. For example, a FieldInt offered to the long cache
		// fails the dataType() check and is logged with the stack, then dropped.
		if(value == null || value.dataType() != _dataType) {
			logger.error("reclaimData fail:\r\n"+StrUtils.currentStackInfo());
			return;
		}
		
		try {
			// dispose clears the old value before queueing, so the next caller gets a reset
			// object; if dispose throws, the value is not queued.
			value.dispose();
			_dataCache.add(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
