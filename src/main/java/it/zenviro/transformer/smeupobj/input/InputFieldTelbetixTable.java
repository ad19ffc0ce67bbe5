/*
 * A form field that reads and writes its value straight through to one cell of a table row, so
 * setting the value changes the table's own cell object. The cell is looked up on every access.
 * While the row index is past the table's rows, an empty object of the column's class is kept on
 * the field instead. The component and Ext text, set from the update reply through the superclass,
 * are combined with the cell object's own type in the type tests. The split of the value into
 * objects is cached against the code it was made from.
 */
package it.zenviro.transformer.smeupobj.input;

import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A field backed by one cell of a table row: its value is the code of the cell's object, its name the column
 * code and its label the column title. IO "H" hides it, IO "O" makes it output only.
 */
public class InputFieldTelbetixTable extends AbstractInputField {

	private static final long serialVersionUID = 1L;

	/**
	 * IO codes are compared exactly, so "h" or " H" neither hides nor disables.
	 */
	private static final String HIDDEN = "H";
	private static final String OUTPUT = "O";

	private final TelbetixForm form;
	private final TelbetixTable table;
	private final int rowIndex;
	private final Column column;
	/** the cell while the table has no such row yet */
	private TelbetixObject detached;
	/** the objects of the value telbetixObjectListValue, kept with the descriptions they are given */
	private List<TelbetixObject> telbetixObjectList;
	private String telbetixObjectListValue;

	public InputFieldTelbetixTable(TelbetixForm form, TelbetixTable table, int rowIndex, Column column) {
		this.form = form;
		this.table = table;
		this.rowIndex = rowIndex;
		this.column = column;
		setName(column.getCode());
		// A visible column leaves IO null, so the field is shown and its being disabled depends
		// only on the form being read only.
		setIO(column.isHidden() ? HIDDEN : null);
		// The old value is the cell's code when the field is made, so isModified is false until
		// the value changes or the old value is set again.
		setOldValue(getValue());
	}

	public TelbetixForm getForm() {
		return form;
	}

	@Override
	public String getValue() {
		return getTelbetixObject().getCodice();
	}

	@Override
	public void setValue(String value) {
		// Null is stored as an empty code.
		getTelbetixObject().setCodice(value == null ? "" : value);
	}

	@Override
	public boolean isModified() {
		return !getValue().equals(getOldValue());
	}

	@Override
	public String getTesto() {
		return column.getText();
	}

	/**
	 * @return the object of the cell; a missing cell gets an empty object of the column's class
	 */
	@Override
	public TelbetixObject getTelbetixObject() {
		List<Map<String, TelbetixObject>> rows = table.getRows();
		if (rowIndex < rows.size()) {
			// computeIfAbsent puts the empty cell into the row, so later reads and writes share
			// that one object.
			return rows.get(rowIndex).computeIfAbsent(column.getCode(), k -> emptyCell());
		}
		// The detached cell is made once and stays on the field; once the row exists, the row's
		// cell is used and the detached one is no longer read.
		if (detached == null) {
			detached = emptyCell();
		}
		return detached;
	}

	@Override
	public TelbetixObject getTelbetixObjectFromJL() {
		TelbetixObject so = getTelbetixObject();
		String parametro = so.getParametro();
		TelbetixClass sc = new TelbetixClass();
		// The first two characters of the parameter become the class type and the rest its
		// parameter: parameter "CNCOL" gives class "CN" / "COL". A one-character parameter keeps
		// the cell's own type.
		sc.setTipo(parametro.length() > 1 ? parametro.substring(0, 2) : so.getTipo());
		sc.setParametro(parametro.length() > 1 ? parametro.substring(2) : parametro);
		TelbetixObject jl = new TelbetixObject();
		jl.setTelbetixClass(sc);
		jl.setCodice(so.getCodice());
		jl.setTesto(so.getTesto());
		return jl;
	}

