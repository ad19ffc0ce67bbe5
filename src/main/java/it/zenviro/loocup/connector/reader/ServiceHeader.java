/*
 * Keeps the two title attributes of a reply's Service element as ReplyReader reads them; either is
 * null when its attribute is absent, and neither changes afterwards.
 */
package it.zenviro.loocup.connector.reader;

import java.io.Serializable;

/**
 * The {@code <Service Titolo1 Titolo2/>} header of a reply.
 */
public class ServiceHeader implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String titolo1;
	private final String titolo2;

	public ServiceHeader(String titolo1, String titolo2) {
		this.titolo1 = titolo1;
		this.titolo2 = titolo2;
	}

	public String getTitolo1() {
		return titolo1;
	}

	public String getTitolo2() {
		return titolo2;
	}
}
