package it.zenviro.transformer.svf;

import it.zenviro.loocup.connector.reader.Setup;

import java.io.Serializable;

/**
 * The reply to an SVF FUN: the setup it carries and the raw XML.
 */
public class TelbetixSVF implements Serializable {

	private static final long serialVersionUID = 1L;

	private Setup setup;
	private String debugInfo;

	public Setup getSetup() {
		return setup;
	}

	public void setSetup(Setup setup) {
		this.setup = setup;
	}

	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

}
