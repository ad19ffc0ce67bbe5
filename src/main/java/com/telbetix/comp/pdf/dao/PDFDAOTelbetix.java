/*
 * Fills a PDF component from a tree node that the gateway returns for a function string, using the
 * node's first child as the PDF node. It also observes setup changes and copies width and height
 * from setup, with height falling back to PDF.DEFAULT_HEIGHT.
 */
package com.telbetix.comp.pdf.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.pdf.PDF;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import javax.enterprise.event.Observes;

public class PDFDAOTelbetix extends AbstractComponentDAO<PDF> implements PDFDAO {

	private static final long serialVersionUID = 1L;

	private void loadTreeNode(PDF comp, String fun) {
		TelbetixTreeNode n = getTelbetixServiceGateway().get(TelbetixTreeNode.class, fun);
		// A null node leaves the component untouched, with no root, setup or PDF node.
		if (n != null) {
			comp.setRoot(n);
			comp.setDebugInfo(n.getDebugInfo());
			applySetup(comp, n.getSetup());
			if (n.getChildCount() > 0) {
				// Only the first child is used; any further children are ignored.
				comp.setPdfNode((TelbetixTreeNode) n.getChildAt(0));
			}
		}
	}

	@Override
	protected PDF reload(PDF comp, String funToLaunch, Webup webup) {
		// A null or blank function skips loading and returns the component unchanged.
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			loadTreeNode(comp, funToLaunch);
		}
		return comp;
	}

	/**
	 * Called when the setup is changed, it sets the width and height values if they
	 * come from setup.
	 */
	public void setupChanged(@Observes SetupChangedEvent<PDF> event) {
		// Width keeps its current value when setup gives none, whereas height is reset to the
		// default.
		PDF comp = event.getComp();
		String width = comp.getWidthFromSetup();
		if (width != null && !width.trim().isEmpty()) {
			comp.setWidth(width);
		}
		String height = comp.getHeightFromSetup();
		if (height != null && !height.trim().isEmpty()) {
			comp.setHeight(height);
		} else {
			comp.setHeight(PDF.DEFAULT_HEIGHT);
		}
	}
}
