package it.zenviro.data;

import java.io.Serializable;
import java.util.stream.Stream;

/**
 * A node of the UI tree (webup, component, scheda, section) that can be found by its key.
 */
public interface IdentifiableComponent extends Serializable {

	String getKey();

	/**
	 * @return this node followed by all the nodes below it
	 */
	default Stream<IdentifiableComponent> descendantsStream() {
		return Stream.of(this);
	}
}
