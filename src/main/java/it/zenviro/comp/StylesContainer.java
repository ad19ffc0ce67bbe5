package it.zenviro.comp;

import java.util.List;
import java.util.Map;

/**
 * A node that defines named styles (style name → style attributes) for the components inside it.
 */
public interface StylesContainer {

	Map<String, Map<String, String>> getStyles();

	void setStyles(Map<String, Map<String, String>> styles);

	/**
	 * @return the enclosing style containers, nearest first, ending with the webup
	 */
	List<StylesContainer> getStylesContainerAncestors();

	/**
	 * @return the CSS class prefix that scopes the styles of this container
	 */
	String getClassId();
}
