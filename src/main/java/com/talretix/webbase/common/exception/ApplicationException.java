/*
 * Checked exception for application errors that callers must declare or handle; each constructor
 * passes its message and cause straight to Exception.
 */
package com.talretix.webbase.common.exception;

/**
 * Package: com.talretix.webbase.common.exception <br>
 * Description 应用异常(受检) <br>
 */
public class ApplicationException extends Exception {
	private static final long serialVersionUID = 20060501L;

	public ApplicationException() {
		super();
	}

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationException(Throwable cause) {
		super(cause);
	}
}
