package com.telbetix.comp.out.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.util.LayoutProvider;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.out.OutputPanel;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixFormTable;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Loads an {@link OutputPanel}: the table of the reply, the form of its first row and, once the setup is applied,
 * the form's layout (the one named by Layout, else one group of all the visible fields).
 */
public class OutputPanelDAOTelbetix extends TelbetixTableDAO<OutputPanel> implements OutputPanelDAO {

	private static final long serialVersionUID = 1L;

	@Inject
	private LayoutProvider layoutProvider;

	@Override
	protected OutputPanel reload(OutputPanel op, String funToLaunch, Webup webup) {
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		op.setData(new UITelbetixTable(table));
		op.setActions(table.getActions());
		op.setDebugInfo(table.getDebugInfo());
		op.setForm(new TelbetixFormTable(table, 0, op));
		applySetup(op, table.getSetup());
		ComponentDAO.applyUIPopup(op, table.getUIPopup());
		executeAndLogAssignments(op, op, table.getVariables());
		sendMessages(op, table.getMessages());
		return op;
	}

	public void setupChanged(@Observes SetupChangedEvent<OutputPanel> event) {
		layoutProvider.loadOutputPanelLayout(event.getComp());
	}
}
