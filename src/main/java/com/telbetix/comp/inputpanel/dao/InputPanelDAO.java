/*
 * Declares the data-access operations for an InputPanel, on top of the generic ComponentDAO typed
 * to InputPanel. Six of the eight methods take the panel itself; check and submit return an
 * InputPanelResponse, while the rest return nothing except checkLayoutErrors.
 */
package com.telbetix.comp.inputpanel.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.inputpanel.InputPanel;
import it.zenviro.comp.inputpanel.MultipleConfiguratorField;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.InputFieldGroup;
import it.zenviro.transformer.table.form.InputPanelResponse;

import java.io.Serializable;

/**
 * Extending Serializable requires every implementation to be serializable, including any fields it
 * keeps.
 */
public interface InputPanelDAO extends Serializable, ComponentDAO<InputPanel> {

	public void exit(InputPanel inputPanel);

	public void callInit(InputPanel inputPanel);

	/**
	 * Takes one InputField with its panel, so a single field can be checked without submitting the
	 * whole panel.
	 */
	public InputPanelResponse check(InputPanel inputPanel, InputField field);

	public void decodeFields(InputPanel inputPanel);

	public void insertMode(InputPanel inputPanel);

	public InputPanelResponse submit(InputPanel inputPanel, TelbetixObject selectedValue);

	/**
	 * Works on a layout of field groups rather than a panel, and reports the outcome only as a
	 * boolean.
	 */
	public boolean checkLayoutErrors(NodeLayout<InputFieldGroup> result);

	public void onMultipleConfigure(MultipleConfiguratorField multipleConfiguratorField);
}
