package com.telbetix.webui.execution;

import it.zenviro.comp.gui.GraphicSetup;
import it.zenviro.comp.gui.Webup;

import java.io.Serializable;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * What the pre-execution steps of a FUN work on: the running program's webup and the event that announces a FUN's
 * graphic setup.
 */
public class ExecutionContext implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private Webup webup;

	@Inject
	private Event<GraphicSetup> gsEvent;

	public Webup getWebup() {
		return webup;
	}

	public Event<GraphicSetup> getGsEvent() {
		return gsEvent;
	}

	/**
	 * The webup keeps the graphic setup of the last FUN that had one.
	 */
	public void graphicSetupChanged(@Observes GraphicSetup gs) {
		webup.setGraphicSetup(gs);
	}
}
