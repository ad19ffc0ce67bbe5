package it.zenviro.comp.popup;

import it.zenviro.transformer.tree.TelbetixTreeNode;

/**
 * A popup menu to open: the FUN that loads its entries and, once loaded, their root.
 */
public class PopupNode {

	private final String currentFun;
	private TelbetixTreeNode root;

	public PopupNode(String currentFun) {
		this.currentFun = currentFun;
	}

	public String getCurrentFun() {
		return currentFun;
	}

	public TelbetixTreeNode getRoot() {
		return root;
	}

	public void setRoot(TelbetixTreeNode root) {
		this.root = root;
	}
}
