package it.zenviro.comp.inputpanel;

import it.zenviro.transformer.smeupobj.input.InputField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a multiple configurator: its index (-1 for the header) and its cells.
 */
public class MultipleConfiguratorRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int index;
	private final List<InputField> fields = new ArrayList<>();

	public MultipleConfiguratorRow(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public List<InputField> getFields() {
		return fields;
	}
}
