/*
 * Loads image list components. reload either fetches nodes for a function through the service
 * gateway or reuses the nodes already held. In both cases it rebuilds the image list with one
 * Image per node, whose fields are expressions evaluated against the component.
 */
package com.telbetix.comp.iml.dao;

import com.telbetix.comp.api.AbstractComponentDAO;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.iml.Image;
import it.zenviro.comp.iml.ImageList;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.ArrayList;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Default;

@Dependent
@Default
public class ImageListDAOImplTELBETIX extends AbstractComponentDAO<ImageList> implements ImageListDAO {

	private static final long serialVersionUID = 1L;

	/**
	 * A fresh list replaces the images on every call, so repeated reloads never accumulate
	 * duplicates; image order follows node order.
	 */
	private static void initImageList(ImageList iml) {
		iml.setImages(new ArrayList<Image>());
		for(TelbetixTreeNode node: iml.getNodes()) {
			Image image = new Image();
			image.setTelbetixObject(node.getUserObject());
			setImageAttributes(iml, image, node);
			iml.getImages().add(image);
		}
	}
	
	private void loadTreeNode(ImageList iml,  TelbetixTreeNode tn) {
		getTelbetixServiceGateway().complete(tn);
		sendMessages(iml, tn.getMessages());
	}
	
	@Override
	public ImageList reload(ImageList iml, String funToLaunch, Webup webup) {
		TelbetixTreeNode newRoot = new TelbetixTreeNode();
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			newRoot.setFun(funToLaunch);
			loadTreeNode(iml, newRoot);
			applySetup(iml, newRoot.getSetup());
			// After loading, the temporary root gets the component's own function back; only its
			// children are kept, as the component's nodes.
			newRoot.setFun(iml.getFun());
			iml.setDebugInfo(newRoot.getDebugInfo());
			iml.setNodes(newRoot.getChildren());
			initImageList(iml);
		} else {
			// Without a function and without stored nodes, the images are left as they were.
			if(iml.getNodes() != null) {
				initImageList(iml);
			}
		}
		return iml;
	}
	
	private static void setImageAttributes(BasicTelbetixUIComponent iml, Image image, TelbetixTreeNode node) {
		// Both description and text are evaluated from the same testo field; the row comes from
		// the node rather than from its user object.
		image.setTipo(iml.evaluateExpression(image.getTelbetixObject().getTipo()));
		image.setParametro(iml.evaluateExpression(image.getTelbetixObject().getParametro()));
		image.setDesc(iml.evaluateExpression(image.getTelbetixObject().getTesto()));
		image.setCodice(iml.evaluateExpression(image.getTelbetixObject().getCodice()));
		image.setExec(iml.evaluateExpression(image.getTelbetixObject().getExec()));
		image.setTesto(iml.evaluateExpression(image.getTelbetixObject().getTesto()));
		image.setRow(node.getRow());
	}
}
