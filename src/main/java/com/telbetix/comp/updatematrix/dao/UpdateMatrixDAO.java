/*
 * Extends the component DAO contract of update matrices with calls on a matrix already built: an
 * init call, an exit, a field decoding, a submit of a list of forms together with an object, and a
 * check of a single input field, which answers with an input panel response.
 */
package com.telbetix.comp.updatematrix.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.updatematrix.UpdateMatrix;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;

/**
 * Builds and loads the {@link UpdateMatrix} components.
 */
public interface UpdateMatrixDAO extends ComponentDAO<UpdateMatrix> {

	void callInit(UpdateMatrix matrix);

	void exit(UpdateMatrix matrix);

	void decodeFields(UpdateMatrix matrix);

	MultiInputPanelResponse submit(List<TelbetixForm> forms, UpdateMatrix matrix, TelbetixObject so);

	InputPanelResponse check(UpdateMatrix matrix, InputField inputField);
}
