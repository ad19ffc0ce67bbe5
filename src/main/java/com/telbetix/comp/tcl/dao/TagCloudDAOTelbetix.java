/*
 * Fills a tag cloud component from a table fetched by running a fun, and drops the cloud's cache
 * whenever its setup changes. reload passes the fun to loadTelbetixTagCloud, which copies the
 * table's data, actions, debug info, setup, variables and messages onto the component.
 * setupChanged is a CDI observer for SetupChangedEvent on tag clouds.
 */
package com.telbetix.comp.tcl.dao;

import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.tcl.TagCloud;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.logging.Logger;

import javax.enterprise.event.Observes;

/**
 * <h4>Component for call fun and visualize cloud of tags</h4>
 */

public class TagCloudDAOTelbetix extends TelbetixTableDAO<TagCloud> implements TagCloudDAO {
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(TagCloudDAOTelbetix.class.getName());

	@Override
	protected TagCloud reload(TagCloud component, String funToLaunch, Webup webup) {
		return loadTelbetixTagCloud(component, funToLaunch);

	}

	

	private TagCloud loadTelbetixTagCloud(TagCloud tagCloud, String funToLaunch) {
		LOGGER.finest("Load telbetix tag cloud");
		// A null or blank fun skips loading entirely, so the component comes back unchanged and
		// keeps its cache.
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			TelbetixTable table = loadTelbetixTable(funToLaunch);
			tagCloud.setData(new UITelbetixTable(table));
			tagCloud.setActions(table.getActions());
			tagCloud.setCache(null);
			tagCloud.setDebugInfo(table.getDebugInfo());
			applySetup(tagCloud, table.getSetup());
			// This runs after applySetup, reading variables from the fetched table and passing the
			// tag cloud as both component arguments.
			executeAndLogAssignments(tagCloud, tagCloud, table.getVariables());
			sendMessages(tagCloud, table.getMessages());
		}
		return tagCloud;
	}

	/**
	 * Event observer for when a setup is changed into a tag cloud.
	 * Resets the cache of the tag cloud.
	 */
	public void setupChanged(@Observes SetupChangedEvent<TagCloud> event) {
		LOGGER.finest("Setup changed");
		if (event.getComp() != null) {
			TagCloud tagCloud = event.getComp();
				tagCloud.setCache(null);
		}
	}


}
