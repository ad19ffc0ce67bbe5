package it.zenviro.transformer.table.form;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.input.InputFieldGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of the update service for one form (*SETUP, *INIT, *CHECK, *UPDATE …): its messages, whether the
 * record was saved (update) or its values refreshed (refreshUpdate), whether the layout must be rebuilt, and
 * the layouts it sent.
 */
public class InputPanelResponse {

	private Integer id;
	private boolean update;
	private boolean refreshUpdate;
	private boolean reloadLayout;
	private List<NodeLayout<InputFieldGroup>> layouts;
	private String layoutDebug;
	private String debugInfo;
	private final List<TelbeTixMessage> messages = new ArrayList<>();

	/**
	 * @return the row index of the form the reply is for, null when the reply is for a single form
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isRefreshUpdate() {
		return refreshUpdate;
	}

	public void setRefreshUpdate(boolean refreshUpdate) {
		this.refreshUpdate = refreshUpdate;
	}

	public boolean isReloadLayout() {
		return reloadLayout;
	}

	public void setReloadLayout(boolean reloadLayout) {
		this.reloadLayout = reloadLayout;
	}

	/**
	 * @return the layouts of the reply, null when it has none
	 */
	public List<NodeLayout<InputFieldGroup>> getLayouts() {
		return layouts;
	}

	public void setLayouts(List<NodeLayout<InputFieldGroup>> layouts) {
		this.layouts = layouts;
	}

	/**
	 * @return the layout XML of the reply
	 */
	public String getLayoutDebug() {
		return layoutDebug;
	}

	public void setLayoutDebug(String layoutDebug) {
		this.layoutDebug = layoutDebug;
	}

	/**
	 * @return the raw reply
	 */
	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	@Override
	public String toString() {
		return "InputPanelResponse{id=" + id + ", update=" + update + ", refreshUpdate=" + refreshUpdate
				+ ", reloadLayout=" + reloadLayout + ", layouts=" + (layouts != null) + ", messages=" + messages.size()
				+ "}";
	}
}
