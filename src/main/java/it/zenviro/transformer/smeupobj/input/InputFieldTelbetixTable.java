package it.zenviro.transformer.smeupobj.input;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A field backed by one cell of a table row: its value is the code of the cell's object, its name the column
 * code and its label the column title. IO "H" hides it, IO "O" makes it output only.
 */
public class InputFieldTelbetixTable implements InputField, Serializable {

	private static final long serialVersionUID = 1L;

	private static final String HIDDEN = "H";
	private static final String OUTPUT = "O";

	private final TelbetixForm form;
	private final TelbetixTable table;
	private final int rowIndex;
	private final Column column;
	/** the cell while the table has no such row yet */
	private TelbetixObject detached;
	private String name;
	private String oldValue;
	private String io;
	private String obb;
	private String ctl;
	private String useAs;
	private String comboFun;
	private List<TelbetixObject> comboValues;
	private String extension;
	private GraphComp graphComp;
	private boolean autoEnter;
	private TelbeTixMessage message;

	public InputFieldTelbetixTable(TelbetixForm form, TelbetixTable table, int rowIndex, Column column) {
		this.form = form;
		this.table = table;
		this.rowIndex = rowIndex;
		this.column = column;
		this.name = column.getCode();
		this.io = column.isHidden() ? HIDDEN : null;
		this.oldValue = getValue();
	}

	/**
	 * @return the form the field belongs to
	 */
	public TelbetixForm getForm() {
		return form;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getValue() {
		return getTelbetixObject().getCodice();
	}

	@Override
	public void setValue(String value) {
		getTelbetixObject().setCodice(value == null ? "" : value);
	}

	@Override
	public String getOldValue() {
		return oldValue;
	}

	@Override
	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	@Override
	public boolean isModified() {
		return !getValue().equals(oldValue);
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
			return rows.get(rowIndex).computeIfAbsent(column.getCode(), k -> emptyCell());
		}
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
		sc.setTipo(parametro.length() > 1 ? parametro.substring(0, 2) : so.getTipo());
		sc.setParametro(parametro.length() > 2 ? parametro.substring(2) : parametro);
		TelbetixObject jl = new TelbetixObject();
		jl.setTelbetixClass(sc);
		jl.setCodice(so.getCodice());
		jl.setTesto(so.getTesto());
		return jl;
	}

	@Override
	public List<TelbetixObject> getTelbetixObjectList() {
		TelbetixObject list = isJLTelbetixObject() ? getTelbetixObjectFromJL() : getTelbetixObject();
		List<TelbetixObject> objects = new ArrayList<>();
		for (String code : list.getCodice().split(Pattern.quote(FieldHelper.separator(this)))) {
			if (!code.isEmpty()) {
				objects.add(new TelbetixObject(list.getTipo(), list.getParametro(), code));
			}
		}
		return objects;
	}

	@Override
	public GraphComp getGraphComp() {
		return graphComp;
	}

	public void setGraphComp(GraphComp graphComp) {
		this.graphComp = graphComp;
	}

	@Override
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String getExtAttributeByName(String attribute) {
		return FieldHelper.getExtAttribute(extension, attribute);
	}

	@Override
	public String getExtAttributeByName(String comp, String attribute) {
		return FieldHelper.getExtAttribute(extension, comp, attribute);
	}

	@Override
	public String getIO() {
		return io;
	}

	@Override
	public void setIO(String io) {
		this.io = io;
	}

	@Override
	public String getObb() {
		return obb;
	}

	@Override
	public void setObb(String obb) {
		this.obb = obb;
	}

	@Override
	public String getCtl() {
		return ctl;
	}

	@Override
	public void setCtl(String ctl) {
		this.ctl = ctl;
	}

	@Override
	public String getUseAs() {
		return useAs;
	}

	@Override
	public void setUseAs(String useAs) {
		this.useAs = useAs;
	}

	@Override
	public String getComboFun() {
		return comboFun;
	}

	@Override
	public void setComboFun(String comboFun) {
		this.comboFun = comboFun;
	}

	@Override
	public List<TelbetixObject> getComboValues() {
		return comboValues;
	}

