/*
 * Holds the state of an organigram UI component: a tree node, a cache and a selection stored as
 * untyped objects, and two yes/no flags read from setup attributes. The flags stay false until
 * initProperties runs.
 */
package it.zenviro.comp.organigram;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.tree.TelbetixTreeNode;

public class Organigram extends BasicTelbetixUIComponent {
	
	private static final long serialVersionUID = 1L;
	private TelbetixTreeNode telbetixTreeNode;
	private Object cache;
	private Object selection;
	private boolean collapsible;
	
	/**
	 * In order to init: collapsible, showIcon
	 */
	public void initProperties() {
		collapsible = isYes(OrganigramSetupAttribute.COLLAPSIBLE);
		showIcon = isYes(OrganigramSetupAttribute.SHOW_ICON);
	}

	private boolean showIcon;

	public boolean isShowIcon() {
		return showIcon;
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	/**
	 * Starts from the attribute's default value and replaces it with the resolved value only when
	 * the component has that attribute set to something non-empty.
	 */
	private boolean isYes(OrganigramSetupAttribute attr) {
		String value = attr.getDefaultValue();
		if(existsAndNotEmptyAttribute(attr.getAttr())) {
			value = getResolvedAttributeValue(attr.getAttr());
		}
		// The comparison ignores case, so "YES" counts as true, while any other value, including
		// null, gives false.
		return "Yes".equalsIgnoreCase(value);
	}
	
	public Object getSelection() {
		return selection;
	}

	public void setSelection(Object selection) {
		this.selection = selection;
	}

	public Object getCache() {
		return cache;
	}

	public void setCache(Object cache) {
		this.cache = cache;
	}


	public TelbetixTreeNode getTelbetixTreeNode() {
		return telbetixTreeNode;
	}

	public void setTelbetixTreeNode(TelbetixTreeNode telbetixTreeNode) {
		this.telbetixTreeNode = telbetixTreeNode;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.OGN;
	}

}
