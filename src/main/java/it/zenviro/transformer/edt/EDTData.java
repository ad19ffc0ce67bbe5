/*
 * Carries the messages of an EDT reply. The list is null until setMessages runs, and it is stored
 * as given, not copied.
 */
package it.zenviro.transformer.edt;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to an EDT FUN: its messages.
 */
public class EDTData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TelbeTixMessage> messages;

	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<TelbeTixMessage> messages) {
		this.messages = messages;
	}

}
