/*
 * A chain step that, when the FUN has a non-empty graphic mode, fires a debug message. For the
 * modes NFIR, DLG or DLGR in any letter case, it enables dialogs on the context's webup. It always
 * continues the chain.
 */
package com.telbetix.webui.execution;

import com.telbetix.event.DebugMessage;
import com.telbetix.telbetix.connector.fun.FUN;

public class GraphModeStep extends DefaultExecutionStep {

	@Override
	public boolean execute(FUN fun, ExecutionContext context) {
		if(fun.getGraphicMode()!=null && !fun.getGraphicMode().isEmpty()){
			getDebugMessageEvent().fire(new DebugMessage("Graphic Mode"+fun.getGraphicMode()));
        	if ("NFIR".equalsIgnoreCase(fun.getGraphicMode()) || "DLG".equalsIgnoreCase(fun.getGraphicMode()) || "DLGR".equalsIgnoreCase(fun.getGraphicMode()))
        		context.getWebup().setDialogEnabled(true);
        }
		
		return doChain(fun, context);
	}

}
