/*
 * Base class for chained pre-execution steps: a subclass does its own work in execute and then
 * calls doChain, which passes the same FUN and context to the successor. At the end of the chain
 * doChain returns true.
 */
package com.telbetix.webui.execution;

import com.telbetix.event.DebugMessage;
import com.telbetix.telbetix.connector.fun.FUN;

import javax.enterprise.event.Event;
import javax.inject.Inject;

public abstract class DefaultExecutionStep implements PreExecutionStep {

	private PreExecutionStep successor;
	
	@Inject
	private Event<DebugMessage> debugMessageEvent;
	
	public final boolean doChain(FUN fun, ExecutionContext context) {
		// A null FUN or context stops the chain here with false, before any successor runs.
		if (null == fun || null == context )
			return false;
		
		if (null != successor)
			return successor.execute(fun,context);
		return true;
	}

	@Override
	public void setSuccessor(PreExecutionStep successor) {
		this.successor = successor;
	}

	protected Event<DebugMessage> getDebugMessageEvent() {
		return debugMessageEvent;
	}

	protected void setDebugMessageEvent(Event<DebugMessage> debugMessageEvent) {
		this.debugMessageEvent = debugMessageEvent;
	}
	
	
}
