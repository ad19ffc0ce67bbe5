package com.telbetix.toolbar;

import java.util.Optional;

/**
 * How a component shows its toolbar.
 */
public enum ToolbarState {
	INVISIBLE, EXPANDED;

	/**
	 * @param state the constant name, in any case ({@code ToolBarState="Expanded"})
	 * @return the state, empty when the name is unknown
	 */
	public static Optional<ToolbarState> fromStringToState(String state) {
		for (ToolbarState s : values()) {
			if (s.name().equalsIgnoreCase(state.trim())) {
				return Optional.of(s);
			}
		}
		return Optional.empty();
	}
}
