/*
 * Declares the DAO of button-list components, which adds to the build-and-load contract one call
 * that sets a button's attributes.
 */
package com.telbetix.comp.buttonlist.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.button.Button;
import it.zenviro.comp.button.ButtonList;

/**
 * Builds and loads the {@link ButtonList} components.
 */
public interface ButtonListDAO extends ComponentDAO<ButtonList> {

	void setButtonAttributes(BasicTelbetixUIComponent buttonList, Button button);
}
