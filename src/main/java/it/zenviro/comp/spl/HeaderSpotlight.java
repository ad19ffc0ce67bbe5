package it.zenviro.comp.spl;

/**
 * The search box in the header of the webup.
 */
public class HeaderSpotlight extends SpotLight {

	private static final long serialVersionUID = 1L;
}
