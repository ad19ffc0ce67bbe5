/*
 * Adds two calls on a built spreadsheet to the component DAO contract: submit, which takes a list
 * of forms and answers with a multi-input panel response, and exit.
 */
package com.telbetix.comp.she.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.she.SpreadSheet;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;

/**
 * Builds and loads the {@link SpreadSheet} components.
 */
public interface SpreadSheetDAO extends ComponentDAO<SpreadSheet> {

	MultiInputPanelResponse submit(List<TelbetixForm> forms, SpreadSheet spreadSheet);

	void exit(SpreadSheet spreadSheet);
}
