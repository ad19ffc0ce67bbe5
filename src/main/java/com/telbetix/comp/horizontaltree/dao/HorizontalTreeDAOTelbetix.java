/*
 * Loads and refreshes a horizontal tree component from a service call. reload puts the function to
 * launch on a temporary root, has the service gateway complete it, and promotes a lone returned
 * child to be the real root. It then applies the returned setup, variables, messages and actions
 * to the component. Node texts are evaluated recursively against the component's expressions, and
 * a setup-change observer copies the component's setup onto its root.
 */
package com.telbetix.comp.horizontaltree.dao;

import com.telbetix.comp.api.TelbetixTreeNodeDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.horizontaltree.HorizontalTree;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import javax.enterprise.event.Observes;

public class HorizontalTreeDAOTelbetix extends TelbetixTreeNodeDAO<HorizontalTree> implements HorizontalTreeDAO {

	/**
	 * Adjust the root of the tree avoiding the root is a fake node
	 */
	private static void adjustTree(TelbetixTreeNode tn) {
		// Only nodes that have a parent are changed; a parentless root is returned untouched,
		// which includes the temporary root built by reload.
		if (null != tn.getParent()) {
			if(tn.getChildren().isEmpty()) {
				return;
			}
			// The first child is taken as a wrapper: it is detached and its children are moved
			// under tn, so tn→W→{a,b} becomes tn→{a,b}; any other children stay where they are.
			TelbetixTreeNode fake = tn.getChildren().iterator().next();
			fake.removeFromParent();
			fake.getChildren().forEach(c -> tn.add(c));
			return;
		}
	}
	
	@Override
	protected HorizontalTree reload (HorizontalTree comp, String funToLaunch, Webup webup) {
		// Selection and user data are cleared on every reload, even when no function is given.
		comp.setSelected(null);
		comp.setUserData(null);
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTreeNode newRoot = new TelbetixTreeNode();
			String oldFun = comp.getFun();
			newRoot.setFun(funToLaunch);
			loadTreeNode(comp, newRoot);
			// With exactly one child, that child becomes the root; it takes the temporary root's
			// debug info and is detached from it. Otherwise the temporary root itself is shown.
			if (newRoot.getChildCount() == 1) {
				comp.setRoot((TelbetixTreeNode) newRoot.getChildAt(0));
				comp.getRoot().setDebugInfo(newRoot.getDebugInfo());
				comp.getRoot().setParent(null);
			}
			else {
				comp.setRoot(newRoot);
			}
			// The previous function goes back onto the temporary root, so when that root is the
			// one displayed it carries the component's function rather than the one just launched.
			newRoot.setFun(oldFun);
			applySetup(comp, newRoot.getSetup());
			executeAndLogAssignments(comp, comp, newRoot.getVariables());
			sendMessages(comp, newRoot.getMessages());
			comp.setActions(newRoot.getActions());
		} else {
			adjustNodeText(comp, comp.getRoot());
		}
		return comp;
	}
	@Override
	public void expandTelbetixTreeNodeFromFunIfNotLeaf(TelbetixTreeNode tn) {
		// Children are replaced only for non-leaf nodes with a non-empty function, but every node,
		// leaves included, is marked as having its children retrieved.
		if (!tn.isLeaf() && null != tn.getFun() && !tn.getFun().isEmpty()) {
			tn.removeAllChildren();
			loadTreeNode(tn);
		}
		tn.setChildrenRetrieved(true);
	}

	
	
	private HorizontalTree loadTreeNode(HorizontalTree htree, TelbetixTreeNode tn) {
		getTelbetixServiceGateway().complete(tn);
		adjustTree(tn);
		adjustNodeText(htree, tn);
		return htree;
	}

	/**
	 * Evaluates text and code expressions for tn and every descendant; a node without a user
	 * object is skipped, but its children are still processed.
	 */
	private void adjustNodeText(HorizontalTree tree, TelbetixTreeNode tn) {
		if(tn.getUserObject() != null) {
			tn.prepareText(tree.evaluateExpression(tn.getUserObject().getTesto()), tree.evaluateExpression(tn.getUserObject().getCodice()));
		}
		tn.getChildren().forEach(c -> adjustNodeText(tree, c));
	}

	public void setupChanged(@Observes SetupChangedEvent<HorizontalTree> event) {
		HorizontalTree htr = event.getComp();
		if (htr.getRoot() != null) {
			htr.getRoot().setSetup(htr.getSetup());
		}
	}
}
