package com.telbetix.telbetix.connector;

/**
 * A failure while reading a back-end reply.
 */
public class TelbeTixException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TelbeTixException(Throwable cause) {
		super(cause);
	}
}
