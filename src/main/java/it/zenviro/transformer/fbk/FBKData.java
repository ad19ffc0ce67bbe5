/*
 * Carries the messages and the actions of an FBK reply as two lists, each stored as given by its
 * setter and null until that setter runs.
 */
package it.zenviro.transformer.fbk;

import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to an FBK FUN: its messages and the actions to execute.
 */
public class FBKData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TelbeTixMessage> messages;
	private List<Action> actions;

	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<TelbeTixMessage> messages) {
		this.messages = messages;
	}

	public List<Action> getActions() {
		return actions;
	}

	/**
	 * Keeps this very list, so changes made to it later are seen through getActions.
	 */
	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

}
