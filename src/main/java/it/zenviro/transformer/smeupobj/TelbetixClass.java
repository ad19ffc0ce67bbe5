package it.zenviro.transformer.smeupobj;

import java.io.Serializable;

/**
 * The class (type) of a {@link TelbetixObject}: tipo and parametro, written "TIPO;PARAMETRO".
 */
public class TelbetixClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipo = "";

	private String parametro = "";

	public TelbetixClass() {
	}

	public TelbetixClass(String tipo, String parametro) {
		setTipo(tipo);
		setParametro(parametro);
	}

	public String getTipo() {
		return tipo;
	}

	/**
	 * Sets the tipo. A combined code "TIPO;PARAMETRO[;...]" (a column Ogg) sets the parametro too.
	 */
	public void setTipo(String tipo) {
		if (null == tipo) {
			this.tipo = "";
		} else if (tipo.contains(";")) {
			String[] parts = tipo.split(";", -1);
			this.tipo = parts[0];
			this.parametro = parts[1];
		} else {
			this.tipo = tipo;
		}
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = (null == parametro) ? "" : parametro;
	}

	public String getCanonicalForm() {
		return tipo + ";" + parametro;
	}

	/**
	 * Nothing listens to the changes of a class: there is nothing to disable.
	 */
	public void setDisableChangeListener(boolean disableChangeListener) {
	}

	@Override
	public String toString() {
		return getCanonicalForm();
	}
}
