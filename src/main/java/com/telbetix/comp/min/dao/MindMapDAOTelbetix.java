/*
 * Loads a mind map from a FUN: a fresh node carrying the FUN is filled by loadTreeNode, and the
 * reply's setup, assignments, messages and actions are read from that node. A blank FUN leaves the
 * tree as it was, though the cache is still cleared.
 */
package com.telbetix.comp.min.dao;

import com.telbetix.comp.api.TelbetixTreeNodeDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.min.MindMap;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import javax.enterprise.event.Observes;

/**
 * Loads a {@link MindMap}: a single top node of the reply is its root; several top nodes hang from a fake root
 * (code {@link MindMap#FAKE_ROOT_CODE}, text FakeRootTxt).
 */
public class MindMapDAOTelbetix extends TelbetixTreeNodeDAO<MindMap> implements MindMapDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected MindMap reload(MindMap mm, String funToLaunch, Webup webup) {
		mm.setCache(null);
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTreeNode newRoot = new TelbetixTreeNode();
			newRoot.setFun(funToLaunch);
			loadTreeNode(newRoot);
			mm.setDebugInfo(newRoot.getDebugInfo());
			applySetup(mm, newRoot.getSetup());
			TelbetixTreeNode root = newRoot;
			// Exactly one child is detached and becomes a parentless root. With zero or several
			// children the loaded node itself stays root and gets the fake object.
			if (newRoot.getChildCount() == 1) {
				root = (TelbetixTreeNode) newRoot.getChildAt(0);
				root.removeFromParent();
			} else {
				TelbetixObject fake = new TelbetixObject("", "", MindMap.FAKE_ROOT_CODE);
				fake.setTesto(mm.getFakeRootTxt());
				newRoot.setUserObject(fake);
			}
			mm.setTelbetixTreeNode(root);
			// The reply's data sits on the loaded node, so it is read there even when a child
			// became root.
			executeAndLogAssignments(mm, mm, newRoot.getVariables());
			sendMessages(mm, newRoot.getMessages());
			mm.setActions(newRoot.getActions());
		}
		return mm;
	}

	/**
	 * A setup change only drops the cache.
	 */
	public void setupChanged(@Observes SetupChangedEvent<MindMap> event) {
		event.getComp().setCache(null);
	}
}