	@Override
	public void setComboValues(List<TelbetixObject> comboValues) {
		this.comboValues = comboValues;
	}

	/**
	 * @return true when a combo FUN loads the values
	 */
	@Override
	public boolean isLoadComboValues() {
		return comboFun != null && !comboFun.trim().isEmpty();
	}

	@Override
	public boolean isAutoEnter() {
		return autoEnter;
	}

	@Override
	public void setAutoEnter(boolean autoEnter) {
		this.autoEnter = autoEnter;
	}

	@Override
	public TelbeTixMessage getMessage() {
		return message;
	}

	@Override
	public void setMessage(TelbeTixMessage message) {
		this.message = message;
	}

	@Override
	public boolean isHidden() {
		return HIDDEN.equals(io);
	}

	/**
	 * @return true when the field is output only or the form is read only
	 */
	@Override
	public boolean isDisabled() {
		return OUTPUT.equals(io) || form.isReadOnly();
	}

	@Override
	public boolean isCheckbox() {
		return GraphComp.CHK == graphComp;
	}

	@Override
	public boolean isColor() {
		return GraphComp.CLP == graphComp;
	}

	@Override
	public boolean isDate() {
		return GraphComp.CAL == graphComp || getTelbetixObject().isDate();
	}

	@Override
	public boolean isDec() {
		return false;
	}

	@Override
	public boolean isDecde() {
		return false;
	}

	@Override
	public boolean isFieldDecodeSupported() {
		return getTelbetixObject().canBeDecoded();
	}

	@Override
	public boolean isFile() {
		return GraphComp.FUP == graphComp;
	}

	@Override
	public boolean isFileReader() {
		return GraphComp.FRE == graphComp;
	}

	@Override
	public boolean isGraphicImage() {
		return GraphComp.IMG == graphComp || getTelbetixObject().isImage();
	}

	@Override
	public boolean isJLTelbetixObject() {
		return getTelbetixObject().isJLTelbetixObject();
	}

	@Override
	public boolean isOggettoGenerico() {
		String tp = getTelbetixObject().getTipo().trim();
		return "**".equals(tp) || "".equals(tp) || "*".equals(tp);
	}

	@Override
	public boolean isText() {
		String tp = getTelbetixObject().getTipo().trim();
		String pa = getTelbetixObject().getParametro().trim();
		return "J1".equals(tp) && ("TXT".equals(pa) || "STR".equals(pa));
	}

	@Override
	public boolean isMemo() {
		return GraphComp.MEM == graphComp || getTelbetixObject().isMemo();
	}

	@Override
	public boolean isNumber() {
		return GraphComp.INR == graphComp || getTelbetixObject().isNumber();
	}

	@Override
	public boolean isPassword() {
		return GraphComp.PWD == graphComp;
	}

	@Override
	public boolean isProgressBar() {
		return GraphComp.PGB == graphComp || getTelbetixObject().isProgressBar();
	}

	@Override
	public boolean isRadio() {
		return GraphComp.RAD == graphComp;
	}

	@Override
	public boolean isRange() {
		return GraphComp.RNG == graphComp;
	}

	@Override
	public boolean isRating() {
		return GraphComp.RTG == graphComp;
	}

	@Override
	public boolean isSearch() {
		return false;
	}

	@Override
	public boolean isSelectBooleanButton() {
		return GraphComp.BLB == graphComp;
	}

	@Override
	public boolean isSelectManyConfig() {
		return GraphComp.CFM == graphComp;
	}

	@Override
	public boolean isSpinner() {
		return GraphComp.SPN == graphComp;
	}

	@Override
	public boolean isTime() {
		return GraphComp.TIM == graphComp || getTelbetixObject().getTimePattern() != null;
	}

	/**
	 * Fields are equal when they have the same name in the same form.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof InputFieldTelbetixTable)) {
			return false;
		}
		InputFieldTelbetixTable other = (InputFieldTelbetixTable) o;
		return form == other.form && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name + "=" + getValue();
	}

	private TelbetixObject emptyCell() {
		return new TelbetixObject(column.getCanonicalForm() + ";");
	}
}
