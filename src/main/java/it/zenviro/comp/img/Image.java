/*
 * Displays an image whose action and caption come from an attached object, with the image URI set
 * from outside. Stretch and zoom are read from attributes.
 */
package it.zenviro.comp.img;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.smeupobj.TelbetixObject;

/**
 * {@link TelbetixUIComponent} che gestisce la visualizzazione di immagini.
 *
 *
 */
public class Image extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;
	private TelbetixObject telbetixObject;
	private String telbetixImageURI;

	public String getAction() {
		// Null when no object is attached.
		return null == getTelbetixObject() ? null : getTelbetixObject().getExec();
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.IMG;
	}

	public String getTelbetixImageURI() {
		return telbetixImageURI;
	}

	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}

	public String getText() {
		// Returns an empty string, not null, when no object is attached.
		return null == getTelbetixObject() ? "" : getTelbetixObject().getTesto();
	}

	public boolean isStretch() {
		// Matches Yes with case, so "yes" gives false, unlike the case-insensitive checks in Htm.
		return existsAndNotEmptyAttribute("Stretch") && "Yes".equals(getResolvedAttributeValue("Stretch"));
	}

	public boolean isZoomable() {
		return existsAndNotEmptyAttribute("Zoomable") && "Yes".equals(getResolvedAttributeValue("Zoomable"));
	}

	public void setTelbetixImageURI(String telbetixImageURI) {
		this.telbetixImageURI = telbetixImageURI;
	}

	public void setTelbetixObject(TelbetixObject telbetixObject) {
		this.telbetixObject = telbetixObject;
	}
}
