package com.telbetix.as400.telbetix.connector;

import com.telbetix.connection.loocupserver.CurrentSession;
import com.telbetix.connection.loocupserver.LoocupSession;
import com.telbetix.data.TelbeTixConnectionFactory;
import com.telbetix.telbetix.connector.Connection;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * Opens HTTP connections to the back end of the current session (URL from the settings).
 */
public class ConnectionFactoryImpl implements TelbeTixConnectionFactory {

	@Inject
	@CurrentSession
	private Instance<LoocupSession> sessionInstance;

	@Override
	public Connection getConnection() {
		return new HttpConnection(sessionInstance.get().getUrl());
	}
}
