package com.telbetix.comp.gantt.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gantt.Gantt;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.table.TelbetixTable;

/**
 * Loads a {@link Gantt}: the table of the reply, one task a row, and its GNT setup naming the task columns.
 */
public class GanttDAOTelbetix extends TelbetixTableDAO<Gantt> implements GanttDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Gantt reload(Gantt gantt, String funToLaunch, Webup webup) {
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		gantt.setData(new UITelbetixTable(table));
		gantt.setActions(table.getActions());
		gantt.setDebugInfo(table.getDebugInfo());
		applySetup(gantt, table.getSetup());
		ComponentDAO.applyUIPopup(gantt, table.getUIPopup());
		executeAndLogAssignments(gantt, gantt, table.getVariables());
		sendMessages(gantt, table.getMessages());
		return gantt;
	}
}
