package com.telbetix.telbetix.connector;

/**
 * A session on the back end that runs FUNs and answers with XML.
 */
public interface Connection {

	PreparedStatement prepareStatement(String fun);

	void close();
}
