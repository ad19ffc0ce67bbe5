package com.telbetix.interpreter;

/**
 * Thrown when a text does not follow the assignment syntax (blank-separated NAME(VALUE) pairs).
 */
public class SyntaxException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SyntaxException(String message) {
		super(message);
	}
}
