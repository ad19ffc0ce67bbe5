/*
 * Represents one form input field, holding its value as the codice of a single TelbetixObject and
 * choosing its widget kind from the GraphComp set on it. Configuration is read from the field's
 * attributes, chiefly the "Ext" assignment text, whose entries named by GraphComp plus attribute
 * override the values from Defaults. Multi-value fields keep every code in that one codice, joined
 * by a configurable separator. getTelbetixObjectList splits the codice lazily and caches the
 * result, setTelbetixObjectList joins a list back into the codice, and setValue drops the cache
 * when it no longer matches; updateTreeNodeList rebuilds the tree nodes from that list. Many
 * interface members return a fixed value or do nothing.
 */
package it.zenviro.comp.fld;

import com.telbetix.interpreter.RowVariableContext;
import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.interpreter.assignments.AssignmentList;
import com.telbetix.interpreter.assignments.VariableAssignment;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.Defaults;
import it.zenviro.transformer.smeupobj.input.FieldHelper;
import it.zenviro.transformer.smeupobj.input.GraphComp;
import it.zenviro.transformer.smeupobj.input.InputDataContext;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.UploadedFile;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * Most methods read the field's TelbetixObject without a null check, so it must be set, through
 * addTelbetixObject or setTelbetixObject, before they are called.
 */
public class Fld extends BasicTelbetixUIComponent implements InputField {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the attribute whose text is compiled as an assignment list by getExtAttributeByName.
	 */
	private static final String EXT = "Ext";
	
	// Attributi riservati per uso interno
	private static final String DEFAULT_VALUE = "DefaultValue";
	private static final String FILE_PATH = "FilePath";
	private static final String OPEN_ITEM = "OpenItem";
	private static final String SELECT_ROW = "SelectRow";
	
	/**
	 * Eight digits: year, month and day with no separators; used both to parse and to format
	 * dates.
	 */
	private static final String DEFAULT_DATE_FORMAT = "yyyyMMdd";

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean loadComboValues = false;

	/**
	 * Created empty on first access, and replaced with new nodes by updateTreeNodeList whenever
	 * the object list is known.
	 */
	private List<TelbetixTreeNode> treeNodeList;

	private List<TelbetixObject> comboValues;

	private Defaults defaults;

	private TelbetixObject telbetixObject;

	private TelbetixTreeNode root;
	private TelbetixTreeNode telbetixTreeNode;
	private Object uploadedFile;

	private List<TelbetixObject> originalDoggs;

	private String content;
	
	private boolean exist;

	/**
	 * Cached split of the codice into one object per code; null means it must be rebuilt from the
	 * codice on the next read.
	 */
	private List<TelbetixObject> telbetixObjectList;

	private boolean treenodeLoaded = false;

	/**
	 * The first call creates the root; every call adds one child node. Only the first object seeds
	 * the field's own object, copying its type, parameter and text but leaving the codice empty,
	 * so later calls change only the tree.
	 */
	public void addTelbetixObject(TelbetixObject so) {
		if (getRoot() == null)
			this.root = new TelbetixTreeNode();
		getRoot().add(new TelbetixTreeNode(so));
		if (telbetixObject == null) {
			telbetixObject = new TelbetixObject(so.getTipo(), so.getParametro(), "");
			telbetixObject.setTesto(so.getTesto());
		}
	}

	public boolean dependesOn(String fieldName) {
		return false;
	}

	@Override
	public boolean isAutoEnter() {
		return true;
	}

	@Override
	public String getComboFun() {
		// A blank or whitespace-only fun becomes null, so callers need only test for null.
		if (this.getFun() == null || this.getFun().trim().isEmpty())
			return null;
		return getFun();
	}

	@Override
	public List<TelbetixObject> getComboValues() {
		return comboValues;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.FLD;
	}

	@Override
	public String getCtl() {
		return null;
	}

	public String getDec() {
		return null;
	}

	/**
	 * Loaded on first use and then reused for every lookup by component.
	 */
	private Defaults getDefaults() {
		if (null == defaults) {
			defaults = Defaults.defaults();
		}
		return defaults;
	}

