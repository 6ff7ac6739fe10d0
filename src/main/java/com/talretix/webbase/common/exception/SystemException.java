/*
 * Unchecked counterpart of ApplicationException: a RuntimeException for system errors that can
 * propagate without being declared, built from a message, a cause, both or neither.
 */
package com.talretix.webbase.common.exception;

/**
 * Package: com.talretix.webbase.common.exception <br>
 * Description 系统异常(非受检) <br>
 */
public class SystemException extends RuntimeException {
	private static final long serialVersionUID = 20060502L;

	public SystemException() {
		super();
	}

	public SystemException(String message) {
		super(message);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}
}
