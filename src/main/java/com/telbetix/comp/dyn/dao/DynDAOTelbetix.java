package com.telbetix.comp.dyn.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.dyn.Dyn;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import javax.inject.Inject;

/**
 * Loads a {@link Dyn}: the FUN of the first node of the reply names the component to show in its place, loaded
 * through {@link TelbetixFacade#load(Dyn, String)} as its delegate.
 */
public class DynDAOTelbetix extends AbstractComponentDAO<Dyn> implements DynDAO {

	private static final long serialVersionUID = 1L;

	@Inject
	private TelbetixFacade telbetixFacade;

	@Override
	protected Dyn reload(Dyn dyn, String funToLaunch, Webup webup) {
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTreeNode n = getTelbetixServiceGateway().get(TelbetixTreeNode.class, funToLaunch);
			dyn.setDebugInfo(n.getDebugInfo());
			applySetup(dyn, n.getSetup());
			executeAndLogAssignments(dyn, dyn, n.getVariables());
			sendMessages(dyn, n.getMessages());
			String delegateFun = n.getChildCount() > 0 ? ((TelbetixTreeNode) n.getChildAt(0)).getFun() : null;
			if (null != delegateFun && !delegateFun.trim().isEmpty()) {
				dyn.setDelegate(telbetixFacade.load(dyn, delegateFun).orElse(null));
			}
		}
		return dyn;
	}
}
