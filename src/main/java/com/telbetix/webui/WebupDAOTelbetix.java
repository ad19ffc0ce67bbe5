package com.telbetix.webui;

import com.telbetix.comp.api.AbstractComponentDAO;

import it.zenviro.comp.gui.Webup;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.tree.TelbetixTreeNode;

/**
 * Implementation of the Telbetix specific {@link WebupDAO}: a WUP FUN loads the web-up itself. The reply's setup
 * goes into the web-up's setup map under each setup key it holds (the "Parent" entries of the components), its
 * variables and messages as for any component.
 */
public class WebupDAOTelbetix extends AbstractComponentDAO<Webup> implements WebupDAO {

	private static final long serialVersionUID = 1L;

	@Override
	public Webup buildComponent(String fun) {
		Webup wu = webup.get();
		wu.setFun(fun);
		return wu;
	}

	@Override
	protected Webup reload(Webup wu, String funToLaunch, Webup webup) {
		TelbetixTreeNode root = new TelbetixTreeNode();
		root.setFun(funToLaunch);
		getTelbetixServiceGateway().complete(root);
		for (SetupKey k : SetupKey.values()) {
			if (!root.getSetup().getAllSetupEntries(k).isEmpty()) {
				wu.getSetupMap().put(k, root.getSetup());
			}
		}
		wu.executeAssignments(wu, root.getVariables());
		sendMessages(wu, root.getMessages());
		return wu;
	}
}
