/*
 * Carries a set of variables from a source UI component to a destination component, stamped with
 * its creation time. The event's key is the destination's key, and asking for it creates one on
 * the destination if it has none, so reading the key can change the destination.
 */
package com.telbetix.event;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.util.TelbetixID;

import java.util.Date;

public class TelbetixVariablesEvent {
	/**
	 * Fixed when the event is constructed and never reassigned.
	 */
	private final Date createdAt = new Date();
	private TelbetixUIComponent source;
	private TelbetixUIComponent dest;
	private TelbetixVariables telbetixVariables;

	public TelbetixVariablesEvent() {
		super();
	}

	// Assigns a new UUID to the destination when it has no key yet
	public String getKey() {
		// Without a destination no key is created and the caller gets null.
		if (this.dest != null) {
			if (dest.getKey() == null)
				dest.setKey(TelbetixID.nextUUID());
			return this.dest.getKey();
		} else
			return null;
	}

	/**
	 * Treats a missing variable set the same as an empty one.
	 */
	public boolean isEmpty() {
		return this.getTelbetixVariables() == null || this.getTelbetixVariables().isEmpty();
	}

	public TelbetixUIComponent getSource() {
		return source;
	}

	public void setSource(TelbetixUIComponent source) {
		this.source = source;
	}

	public TelbetixUIComponent getDest() {
		return dest;
	}

	public void setDest(TelbetixUIComponent dest) {
		this.dest = dest;
	}

	public TelbetixVariables getTelbetixVariables() {
		return telbetixVariables;
	}

	public void setTelbetixVariables(TelbetixVariables telbetixVariables) {
		this.telbetixVariables = telbetixVariables;
	}

	public Date getCreatedAt() {
		return createdAt;
	}
}
