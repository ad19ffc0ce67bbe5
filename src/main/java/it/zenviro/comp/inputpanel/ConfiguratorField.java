package it.zenviro.comp.inputpanel;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;

/**
 * A request to configure an object of an input panel: the object, the panel it comes from, its current value
 * ("NAME(value) NAME2(value2) …") and, once built, the input panel that configures it.
 */
public class ConfiguratorField implements Serializable {

	private static final long serialVersionUID = 1L;

	private TelbetixObject telbetixObject;
	private InputPanel father;
	private String value;
	private InputPanel confPanel;

	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}

	public void setTelbetixObject(TelbetixObject telbetixObject) {
		this.telbetixObject = telbetixObject;
	}

	public InputPanel getFather() {
		return father;
	}

	public void setFather(InputPanel father) {
		this.father = father;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public InputPanel getConfPanel() {
		return confPanel;
	}

	public void setConfPanel(InputPanel confPanel) {
		this.confPanel = confPanel;
	}
}
