/*
 * A chain step that, for a FUN with a non-empty graphic setup, fires a GraphicSetup event and then
 * stops the chain if that setup reports isSlowF.
 */
package com.telbetix.webui.execution;

import com.telbetix.telbetix.connector.fun.FUN;

import it.zenviro.comp.gui.GraphicSetup;

public class GraphicSetupStep extends DefaultExecutionStep {

	@Override
	public boolean execute(FUN fun, ExecutionContext context) {
		if(fun.getSetupGrafico()!=null && !fun.getSetupGrafico().isEmpty()){
        	GraphicSetup gs = new GraphicSetup(fun);
        	context.getGsEvent().fire(gs);
        	// The flag is read after the event is fired, so it reflects the setup as the observers
        	// left it.
        	if(gs.isSlowF())
        		return false;
        }
		
		return doChain(fun, context);
	}
}
