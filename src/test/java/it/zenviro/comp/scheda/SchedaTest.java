/*
 * Builds a screen with another screen nested in one of its sections, then checks that
 * descendantsStream visits the screen, its sections and their components depth-first in the order
 * they were added. A nested screen is entered before the walk goes on.
 */
package it.zenviro.comp.scheda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.data.IdentifiableComponent;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SchedaTest {

	@Test
	void descendantsStreamVisitsNestedComponents() {
		Scheda outer = scheda("S", section("S1", matrix("M1"), scheda("S2", section("S2A", matrix("M2")))),
				section("S3"));
		// Depth-first trace: S2, its section S2A and M2 all come before S3, the outer screen's
		// second section.
		assertEquals("[S, S1, M1, S2, S2A, M2, S3]",
				outer.descendantsStream().map(IdentifiableComponent::getKey).collect(Collectors.toList()).toString());
	}

	private static Scheda scheda(String key, Section... sections) {
		Scheda s = new Scheda();
		s.setKey(key);
		for (Section section : sections) {
			// Links are made both ways by hand, the parent reference and the container's list, in
			// both builders.
			section.setParentComponent(s);
			s.addSection(section);
		}
		return s;
	}

	private static Section section(String key, TelbetixUIComponent... components) {
		Section s = new Section();
		s.setKey(key);
		for (TelbetixUIComponent c : components) {
			c.setParentComponent(s);
			s.addComponent(c);
		}
		return s;
	}

	private static Matrix matrix(String key) {
		Matrix m = new Matrix();
		m.setKey(key);
		return m;
	}
}
