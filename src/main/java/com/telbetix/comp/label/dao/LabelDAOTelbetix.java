/*
 * Reloads a label by having the service gateway complete a new tree node for the launched
 * function. The node's children become both a one-row table and the label's object list. Variables
 * are assigned after the table is set, and then debug info, setup and messages are copied from the
 * node. A setup change event makes the injected layout provider load the label's layout.
 */
package com.telbetix.comp.label.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.util.LayoutProvider;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.label.Label;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.TelbetixTableImpl;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

public class LabelDAOTelbetix extends AbstractComponentDAO<Label> implements LabelDAO {

	private static final long serialVersionUID = 1L;

	@Inject
	private LayoutProvider layoutProvider;

	@Override
	public Label reload(Label lab, String funToLaunch, Webup webup) {
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTreeNode newRoot = new TelbetixTreeNode();
			newRoot.setFun(funToLaunch);
			loadTreeNode(newRoot);
			initTelbetixTable(lab, newRoot);
			executeAndLogAssignments(lab, lab, newRoot.getVariables());
			// Gives the node back the label's own function once the node has been loaded with the
			// launched one.
			newRoot.setFun(lab.getFun());
			// Existing objects are replaced only when the load returned children; with no children
			// the old objects stay.
			if (!newRoot.getChildren().isEmpty()) {
				lab.getObjects().clear();
				newRoot.getChildren().forEach(n -> {
					lab.addObject(n.getUserObject());
				});
			}
			lab.setDebugInfo(newRoot.getDebugInfo());
			applySetup(lab, newRoot.getSetup());
			sendMessages(lab, newRoot.getMessages());
		}
		return lab;
	}

	/**
	 * Builds one row keyed by each child's name, with a matching column whose object code is the
	 * child's class canonical form followed by a semicolon. Children without a user object or name
	 * are skipped. With no children at all, the label's data is left as it was.
	 */
	private static void initTelbetixTable(Label l, TelbetixTreeNode root) {
		if (root.getChildCount() > 0) {
			TelbetixTable table = new TelbetixTableImpl();
			Map<String, TelbetixObject> row = new LinkedHashMap<String, TelbetixObject>();
			root.getChildren().forEach(child -> {
				if (null != child.getUserObject()) {
					String nome = child.getUserObject().getNome();
					if (null != nome) {
						Column c = new Column();
						c.setCode(nome);
						c.setOgg(child.getUserObject().getTelbetixClass().getCanonicalForm() + ";");
						table.getColumnsMap().put(nome, c);
						// A repeated name overwrites the earlier cell, and the LinkedHashMap keeps
						// the key's first position.
						row.put(nome, child.getUserObject());
					}
				}
			});
			table.getRows().add(row);
			l.setData(table);
		}
	}

	private LayoutProvider getLayoutProvider() {
		return layoutProvider;
	}

	private void loadTreeNode(TelbetixTreeNode tn) {
		getTelbetixServiceGateway().complete(tn);
	}

	public void setupChanged(@Observes SetupChangedEvent<Label> event) {
		getLayoutProvider().loadLabelLayout(event.getComp());
	}

}
