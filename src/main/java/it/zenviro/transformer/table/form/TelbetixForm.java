package it.zenviro.transformer.table.form;

import com.telbetix.updater.TelbetixUpdater;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.input.InputButton;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.InputFieldGroup;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * One editable record: its fields, the operations the update service allows, the mode it is in (update when
 * neither insert nor delete), its layouts and commands.
 */
public abstract class TelbetixForm implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NodeLayout<InputFieldGroup>> layouts;
	private List<InputButton> commands;
	private Boolean insertEnabled = Boolean.FALSE;
	private Boolean updateEnabled = Boolean.FALSE;
	private Boolean deleteEnabled = Boolean.FALSE;
	private boolean inInsertMode;
	private boolean inDeleteMode;
	private Boolean initRow = Boolean.FALSE;
	private boolean alwaysUpdate;
	private boolean autoInsert;
	private boolean multiFormat;
	private boolean readOnly;

	public abstract List<InputField> getInputFieldList();

	public abstract int getIndexKey();

	public abstract int getRowCount();

	/**
	 * @return the raw reply the record comes from
	 */
	public abstract String getDebugInfo();

	public abstract List<TelbeTixMessage> getMessages();

	public List<InputField> getVisibleInputFields() {
		return getInputFieldList().stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
	}

	/**
	 * @return the field, null if there is none with the name
	 */
	public InputField getInputFieldByName(String name) {
		return getInputFieldList().stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
	}

	/**
	 * @return the form as request XML, every field with its value, for *SETUP
	 */
	public String getXml() {
		return TelbetixUpdater.getXml(TelbetixUpdater.getRequest(TelbetixUpdater.telbetixFormChanged(this), 0));
	}

	public List<NodeLayout<InputFieldGroup>> getLayouts() {
		return layouts;
	}

	public void setLayouts(List<NodeLayout<InputFieldGroup>> layouts) {
		this.layouts = layouts;
	}

	public List<InputButton> getCommands() {
		return commands;
	}

	public void setCommands(List<InputButton> commands) {
		this.commands = commands;
	}

	public Boolean insertEnabled() {
		return insertEnabled;
	}

	public void setInsertEnabled(Boolean insertEnabled) {
		this.insertEnabled = insertEnabled;
	}

	public Boolean updateEnabled() {
		return updateEnabled;
	}

	public void setUpdateEnabled(Boolean updateEnabled) {
		this.updateEnabled = updateEnabled;
	}

	public Boolean deleteEnabled() {
		return deleteEnabled;
	}

	public void setDeleteEnabled(Boolean deleteEnabled) {
		this.deleteEnabled = deleteEnabled;
	}

	public boolean isInInsertMode() {
		return inInsertMode;
	}

	public void setInInsertMode(boolean inInsertMode) {
		this.inInsertMode = inInsertMode;
	}

	public boolean isInDeleteMode() {
		return inDeleteMode;
	}

	public void setInDeleteMode(boolean inDeleteMode) {
		this.inDeleteMode = inDeleteMode;
	}

	public boolean isInUpdateMode() {
		return !inInsertMode && !inDeleteMode;
	}

	/**
	 * @return true when a new record gets its initial values from the update service (*INIT)
	 */
	public Boolean getInitRow() {
		return initRow;
	}

	public void setInitRow(Boolean initRow) {
		this.initRow = initRow;
	}

	/**
	 * @return true when the record is submitted even when unchanged
	 */
	public boolean isAlwaysUpdate() {
		return alwaysUpdate;
	}

	public void setAlwaysUpdate(boolean alwaysUpdate) {
		this.alwaysUpdate = alwaysUpdate;
	}

	/**
	 * @return true when every inserted or deleted record is submitted at once
	 */
	public boolean isAutoInsert() {
		return autoInsert;
	}

	public void setAutoInsert(boolean autoInsert) {
		this.autoInsert = autoInsert;
	}

	/**
	 * @return true when the records of the data may differ in their fields
	 */
	public boolean isMultiFormat() {
		return multiFormat;
	}

	public void setMultiFormat(boolean multiFormat) {
		this.multiFormat = multiFormat;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = Boolean.TRUE.equals(readOnly);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{index=" + getIndexKey() + ", insert=" + inInsertMode + ", delete="
				+ inDeleteMode + ", fields=" + getInputFieldList() + "}";
	}
}
