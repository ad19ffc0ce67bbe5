package com.telbetix.toolbar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the {@code ToolTemplate} attribute of a component.
 */
public class Toolbars {

	private Toolbars() {
	}

	/**
	 * @param template entries separated by {@code |}, each {@code name=value} ({@code name} alone has the value "")
	 * @return the values by name, in template order
	 */
	public static Map<String, String> fromToolTemplateToMap(String template) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String entry : template.split("\\|")) {
			int i = entry.indexOf('=');
			if (i < 0) {
				map.put(entry.trim(), "");
			} else {
				map.put(entry.substring(0, i).trim(), entry.substring(i + 1).trim());
			}
		}
		return map;
	}
}
