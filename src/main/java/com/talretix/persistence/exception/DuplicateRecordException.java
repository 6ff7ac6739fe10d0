/*
 * Application exception for a record that already exists. Each constructor builds the message in a
 * fixed pattern; for example ("user", "7") gives "user 7 already exists", and ("t", "1", "2")
 * gives "t (1, 2) already exists".
 */
package com.talretix.persistence.exception;

import com.talretix.webbase.common.exception.ApplicationException;

public class DuplicateRecordException extends ApplicationException {
	private static final long serialVersionUID = 20060501L;

	public DuplicateRecordException() {
	}

	public DuplicateRecordException(String id) {
		super(id + " already exists");
	}

	public DuplicateRecordException(String tableName, String id) {
		super(tableName + " " + id + " already exists");
	}

	public DuplicateRecordException(String tableName, String id1, String id2) {
		super(tableName + " (" + id1 + ", " + id2 + ") already exists");
	}

	public DuplicateRecordException(String message, Throwable cause) {
		super(message, cause);
	}

	public DuplicateRecordException(Throwable cause) {
		super(cause);
	}
}
