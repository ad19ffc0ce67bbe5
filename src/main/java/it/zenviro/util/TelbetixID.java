package it.zenviro.util;

import java.util.UUID;

/**
 * Unique ids for component keys and service instances.
 */
public final class TelbetixID {

	private TelbetixID() {
	}

	/** @return a new random UUID string (letters, digits and "-") */
	public static String nextUUID() {
		return UUID.randomUUID().toString();
	}
}
