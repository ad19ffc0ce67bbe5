/*
 * Builds and reloads progress bar components. buildComponent creates a bar with a fresh UUID key
 * and the given function. reload fetches a table for the function and copies its setup, data, UI
 * popup, variable assignments, messages and actions onto the bar, then returns the same instance.
 */
package com.telbetix.comp.progressbar.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.util.LayoutProvider;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.progressbar.ProgressBar;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.util.TelbetixID;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Default;
import javax.inject.Inject;

@Dependent
@Default
public class ProgressBarDAOTelbetix extends AbstractComponentDAO<ProgressBar> implements ProgressBarDAO {

	private static final long serialVersionUID = 1L;

	@Inject
	private LayoutProvider layoutProvider;

	@Override
	public ProgressBar buildComponent(String f) {
		ProgressBar m = new ProgressBar();
		// A new UUID per call keeps each built bar's key distinct, even when two bars share a
		// function.
		m.setKey(TelbetixID.nextUUID());
		m.setFun(f);
		return m;
	}

	LayoutProvider getLayoutProvider() {
		return layoutProvider;
	}

	private ProgressBar loadProgressBar(ProgressBar m, String funToLaunch) {
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		// Setup is applied both before and after the data is set, so setup values take effect
		// around the data assignment.
		applySetup(m, table.getSetup());
		m.setData(table);
		applySetup(m, table.getSetup());
		ComponentDAO.applyUIPopup(m, table.getUIPopup());
		executeAndLogAssignments(m, m, table.getVariables());

		sendMessages(m, table.getMessages());
		// Actions are copied last, after messages have been sent.
		m.setActions(table.getActions());
		return m;
	}

	private TelbetixTable loadTelbetixTable(String fun) {
		return getTelbetixServiceGateway().get(TelbetixTable.class, fun);
	}

	@Inject
	FUNProvider webUpFUNProvider;

	@Override
	public ProgressBar reload(ProgressBar progressBar, String funToLaunch, Webup webup) {
		return loadProgressBar(progressBar, funToLaunch);
	}

}
