package com.telbetix.notify;

import com.telbetix.telbetix.connector.fun.FUN;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * A FUN executed from a component: the starting component, the active component of the web-up and the FUN.
 */
public class NotifyEvent {

	private TelbetixUIComponent startingComponent;
	private TelbetixUIComponent webupComponent;
	private FUN fun;

	public TelbetixUIComponent getStartingComponent() {
		return startingComponent;
	}

	public void setStartingComponent(TelbetixUIComponent startingComponent) {
		this.startingComponent = startingComponent;
	}

	public TelbetixUIComponent getWebupComponent() {
		return webupComponent;
	}

	public void setWebupComponent(TelbetixUIComponent webupComponent) {
		this.webupComponent = webupComponent;
	}

	public FUN getFun() {
		return fun;
	}

	public void setFun(FUN fun) {
		this.fun = fun;
	}
}
