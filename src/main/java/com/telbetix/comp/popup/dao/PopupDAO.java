package com.telbetix.comp.popup.dao;

import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.io.Serializable;

/**
 * Loads the entries of the popup menus.
 */
public interface PopupDAO extends Serializable {

	void expand(TelbetixTreeNode node);
}
