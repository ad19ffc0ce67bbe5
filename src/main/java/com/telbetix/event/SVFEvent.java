package com.telbetix.event;

import it.zenviro.comp.svf.SVF;

/**
 * A loaded SVF, whose setup goes to the client.
 */
public class SVFEvent {

	private SVF svf;

	public SVF getSVF() {
		return svf;
	}

	public void setSVF(SVF svf) {
		this.svf = svf;
	}
}
