package com.telbetix.webui.execution;

import com.telbetix.telbetix.connector.fun.FUN;

/**
 * History step of the pre-execution chain. The webup records its history itself when the loaded component is
 * pushed, so the FUN is passed on.
 */
public class CronologyExecutionStep extends DefaultExecutionStep {

	@Override
	public boolean execute(FUN fun, ExecutionContext context) {
		return doChain(fun, context);
	}
}
