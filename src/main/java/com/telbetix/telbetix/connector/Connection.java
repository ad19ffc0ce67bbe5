package com.telbetix.telbetix.connector;

/**
 * A session on the back end that runs FUNs and answers with XML.
 */
public interface Connection {

	/**
	 * @param fun the FUN text to run
	 * @return the statement that runs it
	 */
	PreparedStatement prepareStatement(String fun);

	/**
	 * Ends the session.
	 */
	void close();
}
