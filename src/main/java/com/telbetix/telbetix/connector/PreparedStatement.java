package com.telbetix.telbetix.connector;

/**
 * A FUN ready to run on a {@link Connection}.
 */
public interface PreparedStatement {

	/**
	 * Runs the FUN on the back end.
	 *
	 * @return the XML reply text
	 * @throws TelbeTixException when the back end cannot be reached or fails
	 */
	String executeToXMLString();
}
