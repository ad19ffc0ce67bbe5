package com.telbetix.data;

import com.telbetix.telbetix.connector.Connection;

/**
 * Opens connections to the back end.
 */
public interface TelbeTixConnectionFactory {

	/**
	 * @return a new connection: the caller closes it
	 */
	Connection getConnection();
}
