package com.telbetix.comp.login.listener;

import java.util.Objects;

/**
 * The login (or logout) of a user. Two events are equal when their users are.
 */
public class LoginEvent {

	private final String user;

	public LoginEvent(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LoginEvent && Objects.equals(user, ((LoginEvent) o).user);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(user);
	}
}
