/*
 * Builds a fixed chain of pre-execution steps from the injected step instances and runs it on a
 * FUN with the injected ExecutionContext. preExecuteFun links the steps in array order and starts
 * the first one. Its result is whatever the chain returns, which is false when any step halts it.
 */
package com.telbetix.webui.execution;

import com.telbetix.telbetix.connector.fun.FUN;

import java.io.Serializable;

import javax.inject.Inject;

public class FunPreExecutor implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private ExecutionContext context;
	
	@Inject
	private GraphModeStep graphModeStep;

	@Inject
	private CronologyExecutionStep cronologyExecutionStep;
	
	@Inject
	private FunTypeExecutionStep funTypeExecutionStep;
	
	@Inject
	private DiesisStep diesisStep;
	
	@Inject
	private CompTypeExecutionStep compTypeExecutionStep;
	
	@Inject
	private GraphicSetupStep graphicSetupStep;
	
	public FunPreExecutor() {
		super();
	}

	public boolean preExecuteFun(FUN f) {
		PreExecutionStep[] steps = createSteps(f);
		if (null == steps || 0 == steps.length)
			return false;
		return steps[0].execute(f, context);
	}

	/**
	 * Links are reset on every call, but they are set on the injected instances, so they persist
	 * between calls. The last step, compTypeExecutionStep, is never given a successor here.
	 */
	private PreExecutionStep[] createSteps(FUN f) {
		PreExecutionStep[] steps = new PreExecutionStep[] {
				graphModeStep,
				cronologyExecutionStep,
				funTypeExecutionStep,
				graphicSetupStep,
				diesisStep,
				compTypeExecutionStep
		};
		
		// link each step to the next one in the chain
		for (int i = 1; i < steps.length; i++)
			steps[i-1].setSuccessor(steps[i]);
		
		return steps;
	}
}
