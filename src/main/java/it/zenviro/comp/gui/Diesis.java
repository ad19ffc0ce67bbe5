package it.zenviro.comp.gui;

import com.telbetix.telbetix.connector.fun.FUN;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputField;

/**
 *  Contiene la definizioni di un hot spot, ovvero che funzione lanciare
 *  che campo vs di che oggetto.
 *
 *
 */
public class Diesis {

	FUN fun;
	// TelbetixObject after translation
	TelbetixObject object;
	// Original telbetix object
	TelbetixObject originalObject;
	InputField field;

	public String getDecodedFun() {
		originalObject.setCodice(object.getCodice());
		return fun.toString();
	}

	public InputField getField() {
		return field;
	}

	public FUN getFun() {
		return fun;
	}

	public TelbetixObject getObject() {
		return object;
	}

	public void setOriginalObject(TelbetixObject object) {
		originalObject = object;
	}

	public void setObject(TelbetixObject object) {
		this.object = object;
	}

	public void setField(InputField field) {
		this.field = field;
	}

	public void setFun(FUN fun) {
		this.fun = fun;
	}

}
