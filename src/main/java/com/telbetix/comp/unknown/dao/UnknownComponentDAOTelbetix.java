package com.telbetix.comp.unknown.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.codeeditor.dao.CodeEditorDAO;
import com.telbetix.comp.g53.dao.G53DAO;
import com.telbetix.comp.opn.dao.OPNDAO;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.unknown.UnknownComponent;
import it.zenviro.util.TelbetixID;

/**
 * The DAO of the UNK type, and of the CDE, G53 and OPN types, which have no component class: builds an
 * {@link UnknownComponent}, which has no data to load.
 */
public class UnknownComponentDAOTelbetix extends AbstractComponentDAO<TelbetixUIComponent>
		implements CodeEditorDAO, G53DAO, OPNDAO {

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
