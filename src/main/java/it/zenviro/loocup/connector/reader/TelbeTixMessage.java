package it.zenviro.loocup.connector.reader;

import java.io.Serializable;

/**
 * A message of a reply, or one made on this side: its level ("livello") and text.
 */
public class TelbeTixMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Level of a value that could not be converted on this side. */
	public static final int CLIENT_ERROR = 99;

	private int livello;
	private String message;

	public int getLivello() {
		return livello;
	}

	public void setLivello(int livello) {
		this.livello = livello;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isClientError() {
		return livello == CLIENT_ERROR;
	}
}
