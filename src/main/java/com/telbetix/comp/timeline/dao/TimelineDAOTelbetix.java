/*
 * Loads a timeline by fetching a table for the given fun through the service gateway and copying
 * its debug info, data, actions, setup and messages onto the component; reload delegates here and
 * returns the same instance.
 */
package com.telbetix.comp.timeline.dao;

import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.comp.webup.dao.FunUtilityDAO;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.timeline.Timeline;
import it.zenviro.transformer.table.TelbetixTable;

import javax.inject.Inject;

public class TimelineDAOTelbetix extends TelbetixTableDAO<Timeline> implements TimelineDAO {

	private static final long serialVersionUID = 1L;

	@Inject
	private FunUtilityDAO funUtilityDAO;



	public FunUtilityDAO getFunUtilityDAO() {
		return funUtilityDAO;
	}



	private void loadTimeline(Timeline t, String funToLaunch) {
		// The cache is dropped before the fetch, and the fun reaches the gateway without a null or
		// blank check.
		t.setCache(null);
		TelbetixTable table = getTelbetixServiceGateway().get(TelbetixTable.class, funToLaunch);
		t.setDebugInfo(table.getDebugInfo());
		t.setData(new UITelbetixTable(table));
		t.setActions(table.getActions());
		applySetup(t, table.getSetup());
		sendMessages(t, table.getMessages());
	}

	@Override
	protected Timeline reload(Timeline t, String funToLaunch, Webup webup) {
		loadTimeline(t, funToLaunch);
		return t;

	}

}
