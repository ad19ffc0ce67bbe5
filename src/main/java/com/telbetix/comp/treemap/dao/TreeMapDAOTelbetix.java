/*
 * Loads a tree map from a tree node fetched for a fun. When a value column is set, it flattens the
 * node hierarchy into a table with id, parent, value and optional color columns. reload clears the
 * old root and data, loadTreeNode picks the root and applies setup, and fromNodeToTable with
 * createRows adds one row per node.
 */
package com.telbetix.comp.treemap.dao;

import com.telbetix.comp.api.AbstractComponentDAO;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.treemap.TreeMap;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.TelbetixTableImpl;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.util.TelbetixID;

import java.util.HashMap;
import java.util.Map;

/**
 * DAO for TreeMap component.
 *
 */
public class TreeMapDAOTelbetix extends AbstractComponentDAO<TreeMap> implements TreeMapDAO{

	private static final long serialVersionUID = 1L;

	@Override
	protected TreeMap reload(TreeMap comp, String funToLaunch, Webup webup) {
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			// Root and data are cleared first, so they stay null if the gateway returns null. A
			// blank fun leaves everything untouched.
			comp.setRoot(null);
			comp.setData(null);
			loadTreeNode(comp, funToLaunch);
		}
		return comp;
	}

	@Override
	public TreeMap buildComponent(String f) {
		TreeMap treeMap = new TreeMap ();
		treeMap.setKey(TelbetixID.nextUUID());
		treeMap.setFun(f);
		return treeMap;
	}
	
	private void loadTreeNode(TreeMap comp, String fun) {
		TelbetixTreeNode n = getTelbetixServiceGateway().get(TelbetixTreeNode.class, fun);
		if(n != null) {
			// A single top-level child becomes the root and takes the fetched node's column
			// definitions, while setup and debug info still come from the fetched node.
			if(n.getChildCount() == 1) {
				comp.setRoot((TelbetixTreeNode) n.getChildAt(0));
				comp.getRoot().getColumnsMap().putAll(n.getColumnsMap());
			} else {
				comp.setRoot(n);
			}
			applySetup(comp, n.getSetup());
			String valueCol = comp.getValueColumn();
			// This is checked only after applySetup has run; without a value column, no table is
			// built and data stays null.
			if(valueCol != null) {
				comp.setData(new UITelbetixTable(fromNodeToTable(comp)));
			}
			comp.setDebugInfo(n.getDebugInfo());
		}
	}
	
	private static TelbetixTable fromNodeToTable(TreeMap comp) {
		TelbetixTable t = new TelbetixTableImpl();
		Column idCol = createColumn(TreeMap.ID_COL_CODE);   
		t.getColumnsMap().put(idCol.getCode(), idCol);
		Column parentCol = createColumn(TreeMap.PARENT_COL_CODE); 
		t.getColumnsMap().put(parentCol.getCode(), parentCol);
		String valueCol = comp.getValueColumn();
		t.getColumnsMap().put(valueCol, comp.getRoot().getColumnsMap().get(valueCol));
		String colorCol = comp.getColorColumn();
		if(colorCol != null) {
			t.getColumnsMap().put(colorCol, comp.getRoot().getColumnsMap().get(colorCol));			
		}
		
		createRows(comp.getRoot(), null, t);
		return t;
	}

	private static Column createColumn(String code) {
		Column col = new Column(code);
		col.setText(code);
		col.setOgg("");
		return col;
	}

	private static void createRows(TelbetixTreeNode node, TelbetixTreeNode parent, TelbetixTable t) {
		Map<String, TelbetixObject> row = new HashMap<>();
		row.put(TreeMap.ID_COL_CODE, node.getUserObject());
		// The root gets a null parent cell. The node's own row cells are added afterwards, so any
		// with the same key replace the id or parent entries.
		row.put(TreeMap.PARENT_COL_CODE, parent==null?null:parent.getUserObject());
		node.getRow().forEach( (k, v) -> 
			{
				row.put(k, v);
			}
		);
		t.addRow(row);
		// Rows follow depth-first pre-order: for a root R with children A and B, the rows are R,
		// then A and A's subtree, then B.
		node.getChildren().forEach( child -> createRows(child, node, t));
	}


}
