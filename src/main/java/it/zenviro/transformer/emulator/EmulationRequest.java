package it.zenviro.transformer.emulator;

import java.io.Serializable;

/**
 * A request of the emulator, kept by a component.
 */
public class EmulationRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
