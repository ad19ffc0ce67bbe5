package com.telbetix.comp.graph.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.graph.Graph;
import it.zenviro.comp.graph.GraphType;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.List;

/**
 * Loads a {@link Graph} (FUN component EXA): the table of the reply and its EXA setup. The axes, graph types and
 * axis extremes the graph worked out from the previous data are dropped.
 */
public class GraphDAOTelbetix extends TelbetixTableDAO<Graph> implements GraphDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Graph reload(Graph graph, String funToLaunch, Webup webup) {
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		graph.setAxes(null);
		graph.setGraphTypes((List<GraphType>) null);
		graph.setXMin(null);
		graph.setXMax(null);
		graph.setXMinOnMultipleAxes(null);
		graph.setXMaxOnMultipleAxes(null);
		graph.setData(new UITelbetixTable(table));
		graph.setActions(table.getActions());
		graph.setDebugInfo(table.getDebugInfo());
		applySetup(graph, table.getSetup());
		ComponentDAO.applyUIPopup(graph, table.getUIPopup());
		executeAndLogAssignments(graph, graph, table.getVariables());
		sendMessages(graph, table.getMessages());
		return graph;
	}
}
