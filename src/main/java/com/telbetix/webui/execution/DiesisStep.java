package com.telbetix.webui.execution;

import com.telbetix.telbetix.connector.fun.FUN;

/**
 * Hot-spot step of the pre-execution chain. A FUN carries no hot spot here, so it is passed on.
 */
public class DiesisStep extends DefaultExecutionStep {

	@Override
	public boolean execute(FUN fun, ExecutionContext context) {
		return doChain(fun, context);
	}
}
