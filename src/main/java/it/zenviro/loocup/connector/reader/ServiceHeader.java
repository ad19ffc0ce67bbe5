package it.zenviro.loocup.connector.reader;

import java.io.Serializable;

/**
 * The {@code <Service Titolo1 Titolo2 Funzione Servizio TSep DSep/>} header of a reply.
 */
public class ServiceHeader implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String titolo1;
	private final String titolo2;
	private final String funzione;
	private final String servizio;
	private final String tSep;
	private final String dSep;

	public ServiceHeader(String titolo1, String titolo2, String funzione, String servizio, String tSep, String dSep) {
		this.titolo1 = titolo1;
		this.titolo2 = titolo2;
		this.funzione = funzione;
		this.servizio = servizio;
		this.tSep = tSep;
		this.dSep = dSep;
	}

	public String getTitolo1() {
		return titolo1;
	}

	public String getTitolo2() {
		return titolo2;
	}

	public String getFunzione() {
		return funzione;
	}

	public String getServizio() {
		return servizio;
	}

	/** @return the thousands separator */
	public String getTSep() {
		return tSep;
	}

	/** @return the decimal separator */
	public String getDSep() {
		return dSep;
	}
}
