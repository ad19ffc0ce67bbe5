package com.telbetix.comp.horizontaltree.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.horizontaltree.HorizontalTree;
import it.zenviro.transformer.tree.TelbetixTreeNode;

//FIXME: la classe  abbastanzza piccola, valutare di usare direttamente TelbetixTreeNodeDAO
public interface HorizontalTreeDAO extends ComponentDAO <HorizontalTree>{

	public void expandTelbetixTreeNodeFromFunIfNotLeaf(TelbetixTreeNode tn);
	
}
