/*
 * Holds the setup of a form field in plain fields that setters overwrite as a reply arrives,
 * leaving the value and the type predicates to subclasses. Ext lookups hand the raw extension
 * string to FieldHelper, and the component-prefixed lookup falls back to the Defaults table of the
 * component code. isDec, isDecde and isSearch report false unless a subclass overrides them.
 */
package it.zenviro.transformer.smeupobj.input;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.List;

/**
 * The setup a field keeps as it is given (name, old value, IO, Obb, Ctl, UseAs, combo, graphical component, Ext
 * assignments, auto enter, message), shared by the fields that are not components.
 */
public abstract class AbstractInputField implements InputField, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String oldValue;
	private GraphComp graphComp;
	/**
	 * Raw Ext assignments; while null, the one-argument lookup yields "" and the two-argument
	 * lookup yields the component default.
	 */
	private String extension;
	private String io;
	private String obb;
	private String ctl;
	private String useAs;
	private String comboFun;
	/**
	 * Kept as the very list passed in, not a copy, so later changes by the caller show through.
	 */
	private List<TelbetixObject> comboValues;
	private boolean autoEnter;
	/**
	 * Set to null for each field before an update reply is read, then set from a Message inside
	 * the field's Fld element, so it holds only the latest reply's message.
	 */
	private TelbeTixMessage message;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getOldValue() {
		return oldValue;
	}

	@Override
	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	@Override
	public GraphComp getGraphComp() {
		return graphComp;
	}

	public void setGraphComp(GraphComp graphComp) {
		this.graphComp = graphComp;
	}

	@Override
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String getExtAttributeByName(String attribute) {
		return FieldHelper.getExtAttribute(extension, attribute);
	}

	/**
	 * Example: with no RngMax assignment, ("Rng", "Max") falls back to the default "100"; a code
	 * with no Defaults entry gives null rather than "".
	 */
	@Override
	public String getExtAttributeByName(String comp, String attribute) {
		return FieldHelper.getExtAttribute(extension, comp, attribute);
	}

	@Override
	public String getIO() {
		return io;
	}

	@Override
	public void setIO(String io) {
		this.io = io;
	}

	@Override
	public String getObb() {
		return obb;
	}

	@Override
	public void setObb(String obb) {
		this.obb = obb;
	}

	@Override
	public String getCtl() {
		return ctl;
	}

	@Override
	public void setCtl(String ctl) {
		this.ctl = ctl;
	}

	@Override
	public String getUseAs() {
		return useAs;
	}

	@Override
	public void setUseAs(String useAs) {
		this.useAs = useAs;
	}

	@Override
	public String getComboFun() {
		return comboFun;
	}

	@Override
	public void setComboFun(String comboFun) {
		this.comboFun = comboFun;
	}

	@Override
	public List<TelbetixObject> getComboValues() {
		return comboValues;
	}

	@Override
	public void setComboValues(List<TelbetixObject> comboValues) {
		this.comboValues = comboValues;
	}

	@Override
	public boolean isAutoEnter() {
		return autoEnter;
	}

	@Override
	public void setAutoEnter(boolean autoEnter) {
		this.autoEnter = autoEnter;
	}

	@Override
	public TelbeTixMessage getMessage() {
		return message;
	}

	@Override
	public void setMessage(TelbeTixMessage message) {
		this.message = message;
	}

	@Override
	public boolean isDec() {
		return false;
	}

	@Override
	public boolean isDecde() {
		return false;
	}

	@Override
	public boolean isSearch() {
		return false;
	}

	/**
	 * getValue comes from the subclass; a null value prints as "name=null".
	 */
	@Override
	public String toString() {
		return getName() + "=" + getValue();
	}
}
