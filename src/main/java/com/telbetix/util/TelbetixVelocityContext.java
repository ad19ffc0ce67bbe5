package com.telbetix.util;

import it.zenviro.transformer.table.TelbetixTable;

import org.apache.velocity.VelocityContext;

/**
 * The Velocity context of the javascript templates (graph.vm, gantt.vm).
 */
public class TelbetixVelocityContext extends VelocityContext {

	private static final String TABLE = "table";

	/**
	 * @return a context holding the table under {@value #TABLE}
	 */
	public static TelbetixVelocityContext createTelbetixTableVelocityContext(TelbetixTable table) {
		TelbetixVelocityContext context = new TelbetixVelocityContext();
		context.put(TABLE, table);
		return context;
	}
}
