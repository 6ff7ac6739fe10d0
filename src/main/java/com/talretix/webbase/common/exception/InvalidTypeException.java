/*
 * Signals a type mismatch as a SystemException, with constructors that pass a message, a cause or
 * both straight to the superclass.
 */
package com.talretix.webbase.common.exception;

/**
 * Package: com.talretix.webbase.common.exception <br>
 * Description 无效类型异常  <br>
 */
public class InvalidTypeException extends SystemException {
	private static final long serialVersionUID = 200605801L;

	public InvalidTypeException() {
		super();
	}

	public InvalidTypeException(String message) {
		super(message);
	}

	public InvalidTypeException(String typeExpected, String typePassed) {
		// Builds the text from both names, e.g. ("A", "B") gives "Domain object type expected: A,
		// domain object type passed: B", with two spaces after the comma.
		this("Domain object type expected: " + typeExpected + ", "
				+ " domain object type passed: " + typePassed);
	}

	public InvalidTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidTypeException(Throwable cause) {
		super(cause);
	}
}
