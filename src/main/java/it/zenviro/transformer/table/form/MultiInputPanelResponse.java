package it.zenviro.transformer.table.form;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of the update service for many forms: one response per form, the general messages and the raw reply.
 */
public class MultiInputPanelResponse {

	private final List<InputPanelResponse> responses = new ArrayList<>();
	private final List<TelbeTixMessage> messages = new ArrayList<>();
	private String debugInfo;

	public List<InputPanelResponse> getResponses() {
		return responses;
	}

	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	@Override
	public String toString() {
		return "MultiInputPanelResponse{responses=" + responses + ", messages=" + messages.size() + "}";
	}
}