	public String getDefaultValue() {
		return getResolvedAttributeValue(DEFAULT_VALUE);
	}

	public String getDynamicSearch() {
		return null;

	}

	/**
	 * Ritorna il valore di un attributo della parte di configurazione
	 * 
	 * @param attribute
	 *            attributo desiderato
	 * @return valore
	 */

	@Override
	public String getExtAttributeByName(String attribute) {
		// Yields an empty string, not null, when there is no Ext text or no assignment for the
		// name. The Ext text is compiled again on every call.
		String value = "";

		String ext = getExtension();
		if (ext == null) {
			return value;
		}

		AssignmentList st = AssigmentExecutor.compile(ext);
		VariableAssignment va = st.getAssignment(attribute);
		if (va != null) { 
			value =  va.getVariableValue().getValue();
		}
		return value;
	}

	/**
	 * Ritorna il valore di un attributo nell'array di configurazione
	 * 
	 * @param comp
	 *            componente di riferimento
	 * @param attribute
	 *            attributo desiderato
	 * @return valore interno
	 */
	@Override
	public String getExtAttributeByName(String comp, String attribute) {
		// An unknown component gives null at once, even when Ext holds a value for it. With no Ext
		// text the default is returned unchanged, which may be null.
		Map<String, String> defaultComp = getDefaults().get(comp);
		if (null == defaultComp)
			return null;

		String value = defaultComp.get(attribute);
		String ext = getExtension();
		if (ext == null)
			return value;

		String extVal = "";
		// The Ext key is the component and attribute joined with no separator, so component "X"
		// and attribute "Len" look up "XLen". A missing entry gives an empty string, which makes
		// the line below fall back to the default.
		extVal = evaluateExpression(getExtAttributeByName(comp + attribute));

		return (extVal != null && !extVal.trim().isEmpty()) ? extVal : value;
	}

	@Override
	public String getExtension() {
		return existsAndNotEmptyAttribute(EXT) ? getAttributeValue(EXT) : null;
	}

	public boolean getFieldAsBoolean() {
		// Only the exact code "1" counts as true; an empty or any other code is false.
		return "1".equals(getValue());
	}

