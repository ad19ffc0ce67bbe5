package com.telbetix.webui.execution;

import com.telbetix.event.DebugMessage;
import com.telbetix.telbetix.connector.fun.FUN;

/**
 * Stops the chain for a virtual FUN: it names an action (run by the dynamisms), not a component to load.
 */
public class FunTypeExecutionStep extends DefaultExecutionStep {

	@Override
	public boolean execute(FUN fun, ExecutionContext context) {
		if (fun.isVirtual()) {
			getDebugMessageEvent().fire(new DebugMessage("Virtual FUN not loaded: " + fun));
			return false;
		}
		return doChain(fun, context);
	}
}
