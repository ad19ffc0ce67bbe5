package it.zenviro.transformer.layout;

import java.util.List;
import java.util.Map;

/**
 * Turns the fields of a layout section into the section's content.
 *
 * @param <T> the content of a section
 */
public interface LayoutContentTransformer<T> {

	/**
	 * @param fields the attributes (Nam, Cmp) of each {@code <Fld>} of the section, in order; empty when it has none
	 * @return the content of the section
	 */
	T transform(List<Map<String, String>> fields);
}
