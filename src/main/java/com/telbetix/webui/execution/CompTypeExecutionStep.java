package com.telbetix.webui.execution;

import com.telbetix.event.DebugMessage;
import com.telbetix.telbetix.connector.fun.FUN;

import it.zenviro.comp.ComponentType;

/**
 * Stops the chain when the FUN names no known component type.
 */
public class CompTypeExecutionStep extends DefaultExecutionStep {

	@Override
	public boolean execute(FUN fun, ExecutionContext context) {
		if (!ComponentType.fromFunComponentName(fun.getProgramma()).isPresent()) {
			getDebugMessageEvent().fire(new DebugMessage("Unknown component type: " + fun.getProgramma()));
			return false;
		}
		return doChain(fun, context);
	}
}
