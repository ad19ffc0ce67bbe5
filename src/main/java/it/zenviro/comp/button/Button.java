/*
 * Mutable serializable holder for a button: a TelbetixObject plus six string fields, each with a
 * getter that returns exactly what its setter last stored, null until set; nothing here is
 * validated, derived or copied, so callers fill it field by field.
 */
package it.zenviro.comp.button;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;

/**
 * A button: its object and the evaluated fields taken from it.
 */
public class Button implements Serializable {

	/**
	 * Fixed serialization version, so a change to the fields' types can break reading back
	 * instances stored with the old layout.
	 */
	private static final long serialVersionUID = 1L;

	private TelbetixObject telbetixObject;
	private String key;
	private String tipo;
	private String parametro;
	private String codice;
	private String desc;
	private String exec;

	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}

	public void setTelbetixObject(TelbetixObject telbetixObject) {
		this.telbetixObject = telbetixObject;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExec() {
		return exec;
	}

	public void setExec(String exec) {
		this.exec = exec;
	}
}
