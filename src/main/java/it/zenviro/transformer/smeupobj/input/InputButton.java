package it.zenviro.transformer.smeupobj.input;

import com.telbetix.util.BoxExbUtil;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;

/**
 * A command of a form: its object (J1;KEY;&lt;code&gt;, text = label, exec = FUN), icon and css class.
 * An action is one of the form's own operations (*UPDATE, *INSERT, *DELETE).
 */
public class InputButton implements Serializable {

	private static final long serialVersionUID = 1L;

	private TelbetixObject telbetixObject;
	private boolean action;
	private String icon;
	private String cssClass;

	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}

	public void setTelbetixObject(TelbetixObject telbetixObject) {
		this.telbetixObject = telbetixObject;
	}

	public boolean isAction() {
		return action;
	}

	public void setAction(boolean action) {
		this.action = action;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * Takes the icon from the object's code.
	 */
	public void initIconFromTelbetixObject() {
		this.icon = BoxExbUtil.buttonIcon(telbetixObject);
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}
}
