/*
 * Builds and loads IFL components. A new component gets a random key and its function. reload
 * completes a temporary root for the given function and stores each returned child's exec value,
 * in child order, as the functions to launch. It then forwards messages and fires a CDI event
 * carrying the component.
 */
package com.telbetix.comp.ifl.dao;

import com.telbetix.comp.api.AbstractComponentDAO;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.ifl.IFL;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.util.TelbetixID;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.inject.Inject;

public class IFLDAOTelbetix extends AbstractComponentDAO<IFL> implements IFLDAO {

	private static final long serialVersionUID = 1L;
	
	@Inject
	FUNProvider webUpFUNProvider;
	
	@Inject
	private Event<IFL> iflEvent;

	@Override
	public IFL buildComponent(String f) {
		IFL ifl = new IFL();
		ifl.setKey(TelbetixID.nextUUID());
		ifl.setFun(f);
		return ifl;

	}

	private IFL loadIfl(IFL ifl, String fun) {
		TelbetixTreeNode root = new TelbetixTreeNode();
		root.setFun(fun);
		getTelbetixServiceGateway().complete(root);
		ifl.setFunToLaunch(root.getChildren().stream().map(node -> node.getUserObject().getExec()).collect(Collectors.toList()));
		sendMessages(ifl, root.getMessages());
		// The event is fired after the function list and messages are set, so observers receive
		// the loaded component.
		iflEvent.fire(ifl);
		return ifl;
	}

	@Override
	protected IFL reload(IFL ifl, String fun, Webup webup) {
		return loadIfl(ifl, fun);
	}
}