	public Date getFieldAsDate() {
		if (getValue() == null || getValue().isEmpty())
			return null;
		// A parse failure is printed and turns into null, the same result as an empty value.
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		try {
			return sdf.parse(getValue());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getFieldAsInt() {
		// intValueExact throws ArithmeticException when the number has a nonzero fraction or does
		// not fit in an int, so 2.5 fails rather than truncating.
		return getFieldAsNumber().intValueExact();
	}

	public BigDecimal getFieldAsNumber() {
		return getTelbetixObject().asNumber();
	}

	public Date getFieldAsTime() {
		LocalTime time = getTelbetixObject().asLocalTime();
		if (time != null) {
			// The stored time is placed on the current date in the system time zone to build a
			// Date.
			return Date.from(LocalDate.now().atTime(time).atZone(ZoneId.systemDefault()).toInstant());
		}
		return null;
	}

	public String getFilePath() {
		return getResolvedAttributeValue(FILE_PATH);
	}

	public String getFmt() {
		return null;
	}

	public String getOpenItem() {
		return getResolvedAttributeValue(OPEN_ITEM);
	}

	private GraphComp graphComp;

	@Override
	public GraphComp getGraphComp() {
		return graphComp;
	}

	public String getGroup() {
		return null;
	}

	@Override
	public String getIO() {
		return null;
	}

	public String getLabel() {
		return getAttributeValue("Label");
	}

	/**
	 * For a GraphComp field, the Ext or default "Len" value for that component wins when it is not
	 * null.
	 */
	public String getLength() {
		if (isGraphComp()) {
			String extLength = getExtAttributeByName(getGraphComp().getXmlAttributeValue(), "Len");
			if (extLength != null) {
				return extLength;
			}
		}
		// defaultIfEmpty is given an empty first argument, so this line returns "15".
		return StringUtils.defaultIfEmpty("", "15");
	}

	@Override
	public TelbeTixMessage getMessage() {
		return null;
	}

	public double getMinValue() {
		// Positive-only numbers get zero as their floor; all others get the most negative double.
		return isPositiveNumber() ? 0 : -Double.MAX_VALUE;
	}

	@Override
	public String getName() {
		return getKey();
	}

	public String getNonEsi() {
		return null;
	}

	@Override
	public String getObb() {
		return null;
	}

	public String getOggetto() {
		return null;
	}

	@Override
	public String getOldValue() {
		return null;
	}

	public String getPfk() {
		return null;
	}

	public TelbetixTreeNode getRoot() {
		return root;
	}

	public String getServiceInstanceId() {
		return getKey();
	}

	/**
	 * Returns the configured SIZE of the field, "15" if not specified
	 * 
	 * @return the field size
	 */
	public String getSize() {
		// A null or blank "Size" from Ext or Defaults, or a field with no GraphComp, yields "15".
		String size = null;

		if (isGraphComp()) {
			size = getExtAttributeByName(getGraphComp().getXmlAttributeValue(), "Size");
		}

		if (size == null || size.trim().isEmpty()) {
			size = "15";
		}

		return size;
	}

	@Override
	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}
	
	@Override
	public TelbetixObject getTelbetixObjectFromJL() {
		// Rebuilds the object with type and parameter split out of the JL parameter, keeping the
		// original code and text.
		TelbetixObject so = new TelbetixObject();
		TelbetixClass sc = new TelbetixClass();
		sc.setTipo(getTelbetixObjectJLTipo());
		sc.setParametro(getTelbetixObjectJLParametro());
		so.setTelbetixClass(sc);
		so.setCodice(getTelbetixObject().getCodice());
		so.setTesto(getTelbetixObject().getTesto());
		return so;
	}

	
	/**
	 * For a JL object whose parameter has at least two characters, everything after the first two
	 * is the parameter; "ABCD" gives "CD" and "AB" gives "". Shorter parameters are returned as
	 * they are.
	 */
	public String getTelbetixObjectJLParametro() {
		return isJLTelbetixObject() && (getTelbetixObject().getParametro().length() > 1) ? 
				getTelbetixObject().getParametro().substring(2) : getTelbetixObject().getParametro();
	}

	/**
	 * Counterpart of the method above: the first two characters of the parameter become the type,
	 * so "ABCD" gives "AB". Otherwise the object's own type is kept.
	 */
	public String getTelbetixObjectJLTipo() {
		return isJLTelbetixObject() && (getTelbetixObject().getParametro().length() > 1) ? 
				getTelbetixObject().getParametro().substring(0, 2) : getTelbetixObject().getTipo();
	}
	
	@Override
	public List<TelbetixObject> getTelbetixObjectList() {
		if (telbetixObjectList == null) {
			telbetixObjectList = new LinkedList<>();
			TelbetixObject multicodeObject = isJLTelbetixObject() ? getTelbetixObjectFromJL() : getTelbetixObject();
			// The separator is quoted so characters such as "|" are matched literally rather than
			// as regex syntax. Empty pieces are skipped, so "A;;B" with ";" yields two objects, A
			// and B.
			for (String code : multicodeObject.getCodice().split(Pattern.quote(getJLSeparator()))) {
				if (!code.isEmpty())
					telbetixObjectList.add(new TelbetixObject(multicodeObject.getTipo(), multicodeObject.getParametro(), code));
			}
		}
		return telbetixObjectList;
	}

	

	public TelbetixTreeNode getTelbetixTreeNode() {
		return telbetixTreeNode;
	}

	public String getStyle() {
		return null;
	}

	public String getSubmitLabel() {
		return getAttributeValue("SubmitLabel");
	}

	public String getSubmitPosition() {
		return getAttributeValue("SubmitPosition");
	}

	@Override
	public String getTesto() {
		return null;
	}

	public String getTfk() {
		return null;
	}

	public String getToProcess() {
		return getKey();
	}

	public Object getUploadedFile() {
		return uploadedFile;
	}

	@Override
	public String getUseAs() {
		return null;
	}

	@Override
	public String getValue() {

		// With no object the value is an empty string, never null.
		TelbetixObject so = getTelbetixObject();

		if (null != so)
			return getTelbetixObject().getCodice();

		return "";
	}

	public boolean hasDefaultValue() {
		return existsAndNotEmptyAttribute(DEFAULT_VALUE);
	}

	public boolean hasDescrMode() {
		// True only when Ext exists and its DescrMode entry is non-blank; a missing entry reads as
		// the empty string.
		if (getExtension() != null)
			return !getExtAttributeByName("DescrMode").trim().isEmpty();

		return false;
	}

	public boolean hasFilePath() {
		return existsAndNotEmptyAttribute(FILE_PATH);
	}

	public boolean hasKeepImgName() {
		// Defaults to true: the flag is false only when the attribute is present and is not "Yes"
		// in any case.
		return !existsAndNotEmptyAttribute("KeepImgName")
				|| "Yes".equalsIgnoreCase(getResolvedAttributeValue("KeepImgName"));
	}

	public boolean hasOpenItem() {
		return existsAndNotEmptyAttribute(OPEN_ITEM);
	}

	public boolean hasSelectRow() {
		return existsAndNotEmptyAttribute(SELECT_ROW);
	}

	public Integer getSelectRow() {
		Integer selectRow = null;
		// A missing or non-numeric attribute makes Integer.valueOf throw NumberFormatException,
		// which is printed and leaves the result null.
		try {
			selectRow = Integer.valueOf(getResolvedAttributeValue(SELECT_ROW));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return selectRow;
	}

	public boolean isAutocomplete() {
		// These widget checks compare the GraphComp with one constant, so each is false when no
		// GraphComp is set.
		return GraphComp.ACP.equals(getGraphComp());
	}

	public boolean isBarcode() {
		return GraphComp.BCD.equals(getGraphComp());
	}

	public boolean isButton() {
		return false;
	}

	@Override
	public boolean isCheckbox() {
		return GraphComp.CHK.equals(getGraphComp());
	}

	public boolean isClearOnSubmit() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ClearOnSubmit"));
	}

	@Override
	public boolean isColor() {
		return GraphComp.CLP.equals(getGraphComp());

	}

	public boolean isCombo() {
		return GraphComp.CMB.equals(getGraphComp());
	}

	public boolean isConfiguration() {
		return false;
	}

	@Override
	public boolean isDate() {
		return GraphComp.CAL.equals(getGraphComp());
	}

	@Override
	public boolean isDec() {
		return false;
	}

	@Override
	public boolean isDecde() {
		return false;
	}

	public boolean isDescriptionField() {
		return false;
	}

	@Override
	public boolean isDisabled() {
		return false;
	}

	public boolean isDynamicCombo() {
		return false;
	}

	public boolean isEditor() {
		return GraphComp.EDT.equals(getGraphComp());
	}

	@Override
	public boolean isFieldDecodeSupported() {
		return false;
	}

	@Override
	public boolean isFile() {
		return GraphComp.FUP.equals(getGraphComp());
	}

	@Override
	public boolean isFileReader() {
		return GraphComp.FRE.equals(getGraphComp());
	}

	public boolean isGraph() {
		return GraphComp.GRA.equals(getGraphComp());
	}

	public boolean isGraphComp() {
		return null != getGraphComp();
	}

	@Override
	public boolean isGraphicImage() {
		return GraphComp.IMG.equals(getGraphComp());
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public boolean isJLTelbetixObject() {
		return getTelbetixObject().isJLTelbetixObject();
	}

	public boolean isKeyboard() {
		return GraphComp.KEY.equals(getGraphComp());
	}

	@Override
	public boolean isOggettoGenerico() {
		// A type that is blank, "*" or "**" after trimming marks a generic object; a null type
		// throws here.
		String tp = getTelbetixObject().getTipo().trim();
		return "**".equals(tp) || "".equals(tp) || "*".equals(tp);
	}

	@Override
	public boolean isText() {
		String tp = getTelbetixObject().getTipo().trim();
		String pa = getTelbetixObject().getParametro().trim();
		// Requires type "J1" and a trimmed parameter of exactly "TXT" or "STR".
		return "J1".equals(tp) && (pa.equals("TXT") || pa.equals("STR"));
	}

	@Override
	public boolean isLoadComboValues() {
		return loadComboValues;
	}

	@Override
	public boolean isMemo() {
		return GraphComp.MEM.equals(getGraphComp());
	}

	@Override
	public boolean isModified() {
		return false;
	}

	public boolean isMultiComplete() {
		return GraphComp.AML.equals(getGraphComp());
	}

	public boolean isMultiValues() {
		return GraphComp.MLV.equals(getGraphComp());
	}

	@Override
	public boolean isNumber() {
		return GraphComp.INR.equals(getGraphComp());
	}

	@Override
	public boolean isPassword() {
		return GraphComp.PWD.equals(getGraphComp());
	}

	public boolean isPickList() {
		return GraphComp.PCK.equals(getGraphComp());
	}

	public boolean isPlaceHolder() {
		return false;
	}

	public boolean isPositiveNumber() {
		return getTelbetixObject().isPositiveNumber();
	}

	@Override
	public boolean isProgressBar() {
		return GraphComp.PGB.equals(getGraphComp());
	}

	@Override
	public boolean isRadio() {
		return GraphComp.RAD.equals(getGraphComp());
	}

	@Override
	public boolean isRange() {
		return GraphComp.RNG.equals(getGraphComp());
	}

	@Override
	public boolean isRating() {
		return GraphComp.RTG.equals(getGraphComp());
	}

	@Override
	public boolean isSearch() {
		return false;
	}

	@Override
	public boolean isSelectBooleanButton() {
		return GraphComp.BLB.equals(getGraphComp());
	}

	public boolean isSelectManyButton() {
		return GraphComp.BTM.equals(getGraphComp());
	}

	public boolean isSelectManyCheckbox() {
		return GraphComp.CHL.equals(getGraphComp());
	}

	@Override
	public boolean isSelectManyConfig() {
		return false;
	}

	public boolean isSelectManyMenu() {
		return GraphComp.LST.equals(getGraphComp());
	}

	public boolean isSelFirst() {
		return "Yes".equalsIgnoreCase(getAttributeValue("SelFirst"));
	}

	public boolean isShowSubmit() {
		return "Yes".equalsIgnoreCase(getAttributeValue("ShowSubmit"));
	}

	public boolean isSelectOneButton() {
		return GraphComp.BTO.equals(getGraphComp());
	}

	public boolean isSignature() {
		return GraphComp.SIG.equals(getGraphComp());
	}

	public boolean isSlider() {
		return GraphComp.SLD.equals(getGraphComp());
	}

	public boolean isSortInput() {
		return GraphComp.ASD.equals(getGraphComp());
	}

	@Override
	public boolean isSpinner() {
		return GraphComp.SPN.equals(getGraphComp());
	}

	public boolean isSwitch() {
		return GraphComp.SWT.equals(getGraphComp());
	}

	public boolean isTable() {
		return false;
	}

	public boolean isTextField() {
		return GraphComp.ITX.equals(getGraphComp());
	}

	@Override
	public boolean isTime() {
		return GraphComp.TIM.equals(getGraphComp());
	}

	public boolean isTimePicker() {
		return GraphComp.TPK.equals(getGraphComp());
	}

	public boolean isChips() {
		return GraphComp.CHI.equals(getGraphComp());
	}
	

	@Override
	public void setAutoEnter(boolean autoEnter) {
	}

	@Override
	public void setComboFun(String combofun) {
	}

	@Override
	public void setComboValues(List<TelbetixObject> comboValues) {
		this.comboValues = comboValues;
	}

	@Override
	public void setCtl(String ctl) {
	}

	public void setDynamicSearch(String dynamicSearch) {
	}

	public void setExtension(String extension) {
	}

	public void setFieldAsBoolean(boolean value) {
		// False is stored as the empty code, not as "0", matching the read rule that only "1" is
		// true.
		if (value)
			this.setValue("1");
		else
			this.setValue("");
	}

	public void setFieldAsDate(Date date) {
		// A null date leaves the current value untouched, unlike setFieldAsTime, which clears it.
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
			this.setValue(sdf.format(date));
		}
	}

	public void setFieldAsInt(int value) {
		setValue(String.valueOf(value));
	}

	public void setFieldAsNumber(BigDecimal bd) {
		getTelbetixObject().setCodiceFromNumber(bd);
	}

	public void setFieldAsTime(Date date) {
		// Formatting needs a time or time-picker widget, a date and a time pattern; any other
		// non-null date is ignored without changing the value.
		if ((isTime() || isTimePicker()) && null != date && null != getTelbetixObject().getTimePattern()) {
			SimpleDateFormat timeFormat = new SimpleDateFormat(getTelbetixObject().getTimePattern());
			this.setValue(timeFormat.format(date));
		}
		if (date == null)
			this.setValue("");
	}

	public void setFmt(String fmt) {
	}

	public void setGraphComp(GraphComp graphComp) {
		this.graphComp = graphComp;
	}

	public void setGroup(String group) {
	}

	public void setIndex(int index) {
	}

	@Override
	public void setIO(String io) {
	}

	public void setLength(String length) {
	}

	public void setLoadComboValues(boolean loadComboValues) {
		this.loadComboValues = loadComboValues;
	}

	@Override
	public void setMessage(TelbeTixMessage message) {
	}

	@Override
	public void setName(String name) {
	}

	public void setNonEsi(String nonEsi) {
	}

	@Override
	public void setObb(String obb) {
	}

	@Override
	public void setOldValue(String oldValue) {
	}

	public void setPfk(String pfk) {
	}

	public void setRoot(TelbetixTreeNode root) {
		this.root = root;
	}

	public void setTelbetixObject(TelbetixObject o) {
		TelbetixObject fTelbetixObject = o;
		// A null argument becomes an empty object that keeps the current type and parameter class,
		// so clearing a field does not lose its kind.
		if (fTelbetixObject == null) {
			fTelbetixObject = new TelbetixObject();
			if (null != getTelbetixObject())
				fTelbetixObject.setTelbetixClass(getTelbetixObject().getTelbetixClass());
			fTelbetixObject.setCodice("");
			fTelbetixObject.setTesto("");
		}
		TelbetixObject so = getTelbetixObject();
		if (so == null) {
			// With no current object, a new one is built from the argument's canonical form
			// instead of sharing the argument.
			this.telbetixObject = new TelbetixObject(fTelbetixObject.getCanonicalForm());
		} else {
			// An existing object is updated in place. The code goes through setValue so the tree
			// node follows and the cached object list is dropped if it no longer matches.
			so.setTelbetixClass(fTelbetixObject.getTelbetixClass());
			so.setTesto(fTelbetixObject.getTesto());
			this.setValue(fTelbetixObject.getCodice());
			so.setExec(fTelbetixObject.getExec());
		}

		
	}

	public void setTelbetixObjectList(List<TelbetixObject> objects) {
	    // The list is stored before the codice is rebuilt; because the joined codes below equal
	    // the new codice, the setValue call inside setTelbetixObject keeps this list rather than
	    // discarding it.
	    telbetixObjectList = objects;
	    // Carrier object with the field's current type and parameter and an empty codice, into
	    // which the joined codes are written.
	    TelbetixObject telbetixObjectMulticode = null == getTelbetixObject() ? new TelbetixObject() : new TelbetixObject(getTelbetixObject().getTipo(), getTelbetixObject().getParametro(), ""); 	
		if (null != objects) {
		    boolean multipleValues = false;
		    if (isGraphComp()) {
				String attrName = getGraphComp().getXmlAttributeValue() + "Dup";
				// The "<component>Dup" entry, read through the one-argument lookup, decides
				// whether repeated codes are kept.
				multipleValues = "Yes".equalsIgnoreCase(this.getExtAttributeByName(attrName));
			}
		    
		    String codes;
		    if (multipleValues) {
		    	codes = objects.stream().map(TelbetixObject::getCodice).collect(Collectors.joining(getJLSeparator()));
		    } else {
			    // Without Dup, repeats are removed by equals while keeping the first-seen order;
			    // objects A, B, A with ";" produce the list A, B and the codice "A;B".
			    telbetixObjectList = telbetixObjectList.stream().distinct().collect(Collectors.toList());
			    codes = telbetixObjectList.stream().map(TelbetixObject::getCodice).collect(Collectors.joining(getJLSeparator()));
		    }
		    telbetixObjectMulticode.setCodice(codes);
			setTelbetixObject(telbetixObjectMulticode);
		} else {
			// A null list clears the codice through the empty carrier; the list stays null, so
			// updateTreeNodeList below leaves the tree nodes as they were.
			setTelbetixObject(telbetixObjectMulticode);
		}	
		updateTreeNodeList();
	}

	public void setTelbetixTreeNode(TelbetixTreeNode telbetixTreeNode) {
		this.telbetixTreeNode = telbetixTreeNode;
	}

	public void setStyle(String style) {
	}

	public void setTfk(String tfk) {
	}

	public void setUploadedFile(Object uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	@Override
	public void setUseAs(String useAs) {
	}

	@Override
	public void setValue(String value) {
		String newCodice;
		// Null is stored as the empty code, so getValue never returns null once an object exists.
		if (null != value)
			newCodice = value;
		else
			newCodice = "";
		if (getTelbetixObject() != null) {
			getTelbetixObject().setCodice(newCodice);
		}
		// Keeps the selected tree node's object in step with the field's own object.
		if (getTelbetixTreeNode() != null && getTelbetixTreeNode().getUserObject() != null)
			getTelbetixTreeNode().getUserObject().setCodice(newCodice);
		// the object list follows the value
		if (telbetixObjectList != null && !newCodice.equals(telbetixObjectList.stream().map(TelbetixObject::getCodice).collect(Collectors.joining(getJLSeparator()))))
			telbetixObjectList = null;
	}

	@Override
	public String toString() {
		// Shows only the widget kind, as "Type: " followed by the GraphComp, or null if none is
		// set.
		return MessageFormat.format("Type: {0}", getGraphComp());
	}


	public String getSecureID() {
		// The field key with "_fld" appended; getKey must not return null here.
		return getKey().concat("_fld");
	}

	public void setInputDataContext(InputDataContext inputDataContext) {

	}

	public RowVariableContext getFormVariables() {
		// Returns a new, empty context on every call, so changes to it are not kept.
		return new RowVariableContext();
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public boolean isInsertEnabled() {
		return false;
	}

	public boolean isPopupEnabled() {
		return false;
	}

	public void setInsertEnabled(boolean insertEnabled) {

	}

	public void setPopupEnabled(boolean popupEnabled) {

	}
	
	

	public boolean isTreenodeLoaded() {
		return treenodeLoaded;
	}

	public void setTreenodeLoaded(boolean treenodeLoaded) {
		this.treenodeLoaded = treenodeLoaded;
	}

	public String getFieldStyle() {
		return null;
	}

	public String getLabelStyle() {
		return null;
	}

	public void setFieldStyle(String fieldStyle) {

	}

	public void setLabelStyle(String labelStyle) {

	}
	

	public List<TelbetixTreeNode> getTreeNodeList() {
		// Never returns null; a missing list is replaced by an empty one that is kept.
		if (treeNodeList == null) 
			treeNodeList = new ArrayList<>();
		return treeNodeList;
	}

	public void setTreeNodeList(List<TelbetixTreeNode> treeNodeList) {
		this.treeNodeList = treeNodeList;
		// The user objects go through setTelbetixObjectList, whose updateTreeNodeList replaces the
		// list just stored with new nodes. The caller's list is therefore not the one kept, and
		// without Dup any repeated objects are dropped from it.
		if (treeNodeList != null)
			setTelbetixObjectList(this.treeNodeList.stream().map(treeNode -> treeNode.getUserObject())
					.collect(Collectors.toList()));
	}
	
	

	public String getRangeMin() {
		String min;
		String value = getValue();
		// A blank value takes the range default from FieldHelper.
		if (value == null || value.trim().isEmpty()) {
			min = FieldHelper.getRangeDefaultValue(this);
		} else {
			String[] split = FieldHelper.getSplitValue(this);
			if (split.length > 0) {
				// The first element of the split value is the lower bound.
				min = split[0];
			} else {
				min = FieldHelper.getRangeDefaultValue(this);
			}
		}
		return min;
	}

	public String getRangeMax() {
		String max;
		String value = getValue();
		if (value == null || value.trim().isEmpty()) {
			max = FieldHelper.getRangeDefaultValue(this);
		} else {
			String[] split = FieldHelper.getSplitValue(this);
			// With one element it serves as both bounds, so a split of ["5"] gives a maximum of
			// "5"; with none, the range default applies.
			if (split.length > 1) {
				max = split[1];
			} else if (split.length > 0) {
				max = split[0];
			} else {
				max = FieldHelper.getRangeDefaultValue(this);
			}

		}
		return max;
	}

	public void setRangeMin(String rangeMin) {
		FieldHelper.setRangeMinValue(this, rangeMin);
	}

	public void setRangeMax(String rangeMax) {
		FieldHelper.setRangeMaxValue(this, rangeMax);
	}

	public List<TelbetixObject> getOriginalDoggs() {
		if (originalDoggs == null)
			originalDoggs = new ArrayList<>();
		return originalDoggs;
	}

	public void setOriginalDoggs(List<TelbetixObject> originalDoggs) {
		this.originalDoggs = originalDoggs;
	}

	public String getFieldText() {
		return null;
	}

	public void setFieldText(String fieldText) {
		
	}

	public List<UploadedFile> getUploadedFiles() {
		return null;
	}

	public void setUploadedFiles(List<UploadedFile> uploadedFiles) {
		
	}
	
	public Boolean getSwitchedDisable() {
		return false;
	}
	
	public void setSwitchedDisable(Boolean switchedDisable) {
		
	}
	
	public void setSfk(String sfk) {
	}
	
	public String getSfk() {
		return null;
	}

	public void clearTelbetixObject() {
		// Afterwards the methods that dereference the object throw until a new one is set;
		// setTelbetixObject(null) then creates an empty one, with no class to copy.
		this.telbetixObject = null;
		this.telbetixObjectList = null;
	}

	public String getMinValueAsString() {
		// Non-numeric objects get a fixed floor of "0", whatever Ext says.
		if (!getTelbetixObject().isNumber()) {
			return "0";
		}
		if (isGraphComp()) {
			String min = getExtAttributeByName(getGraphComp().getXmlAttributeValue(), "Min");
			if (min != null && !min.trim().isEmpty()) {
				return min;
			}
		}
		// The fallback is negative nines as wide as getLength, so length "3" gives "-999" and the
		// default "15" gives fifteen nines; a non-numeric Len makes parseInt throw
		// NumberFormatException.
		return "-" + StringUtils.repeat("9", Integer.parseInt(this.getLength()));
	}

	public String getMaxValueAsString() {
		// Non-numeric objects get a fixed ceiling of "100".
		if (!getTelbetixObject().isNumber()) {
			return "100";
		}
		if (isGraphComp()) {
			String max = getExtAttributeByName(getGraphComp().getXmlAttributeValue(), "Max");
			if (max != null && !max.trim().isEmpty()) {
				return max;
			}
		}
		// Positive mirror of the minimum: length "3" gives "999".
		return StringUtils.repeat("9", Integer.parseInt(this.getLength()));
	}
	
	public BigDecimal getFieldAsSpinner() {
		// Same conversion as getFieldAsNumber, read through the object's numeric form.
		return getTelbetixObject().asNumber();
	}

	public void setFieldAsSpinner(BigDecimal value) {
		getTelbetixObject().setCodiceFromNumber(value);
	}

	public boolean isInError() {
		return false;
	}

	public String getJLSeparator() {
		if (isGraphComp()) {
			// The "Sep" entry is trimmed, so a blank or whitespace-only setting falls back to ";".
			String sep = getExtAttributeByName(getGraphComp().getXmlAttributeValue(), "Sep");
			if (sep != null && !sep.trim().isEmpty()) {
				return sep.trim();
			}
		}
		return ";";
	}

	public void updateTreeNodeList() {
		// A null object list leaves the tree nodes untouched; otherwise each object gets a new
		// node, replacing the previous list.
		if (telbetixObjectList != null) {
			treeNodeList = telbetixObjectList.stream()
					.map(so -> new TelbetixTreeNode(so))
					.collect(Collectors.toList());
		}
	}

}
