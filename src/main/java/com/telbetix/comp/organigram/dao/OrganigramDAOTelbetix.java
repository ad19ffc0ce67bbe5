package com.telbetix.comp.organigram.dao;

import com.telbetix.comp.api.TelbetixTreeNodeDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.organigram.Organigram;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import javax.enterprise.event.Observes;

/**
 * Loads an {@link Organigram}: a single top node of the reply is its root, else the reply's root holds the top
 * nodes.
 */
public class OrganigramDAOTelbetix extends TelbetixTreeNodeDAO<Organigram> implements OrganigramDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Organigram reload(Organigram ogn, String funToLaunch, Webup webup) {
		ogn.setCache(null);
		ogn.setSelection(null);
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTreeNode newRoot = new TelbetixTreeNode();
			newRoot.setFun(funToLaunch);
			loadTreeNode(newRoot);
			ogn.setDebugInfo(newRoot.getDebugInfo());
			TelbetixTreeNode root = newRoot;
			if (newRoot.getChildCount() == 1) {
				root = (TelbetixTreeNode) newRoot.getChildAt(0);
				root.removeFromParent();
			}
			ogn.setTelbetixTreeNode(root);
			applySetup(ogn, newRoot.getSetup());
			executeAndLogAssignments(ogn, ogn, newRoot.getVariables());
			sendMessages(ogn, newRoot.getMessages());
			ogn.setActions(newRoot.getActions());
		}
		return ogn;
	}

	/**
	 * Reads the collapsible and show-icon flags from the setup.
	 */
	public void setupChanged(@Observes SetupChangedEvent<Organigram> event) {
		Organigram ogn = event.getComp();
		ogn.initProperties();
		ogn.setCache(null);
	}
}
