/*
 * Builds and loads tree components whose nodes are filled by running funs through the service
 * gateway. buildComponent creates a tree with a fresh key and an empty root that holds the fun.
 * reload swaps in a newly completed root, and expand completes single nodes on demand. Each load
 * runs gateway completion, then adjustTree, then adjustNodeText over the whole subtree.
 */
package com.telbetix.comp.tree.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.tree.Tree;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.util.TelbetixID;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.util.logging.Logger;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

public class TreeDAOTelbetix extends AbstractComponentDAO<Tree> implements TreeDAO {
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(TreeDAOTelbetix.class.getName());

	@Inject
	FUNProvider webUpFUNProvider;

	// Removes the first child of a non-root node and moves its children up to the node
	private static void adjustTree(TelbetixTreeNode tn) {
		// This is skipped for the root, which has no parent, and for leaves, so a freshly loaded
		// root keeps its children as returned.
		if (null != tn.getParent() && (!tn.getChildren().isEmpty())) {
			TelbetixTreeNode fake = tn.getChildren().iterator().next();
			fake.removeFromParent();
			fake.getChildren().forEach(c -> tn.add(c));
		}

	}

	/**
	 * Evaluates the text and code of the node's object and prepares the node text,
	 * then does the same for all the children
	 * 
	 * @param tree
	 * @param tn
	 */

	@Override
	public void adjustNodeText(Tree tree, TelbetixTreeNode tn) {
		// A node without a user object keeps its current text, but its children are still visited.
		if (tn.getUserObject() != null) {
			tn.prepareText(tree.evaluateExpression(tn.getUserObject().getTesto()),
					tree.evaluateExpression(tn.getUserObject().getCodice()));
		}
		tn.getChildren().forEach(c -> adjustNodeText(tree, c));
	}

	@Override
	public Tree buildComponent(String f) {
		Tree c = new Tree();
		c.setKey(TelbetixID.nextUUID());
		c.setRoot(new TelbetixTreeNode());
		c.getRoot().setFun(f);
		return c;
	}

	@Override
	public void expand(TelbetixTreeNode telbetixTreeNode, Tree tree) {
		// Loads when dynamic expansion finds no children, when children were never retrieved, or
		// when children are not cached. For example, with cacheChildren false, every expand calls
		// the gateway again.
		if ((tree.isDynExpand() && telbetixTreeNode.getChildCount() == 0)
				|| (!telbetixTreeNode.isChildrenRetrieved() || !telbetixTreeNode.isCacheChildren())) {
			LOGGER.fine("Retrieving children nodes as fun");
			if (null != telbetixTreeNode.getFun() && (!telbetixTreeNode.getFun().isEmpty())) {
				loadTreeNode(tree, telbetixTreeNode);
				telbetixTreeNode.setChildrenRetrieved(true);
			} else {
				LOGGER.severe("No valid fun for tree expansion");
			}

		}

	}

	private Tree loadTreeNode(Tree tree, TelbetixTreeNode tn) {
		getTelbetixServiceGateway().complete(tn);
		adjustTree(tn);
		adjustNodeText(tree, tn);
		return tree;
	}

	
	@Override
	protected Tree reload(Tree tree, String funToLaunch, Webup webup) {
		tree.setSelected(null);
		tree.setUserData(null);
		tree.setFilter(null);
		tree.setColumnCode(null);
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTreeNode newRoot = new TelbetixTreeNode();
			// The new root holds funToLaunch only for the load, then gets back the fun the tree
			// reported before.
			String oldFun = tree.getFun();
			newRoot.setFun(funToLaunch);
			loadTreeNode(tree, newRoot);
			// The root is set before the assignments below, because they read variables through
			// tree.getRoot().
			tree.setRoot(newRoot);
			newRoot.setFun(oldFun);
			applySetup(tree, newRoot.getSetup());
			executeAndLogAssignments(tree, tree, tree.getRoot().getVariables());
			sendMessages(tree, newRoot.getMessages());
			tree.setActions(tree.getRoot().getActions());
		} else {
			// With no fun, nothing is fetched and only the existing node texts are re-evaluated.
			adjustNodeText(tree, tree.getRoot());
		}
		return tree;
	}

	public void setupChanged(@Observes SetupChangedEvent<Tree> event) {
		Tree tree = event.getComp();
		tree.setUserData(null);
		if (tree.getRoot() != null) {
			tree.getRoot().setSetup(tree.getSetup());
		}
	}

}
