package com.telbetix.connection.loocupserver;

/**
 * A session on the back end that runs the FUNs: its URL and its user.
 */
public class LoocupSession {

	private final String url;
	private final String user;

	public LoocupSession(String url, String user) {
		this.url = url;
		this.user = user;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}
}
