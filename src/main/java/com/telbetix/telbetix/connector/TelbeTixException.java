package com.telbetix.telbetix.connector;

/**
 * A failure while building a back-end request or reading its reply.
 */
public class TelbeTixException extends RuntimeException {

	/**
	 * RuntimeException is Serializable; a fixed id keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;

	public TelbeTixException(Throwable cause) {
		super(cause);
	}
}
