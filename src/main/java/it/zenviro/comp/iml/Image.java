package it.zenviro.comp.iml;

import it.zenviro.comp.button.Button;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.Map;

/**
 * One image of an {@link ImageList}: a button with the text and the row of its node.
 */
public class Image extends Button {

	private static final long serialVersionUID = 1L;

	private String testo;
	private Map<String, TelbetixObject> row;

	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public Map<String, TelbetixObject> getRow() {
		return row;
	}

	public void setRow(Map<String, TelbetixObject> row) {
		this.row = row;
	}

}
