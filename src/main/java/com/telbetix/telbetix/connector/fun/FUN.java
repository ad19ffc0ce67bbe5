package com.telbetix.telbetix.connector.fun;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed FUN (see {@link FUNParser} for the syntax). {@link #toString()} rebuilds the text from the current parts,
 * including the current codes of the objects.
 */
public class FUN implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The actions a virtual FUN can name, written "*NAME" or "*NAME(param)". */
	public enum VirtualFUN {
		CLOSE, EXIT, LOAD, RELOAD, DINAMIC, REFRESH, HARDREFRESH
	}

	static final int OBJECTS = 6;

	private String programma = "";

	private String service = "";

	private String function = "";

	private final TelbetixObject[] objects = new TelbetixObject[OBJECTS];

	private String parameters = "";

	private String input = "";

	private String setupSetup = "";

	private String setupGrafico = "";

	private String graphicMode = "";

	private String notify = "";

	private VirtualFUN virtualFUN;

	private String virtualFUNParam;

	/** sections the syntax does not name, kept as written */
	private final List<String> others = new ArrayList<>();

	/** @return the component name (EXB, TRE, INP, ...) */
	public String getProgramma() {
		return programma;
	}

	public void setProgramma(String programma) {
		this.programma = programma;
	}

	public String getService() {
		return service;
	}

	void setService(String service) {
		this.service = service;
	}

	/** @return the program name: the service */
	public String getFunzione() {
		return service;
	}

	public String getFunction() {
		return function;
	}

	void setFunction(String function) {
		this.function = function;
	}

	/**
	 * @param index 0 for object 1 ... 5 for object 6
	 * @return the object, null when the FUN does not give it
	 */
	public TelbetixObject getTelbetixObjs(int index) {
		return objects[index];
	}

	void setTelbetixObjs(int index, TelbetixObject object) {
		objects[index] = object;
	}

	void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	/** @return the setup assignments, "NAME(value)" pairs */
	public String getSetupSetup() {
		return setupSetup;
	}

	public void setSetupSetup(String setupSetup) {
		this.setupSetup = setupSetup;
	}

	public String getSetupGrafico() {
		return setupGrafico;
	}

	void setSetupGrafico(String setupGrafico) {
		this.setupGrafico = setupGrafico;
	}

	/** @return the graphic mode (DLG, DLGR and NFIR open in the dialog) */
	public String getGraphicMode() {
		return graphicMode;
	}

	void setGraphicMode(String graphicMode) {
		this.graphicMode = graphicMode;
	}

	/** @return the ids of the components to notify, separated by "\" */
	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	/** @return true when the FUN names an action instead of a service */
	public boolean isVirtual() {
		return null != virtualFUN;
	}

	/** @return the action of a virtual FUN, null when the FUN is not virtual */
	public VirtualFUN getVirtualFUN() {
		return virtualFUN;
	}

	void setVirtualFUN(VirtualFUN virtualFUN) {
		this.virtualFUN = virtualFUN;
	}

	/** @return the parameter of a virtual FUN, null when it has none */
	public String getVirtualFUNParam() {
		return virtualFUNParam;
	}

	void setVirtualFUNParam(String virtualFUNParam) {
		this.virtualFUNParam = virtualFUNParam;
	}

	void addOther(String section) {
		others.add(section);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (isVirtual()) {
			sb.append('*').append(virtualFUN.name());
			if (null != virtualFUNParam) {
				sb.append('(').append(virtualFUNParam).append(')');
			}
		}
		if (!programma.isEmpty() || !service.isEmpty() || !function.isEmpty()) {
			append(sb, FUNParser.FUNCTION, programma + ";" + service + ";" + function);
		}
		for (int i = 0; i < OBJECTS; i++) {
			if (null != objects[i]) {
				append(sb, String.valueOf(i + 1), objects[i].getCanonicalForm());
			}
		}
		append(sb, FUNParser.PARAMETERS, parameters);
		append(sb, FUNParser.INPUT, input);
		append(sb, FUNParser.SETUP, setupSetup);
		append(sb, FUNParser.GRAPHIC, setupGrafico);
		append(sb, FUNParser.MODE, graphicMode);
		append(sb, FUNParser.NOTIFY, notify);
		for (String other : others) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(other);
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String name, String value) {
		if (!value.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(name).append('(').append(value).append(')');
		}
	}
}
