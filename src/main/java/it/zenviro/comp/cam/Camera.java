/*
 * Holds a camera data component's size in pixels, with both dimensions defaulting to 500, and its
 * button label. It also offers Optional readers of the Width, Height and BtnLabel attributes.
 */
package it.zenviro.comp.cam;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;

import java.util.Optional;

public class Camera extends TelbetixDataComponent {

	private static final long serialVersionUID = 1L;
	
	public static final int DEFAULT_SIZE = 500;
	
	private int width = DEFAULT_SIZE;
	
	private int height = DEFAULT_SIZE;

	private String btnLabel;

	/**
	 * Each attribute reader wraps the resolved value and gives an empty Optional when it resolves
	 * to null. Nothing here copies these values into the width, height or btnLabel fields, which
	 * change only through their setters.
	 */
	public Optional<String> getWidthAttr() {
		return Optional.ofNullable(getResolvedAttributeValue("Width"));
	}

	public Optional<String> getHeightAttr() {
		return Optional.ofNullable(getResolvedAttributeValue("Height"));
	}

	public Optional<String> getBtnLabelAttr() {
		return Optional.ofNullable(getResolvedAttributeValue("BtnLabel"));
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Optional<String> getBtnLabel() {
		return Optional.ofNullable(btnLabel);
	}

	public void setBtnLabel(String btnLabel) {
		this.btnLabel = btnLabel;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.CAM;
	}

}
