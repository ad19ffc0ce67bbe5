package com.telbetix.menu;

import java.io.Serializable;

/**
 * The main menu of the webup.
 */
public class MainMenu implements Serializable {

	private static final long serialVersionUID = 1L;
}
