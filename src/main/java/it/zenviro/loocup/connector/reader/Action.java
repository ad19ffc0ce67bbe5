package it.zenviro.loocup.connector.reader;

import java.io.Serializable;

/**
 * An action of a reply: the FUN it runs.
 */
public class Action implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String fun;

	public Action(String fun) {
		this.fun = fun;
	}

	public String getFun() {
		return fun;
	}
}
