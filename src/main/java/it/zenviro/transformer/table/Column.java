package it.zenviro.transformer.table;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A table column: Cod code, Txt title, Ogg object type, IO ("H" hidden, "G" the next cell is coloured by this
 * value, "R" a value equal to the previous row's is blanked), Fill ("ASSE" graph axis, "SERIE" graph series,
 * "K01" row object), Lun "int;dec" and Formula.
 */
public class Column implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String text;
	private String ogg = "";
	private String io = "";
	private String fill = "";
	private String lun = "";
	private String formula;
	private String columnFilterValue;
	private Integer maxDecimalDigitsNumberFound;

	public Column() {
	}

	public Column(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOgg() {
		return ogg;
	}

	public void setOgg(String ogg) {
		this.ogg = null == ogg ? "" : ogg;
	}

	public void setIO(String io) {
		this.io = null == io ? "" : io;
	}

	public boolean isHidden() {
		return "H".equalsIgnoreCase(io.trim());
	}

	public boolean isGColumn() {
		return "G".equalsIgnoreCase(io.trim());
	}

	public boolean isRColumn() {
		return "R".equalsIgnoreCase(io.trim());
	}

	public String getFill() {
		return fill;
	}

	public void setFill(String fill) {
		this.fill = null == fill ? "" : fill;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getLun() {
		return lun;
	}

	public void setLun(String lun) {
		this.lun = null == lun ? "" : lun;
	}

	/**
	 * @return the integer digits of Lun (the part before ";"), "0" when not given
	 */
	public String getIntegerPrecision() {
		String i = lun.split(";", -1)[0].trim();
		return i.isEmpty() ? "0" : i;
	}

	/**
	 * @return the decimal digits of Lun (the part after ";"), 0 when not given
	 */
	public int decimalPrecision() {
		int i = lun.indexOf(';');
		if (i < 0 || lun.substring(i + 1).trim().isEmpty()) {
			return 0;
		}
		return Integer.parseInt(lun.substring(i + 1).trim());
	}

	/**
	 * @return the largest number of decimals among the numbers of this column in the table's rows, null if none
	 */
	public Integer getMaxDecimalDigitsNumberFound() {
		return maxDecimalDigitsNumberFound;
	}

	/** Records the decimals of a cell of this column (TelbetixTableImpl calls it for each row it adds). */
	void numberFound(TelbetixObject cell) {
		if (null != cell && cell.isNumber()) {
			BigDecimal n = cell.asNumber();
			if (null != n) {
				int digits = Math.max(0, n.scale());
				if (null == maxDecimalDigitsNumberFound || digits > maxDecimalDigitsNumberFound) {
					maxDecimalDigitsNumberFound = digits;
				}
			}
		}
	}

	public String getColumnFilterValue() {
		return columnFilterValue;
	}

	public void setColumnFilterValue(String columnFilterValue) {
		this.columnFilterValue = columnFilterValue;
	}

	/**
	 * The object type as "TIPO;PARAMETRO": Ogg "CN;COL" and "CN;COL;" give "CN;COL"; an Ogg without ";" holds a
	 * two-letter type followed by the parameter ("J4IMG" gives "J4;IMG", "NR" gives "NR;"); an empty Ogg gives ";".
	 */
	public String getCanonicalForm() {
		String o = ogg.trim();
		if (o.contains(";")) {
			String[] parts = o.split(";", -1);
			return parts[0] + ";" + parts[1];
		}
		return o.length() > 2 ? o.substring(0, 2) + ";" + o.substring(2) : o + ";";
	}

	/**
	 * @return an empty object of the column's type
	 */
	public TelbetixObject getColumnObject() {
		return new TelbetixObject(getCanonicalForm() + ";");
	}

	public boolean isTelbetixClassDefined() {
		return !getColumnObject().getTipo().trim().isEmpty();
	}

	public boolean isButton() {
		return getColumnObject().isButton();
	}

	public boolean isDate() {
		return getColumnObject().isDate();
	}

	public boolean isTime() {
		return getColumnObject().isTime();
	}

	public boolean isNumber() {
		return getColumnObject().isNumber();
	}

	public boolean isTextObj() {
		return getColumnObject().isText();
	}
}
