/*
 * Contract for a link in the pre-execution chain: execute runs the step, and setSuccessor sets the
 * next step.
 */
package com.telbetix.webui.execution;

import com.telbetix.telbetix.connector.fun.FUN;

public interface PreExecutionStep {
	
	public boolean execute(FUN fun, ExecutionContext context);
	
	public void setSuccessor(PreExecutionStep successor);
	
}
