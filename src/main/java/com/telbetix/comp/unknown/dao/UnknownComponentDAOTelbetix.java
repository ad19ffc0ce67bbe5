package com.telbetix.comp.unknown.dao;

import com.telbetix.comp.api.AbstractComponentDAO;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.unknown.UnknownComponent;
import it.zenviro.util.TelbetixID;

/**
 * The DAO of the UNK type: builds an {@link UnknownComponent}, which has no data to load.
 */
public class UnknownComponentDAOTelbetix extends AbstractComponentDAO<TelbetixUIComponent> {

	private static final long serialVersionUID = 1L;

	@Override
	public TelbetixUIComponent buildComponent(String fun) {
		UnknownComponent comp = new UnknownComponent();
		comp.setKey(TelbetixID.nextUUID());
		comp.setFun(fun);
		return comp;
	}

	@Override
	protected TelbetixUIComponent reload(TelbetixUIComponent comp, String funToLaunch, Webup webup) {
		return comp;
	}
}
