package com.telbetix.comp.img.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.img.Image;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

/**
 * Loads an {@link Image}: the first node of the reply is the image, its code the image URI, its text and FUN the
 * image's text and action.
 */
public class ImageDAOTelbetix extends AbstractComponentDAO<Image> implements ImageDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Image reload(Image img, String funToLaunch, Webup webup) {
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTreeNode n = getTelbetixServiceGateway().get(TelbetixTreeNode.class, funToLaunch);
			img.setDebugInfo(n.getDebugInfo());
			applySetup(img, n.getSetup());
			ComponentDAO.applyUIPopup(img, n.getUIPopup());
			executeAndLogAssignments(img, img, n.getVariables());
			sendMessages(img, n.getMessages());
			img.setActions(n.getActions());
			TelbetixObject so = n.getChildCount() > 0 ? ((TelbetixTreeNode) n.getChildAt(0)).getUserObject() : null;
			img.setTelbetixObject(so);
			img.setTelbetixImageURI(null == so ? null : img.evaluateExpression(so.getCodice()));
		}
		return img;
	}
}
