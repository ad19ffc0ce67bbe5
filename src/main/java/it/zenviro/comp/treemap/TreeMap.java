/*
 * Exposes a treemap component's attribute lookups, its tree root and its backing table. Each
 * attribute getter goes through getAttrValue, which yields the resolved value or null. setData
 * stores the table and points it back at this component, and hasData reads that same table.
 */
package it.zenviro.comp.treemap;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.UITelbetixTable;
import it.zenviro.transformer.tree.TelbetixTreeNode;

public class TreeMap extends TelbetixDataComponent {
	private static final long serialVersionUID = 1L;

	public static final String ID_COL_CODE = "TREEMAP_ID";
	public static final String PARENT_COL_CODE = "Parent";
	public static final String VALUE_COL = "ValueCol";
	public static final String COLOR_COL = "ColorCol";
	public static final String HEIGHT = "Height";
	public static final String WIDTH = "Width";

	private TelbetixTreeNode root;
	
	private UITelbetixTable data;

	public String getValueColumn() {
		return getAttrValue(VALUE_COL);
	}

	public String getColorColumn() {
		return getAttrValue(COLOR_COL);
	}

	public String getHeight() {
		return getAttrValue(HEIGHT);
	}

	public String getWidht() {
		return getAttrValue(WIDTH);
	}

	/**
	 * An absent or empty attribute gives null rather than an empty string, so callers need only
	 * one null check.
	 */
	private String getAttrValue(String attr) {
		return existsAndNotEmptyAttribute(attr) ? getResolvedAttributeValue(attr) : null;
	}

	public boolean hasData() {
		// A null table and a table with zero rows both count as no data.
		return getData()!=null && getData().getRowCount()>0;
	}

	public boolean isSelectable() {
		// Selectable as soon as at least one dynamism is configured.
		return !getDynamisms().isEmpty();
	}

	public TelbetixTreeNode getRoot() {
		return root;
	}

	public void setRoot(TelbetixTreeNode root) {
		this.root = root;
	}

	@Override
	public UITelbetixTable getData() {
		return data;
	}

	@Override
	public void setData(UITelbetixTable data) {
		this.data = data;
		// A null table is stored without the back-link call, which clears the data.
		if (null != data) data.setComponent(this);
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.TMP;
	}
}
