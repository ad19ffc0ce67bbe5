package it.zenviro.transformer.tree;

import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.ServiceHeader;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.TelbetixDataStructure;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node holding a {@link TelbetixObject}. Its FUN loads its children; the node returned for a reply also
 * carries the reply's header and the tree's columns.
 */
public class TelbetixTreeNode extends DefaultMutableTreeNode implements TelbetixDataStructure {
	private static final long serialVersionUID = 1L;

	private String fun;
	private String text;
	private boolean childrenRetrieved;
	private final Map<String, TelbetixObject> row = new LinkedHashMap<>();
	private final Map<String, Column> columnsMap = new LinkedHashMap<>();
	private Setup setup = new Setup();
	private List<TelbeTixMessage> messages = new ArrayList<>();
	private String debugInfo;
	private List<Action> actions = new ArrayList<>();
	private TelbetixVariables variables = new TelbetixVariables();
	private UIPopup uiPopup;
	private ServiceHeader service;

	public TelbetixTreeNode() {
	}

	public TelbetixTreeNode(TelbetixObject userObject) {
		super(userObject);
	}

	@Override
	public TelbetixObject getUserObject() {
		return (TelbetixObject) super.getUserObject();
	}

	/**
	 * @return a copy of the list of the children: moving them elsewhere while looping over it is safe
	 */
	public List<TelbetixTreeNode> getChildren() {
		List<TelbetixTreeNode> children = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++) {
			children.add((TelbetixTreeNode) getChildAt(i));
		}
		return children;
	}

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	/**
	 * @return the node's values by column code, a live map
	 */
	public Map<String, TelbetixObject> getRow() {
		return row;
	}

	/**
	 * @return the tree's columns by code, a live map
	 */
	public Map<String, Column> getColumnsMap() {
		return columnsMap;
	}

	/**
	 * @return true: children once retrieved are kept
	 */
	public boolean isCacheChildren() {
		return true;
	}

	public boolean isChildrenRetrieved() {
		return childrenRetrieved;
	}

	public void setChildrenRetrieved(boolean childrenRetrieved) {
		this.childrenRetrieved = childrenRetrieved;
	}

	/**
	 * Sets the text the node shows: the (evaluated) testo, or the codice when there is no testo.
	 */
	public void prepareText(String testo, String codice) {
		text = null == testo || testo.isEmpty() ? codice : testo;
	}

	public String getText() {
		return text;
	}

	public Setup getSetup() {
		return setup;
	}

	public void setSetup(Setup setup) {
		this.setup = setup;
	}

	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<TelbeTixMessage> messages) {
		this.messages = messages;
	}

	/**
	 * @return the raw XML reply the node was read from
	 */
	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	public TelbetixVariables getVariables() {
		return variables;
	}

	public void setVariables(TelbetixVariables variables) {
		this.variables = variables;
	}

	public UIPopup getUIPopup() {
		return uiPopup;
	}

	public void setUIPopup(UIPopup uiPopup) {
		this.uiPopup = uiPopup;
	}

	public ServiceHeader getService() {
		return service;
	}

	public void setService(ServiceHeader service) {
		this.service = service;
	}
}
