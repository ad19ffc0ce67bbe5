package com.telbetix.comp.tree.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.tree.Tree;
import it.zenviro.transformer.tree.TelbetixTreeNode;

/**
 * Builds and loads the {@link Tree} components.
 */
public interface TreeDAO extends ComponentDAO<Tree> {

	void adjustNodeText(Tree tree, TelbetixTreeNode tn);

	void expand(TelbetixTreeNode node, Tree tree);
}