	@Override
	public List<TelbetixObject> getTelbetixObjectList() {
		TelbetixObject list = isJLTelbetixObject() ? getTelbetixObjectFromJL() : getTelbetixObject();
		// The same code returns the same list, so descriptions set on its objects survive repeated
		// calls.
		if (list.getCodice().equals(telbetixObjectListValue)) {
			return telbetixObjectList;
		}
		List<TelbetixObject> objects = new ArrayList<>();
		// The separator is quoted to match literally, and empty pieces are dropped: with separator
		// ";" the code "A;;B;" gives objects A and B.
		for (String code : list.getCodice().split(Pattern.quote(FieldHelper.separator(this)))) {
			if (!code.isEmpty()) {
				objects.add(new TelbetixObject(list.getTipo(), list.getParametro(), code));
			}
		}
		telbetixObjectListValue = list.getCodice();
		telbetixObjectList = objects;
		return objects;
	}

	@Override
	public boolean isLoadComboValues() {
		return getComboFun() != null && !getComboFun().trim().isEmpty();
	}

	@Override
	public boolean isHidden() {
		return HIDDEN.equals(getIO());
	}

	/**
	 * @return true when the field is output only or the form is read only
	 */
	@Override
	public boolean isDisabled() {
		return OUTPUT.equals(getIO()) || form.isReadOnly();
	}

	@Override
	public boolean isCheckbox() {
		return GraphComp.CHK == getGraphComp();
	}

	@Override
	public boolean isColor() {
		return GraphComp.CLP == getGraphComp();
	}

	@Override
	public boolean isDate() {
		// Each of these type tests holds when either the component or the cell object's type says
		// so.
		return GraphComp.CAL == getGraphComp() || getTelbetixObject().isDate();
	}

	@Override
	public boolean isFieldDecodeSupported() {
		return getTelbetixObject().canBeDecoded();
	}

	@Override
	public boolean isFile() {
		return GraphComp.FUP == getGraphComp();
	}

	@Override
	public boolean isFileReader() {
		return GraphComp.FRE == getGraphComp();
	}

	@Override
	public boolean isGraphicImage() {
		return GraphComp.IMG == getGraphComp() || getTelbetixObject().isImage();
	}

	@Override
	public boolean isJLTelbetixObject() {
		return getTelbetixObject().isJLTelbetixObject();
	}

	@Override
	public boolean isOggettoGenerico() {
		String tp = getTelbetixObject().getTipo().trim();
		// A blank type, "*" or "**" counts as generic.
		return "**".equals(tp) || "".equals(tp) || "*".equals(tp);
	}

	@Override
	public boolean isText() {
		String tp = getTelbetixObject().getTipo().trim();
		String pa = getTelbetixObject().getParametro().trim();
		// Only type J1 with parameter TXT or STR is text.
		return "J1".equals(tp) && ("TXT".equals(pa) || "STR".equals(pa));
	}

	@Override
	public boolean isMemo() {
		return GraphComp.MEM == getGraphComp() || getTelbetixObject().isMemo();
	}

	@Override
	public boolean isNumber() {
		return GraphComp.INR == getGraphComp() || getTelbetixObject().isNumber();
	}

	@Override
	public boolean isPassword() {
		return GraphComp.PWD == getGraphComp();
	}

	@Override
	public boolean isProgressBar() {
		return GraphComp.PGB == getGraphComp() || getTelbetixObject().isProgressBar();
	}

	@Override
	public boolean isRadio() {
		return GraphComp.RAD == getGraphComp();
	}

	@Override
	public boolean isRange() {
		return GraphComp.RNG == getGraphComp();
	}

	@Override
	public boolean isRating() {
		return GraphComp.RTG == getGraphComp();
	}

	@Override
	public boolean isSelectBooleanButton() {
		return GraphComp.BLB == getGraphComp();
	}

	@Override
	public boolean isSelectManyConfig() {
		return GraphComp.CFM == getGraphComp();
	}

	@Override
	public boolean isSpinner() {
		return GraphComp.SPN == getGraphComp();
	}

	@Override
	public boolean isTime() {
		return GraphComp.TIM == getGraphComp() || getTelbetixObject().getTimePattern() != null;
	}

	private TelbetixObject emptyCell() {
		// An empty code after the column's "TIPO;PARAMETRO", so Ogg "J4IMG" gives "J4;IMG;".
		return new TelbetixObject(column.getCanonicalForm() + ";");
	}
}
