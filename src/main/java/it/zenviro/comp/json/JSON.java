/*
 * Exposes an editor component's settings from resolved attributes: a mode falling back to "view",
 * four feature switches, a script variable name derived from the component key, and a plain held
 * value. Each switch is on when its attribute is missing or empty, and otherwise only when it
 * equals "Yes" ignoring case, so "no" or "true" both turn it off.
 */
package it.zenviro.comp.json;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;

public class JSON extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;
		
	private static final String MODE = "Mode";
	private static final String SEARCH = "Search";
	private static final String NAVBAR = "NavBar";
	private static final String STABAR = "StaBar";
	private static final String HISTORY = "History";
	
	private String value;
	
	/**
	 * The name is the key with a fixed prefix, so a key "abc" gives "wJsonEditor_abc".
	 */
	public String getVarValue() {
		return "wJsonEditor_" + getKey();
	}
	
	/**
	 * Any non-empty Mode attribute is returned as resolved, without checking it against known
	 * modes.
	 */
	public String getMode() {
		if(existsAndNotEmptyAttribute(MODE)) {
			return getResolvedAttributeValue(MODE);
		} else {
			return "view";
		}
	}
	
	public boolean isSearchEnabled() {
		return !existsAndNotEmptyAttribute(SEARCH) || "Yes".equalsIgnoreCase(getResolvedAttributeValue(SEARCH));
	}
	
	public boolean isNavBarEnabled() {
		return !existsAndNotEmptyAttribute(NAVBAR) || "Yes".equalsIgnoreCase(getResolvedAttributeValue(NAVBAR));
	}
	
	public boolean isStaBarEnabled() {
		return !existsAndNotEmptyAttribute(STABAR) || "Yes".equalsIgnoreCase(getResolvedAttributeValue(STABAR));
	}

	public boolean isHistoryEnabled() {
		return !existsAndNotEmptyAttribute(HISTORY) || "Yes".equalsIgnoreCase(getResolvedAttributeValue(HISTORY));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.JSO;
	}
	
}
