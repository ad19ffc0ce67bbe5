package it.zenviro.comp.updatematrix;

import com.telbetix.grouping.GroupComponent;
import com.telbetix.grouping.GroupHelper;
import com.telbetix.grouping.GroupedTable;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.UpdaterComponent;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputButton;
import it.zenviro.transformer.smeupobj.input.InputDataContext;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateMatrix extends TelbetixDataComponent implements InputDataContext, UpdaterComponent, GroupComponent {

	/**
	 * Kept fixed so serialized instances stay compatible while fields are added.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Attributo per visualizzare i risultati dell'esecuzione in formato GRID
	 */
	private static final String VIEW_AS_GRID = "ViewAsGrid";
	public static final String SHOW_GROUP = "ShowGroup"; 
	private static final String ROWS_PER_PAGE = "RowsPerPage";
	private static final String ONE_ROW_UPD = "OneRowUpd";
	private static final String BTN_POS = "ButtonsPosition";
	private static final String DFT_GROUP = "DftGroup";
	private static final String PAGINATOR_POS = "PaginatorPos";
	private static final String SCROLLABLE = "Scrollable";
	private static final String SCROLL_W = "ScrollWidth";
	private static final String SCROLL_H = "ScrollHeight";
	private static final String TOP = "Top";
	private UITelbetixTable data;
	private List<TelbetixForm> inputRows;
	// serviceInstanceId serve per associare un id univoco ad un'istanza.
	private String serviceInstanceId;
	
	
	
	
	
	private static InputField getGroupingField( TelbetixForm form) {
		if ( form != null) return form.getInputFieldByName(GroupedTable.GROUPING_ROW_COLUMN_CODE);
		else return null;
	}
	
	private static InputField getGroupingFieldLev(TelbetixForm form) {
		if ( form != null) return form.getInputFieldByName(GroupedTable.GROUPING_ROW_COLUMN_CODE_LEV);
		else return null;
	}

	/**
	 * Determinato il riferimento alla riga selezionata, e' utilizzato sia per abilitare il comando di cancellazione sia per filtrare i valori visualizzati dalle singole celle,
	 * visto che il pattern utilizzato e' l'update matrix si tratta sempre e solo di visualizzazioni.
	 */
	private int selectedRowIndex=-1;

	/**
	 * flag utilizzato per abilitare l'inizializzazione automatica delle varie componenti.
	 */
	private boolean autoInit=false;

	/**
	 * Utilizzato per salvare in "cache" eventuali tabelle da utilizzare a livello di renderer.
	 */
	private final Map<Object,TelbetixTable> cache = new HashMap<>();

	/**
	 * gestione delle righe in modalita' layout che sono determinate dal save layout.
	 */
	private TelbetixForm selectedRow;
	/**
	 * Utilizzato per caricare e gestire il forMat in modo centralizzato, facilita l'implementazione del meccanismo che regola
	 * se e' possible effettuare una cancellazione o meno
	 */
	private TelbetixForm initForm;

	private String columnCode;

	private List<InputButton> commands;

	private String setupInfo=null;
	
	/**
	 * Attributo utilizzato per l'analisi dei risultati
	 */
	private String layoutDebug;
	
	/**
	 * Numero di righe per pagina.
	 */
	private int rowsPerPage;
	
	/**
	 * Menu tecnico eseguito sulla riga alla selezione della stessa.
	 * Utilizza DefaultRowObjectMenu
	 */
	private TelbetixTreeNode defaultRowObjectMenu;

	/**
	 * Menu tecnico eseguito sulla riga alla selezione della stessa.
	 * Utilizza il valore di una qualsiasi variabile 
	 */
	private TelbetixTreeNode variableDefaultRowObjectMenu;
	
	private TelbetixTreeNode rowObjectMenu;
	
	
	public TelbetixObject footerColumnValue(String colName) {
		return null;
	}

	public boolean getAutoDecode() {
		return false;
	}

	/**
	 * Restituisce eventuali classi associate alla colonna che conterra' i pulsanti update/delete
	 */
	public String getColumnClasses() {
		String classes="";
		// The edit class goes first and the submit class last, with delete placed between them.
		if (isOneRowUpdate()) classes+="exuRowEdit,";
		if (isDeleteEnabled()) classes+="exuRowDelete,";
		if (isOneRowUpdate()) classes+=",exuRowSubmit";
		return classes;
	}

	public String getColumnCode() {
		return columnCode;
	}

	public void setColumnCode(String columnCode) {
		this.columnCode=columnCode;
	}

	/**
	 * @return eventuali colonne aggiuntive legate ai comandi update/delete se presenti
	 */
	public int getColumnSize() {
		// One base column, plus one for delete, plus two for one-row update (edit and submit).
		// With both enabled the result is 4, matching the classes built by getColumnClasses.
		int base = 1;
		if (isDeleteEnabled()) base++;
		if (isOneRowUpdate()) base+=2;
		return base;
	}

	public List<InputButton> getCommands(){
		return commands;
	}

	@Override
	public UITelbetixTable getData() {
		return data;
	}

	public String getHeaderCellClass(Column column) {
		if (column!=null) {
			TelbetixObject so = column.getColumnObject();
			// Only columns whose object class type is "NR" get the numeric cell style.
			if (null != so  && null != so.getTelbetixClass() && so.getTelbetixClass().getTipo().equals("NR"))
			{
				return "numberCell";
			}
		} return "";
	}

	/**
	 * Group sub-header rows sit among the data rows, so data row iRow is at or after position
	 * iRow. The search starts there and looks for a ROW-type grouping field whose code is iRow+1.
	 * For example, iRow 2 looks for code "3" starting from index 2.
	 */
	public TelbetixForm getInputDataRow(Integer iRow) {
		Integer i=iRow;
		
		// n.b.: i SUB-HEADER sono riga con indice zero...
		// quindi serve ottenere tale indice +1...
		String iRowA = Integer.toString(iRow+1);
		
		while( i < getInputRows().size() ) {
			TelbetixForm gr = getInputRows().get(i);
			
			if( null != gr.getInputFieldByName(GroupedTable.GROUPING_ROW_COLUMN_CODE) && 
					null != gr.getInputFieldByName(GroupedTable.GROUPING_ROW_COLUMN_CODE).getTelbetixObject() &&
					GroupedTable.ROW.equals(gr.getInputFieldByName(GroupedTable.GROUPING_ROW_COLUMN_CODE).getTelbetixObject().getParametro()) && 
					iRowA.equals( gr.getInputFieldByName(GroupedTable.GROUPING_ROW_COLUMN_CODE).getTelbetixObject().getCodice() )
			  ) {
				return gr;
			}
			i++;
		}
		
		// If no grouped row matches, the row is taken by plain position, or null when iRow is
		// outside the list.
		return (iRow >= 0 && iRow < getInputRows().size()) ? getInputRows().get(iRow): null;
	}

	public TelbetixForm getInitForm() {
		return initForm;
	}

	public String getLabelMode() {
		return getResolvedAttributeValue("LabelMode");
	}

	public String getLayoutDebug() {
		return layoutDebug;
	}

	public TelbetixForm getSelectedRow() {
		return selectedRow;
	}

	public int getSelectedRowIndex() {
		return selectedRowIndex;
	}

	public void setSelectedRow(TelbetixForm selectedRow) {
		this.selectedRow = selectedRow;
	}

	public void setSelectedRowIndex(int selectedRowIndex) {
		this.selectedRowIndex = selectedRowIndex;
	}

	/**
	 * indexOf matches by map equality, so with equal rows the first one wins. A row not in the
	 * data gives -1, which means no selection.
	 */
	public void setSelectedRowAsMatrix(Map<String,TelbetixObject> selectedRow) {
		this.selectedRowIndex = getData().getRows().indexOf(selectedRow);
	}
	
	/**
	 * Ritorna l'indice della riga selezionata
	 */
	public int getSelectRow() {
			// The attribute must resolve to an integer, otherwise parseInt throws
			// NumberFormatException. When it is absent or empty the result is -1.
			if( existsAndNotEmptyAttribute("SelectRow") )
				return Integer.parseInt(getResolvedAttributeValue("SelectRow"));
			else return -1 ;	
	}

	public Map<String,TelbetixObject> getSelectedRowAsMatrix() {
		// Null when nothing is selected or when the index is past the current data rows.
		return selectedRowIndex>=0 && getData().getRows().size()>selectedRowIndex?getData().getRows().get(selectedRowIndex):null;
	}

	/**
	 * Preleva dall'update matrix la riga selezionata.
	 */
	public TelbetixForm getSelectedRowFromMatrix() {
		// This also replaces selectedRow as a side effect. When the index is out of range,
		// selectedRow is left unchanged.
		if (selectedRowIndex>=0 && getInputRows().size()>selectedRowIndex) {
			setSelectedRow(getInputRows().get(selectedRowIndex));
			return getSelectedRow();
		} else {
			return null;
		}
	}

	public Boolean getSelFirst() {
		if( existsAndNotEmptyAttribute("SelFirst") )
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("SelFirst"));
		else return false;
	}

	public void setSetupInfo(String setupInfo) {
		this.setupInfo=setupInfo;
	}

	/**
	 * The header is shown unless the attribute explicitly says something other than Yes.
	 */
	public Boolean getShowHeader() {
		if( existsAndNotEmptyAttribute("ShowHeader") )
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowHeader"));
		else return true;
	}

	public Map<Object, TelbetixTable> getCache() {
		return cache;
	}

	/**
	 * Restituisce il contenuto di un eventuale filtro impostato per la colonna indicata
	 */
	public String getColumnFilterValue( Column column ) {
		String filterValue=column.getColumnFilterValue();
		// A column without a filter reports an empty string, never null.
		if (null==filterValue) filterValue = "";
		return filterValue;
	}
	
	@Override
	public ComponentType getComponentType() {
		return ComponentType.EXU;
	}

	@Override
	public String getDebugInfo() {
		if(null!=getData()) return getData().getDebugInfo();
		return null;
	}
	
	/**
	 * Si tratta del metodo che restituisce la definizione dell'icona da associare all'header
	 */
	public String getHeaderIconName(Column column) {
		return column.getCanonicalForm();
	}
	
	/**
	 * rimane utile nella visualizzazione in modalita' inline, restituisce la riga in inserimento
	 * @return TelbetixForm
	 */
	public TelbetixForm getNewInputRow() {
		// Returns the first row in insert mode. Any later inserting rows are ignored.
		for (TelbetixForm f : getInputRows()) {
			if (f.isInInsertMode()) return f;
		}
		return null;
	}

	public List<TelbetixForm> getInputRows() {
		return inputRows;
	}

	public String getLayoutName() {
		return getResolvedAttributeValue("Layout");
	}

	@Override
	public List<TelbeTixMessage> getMessages() {
		return getData().getMessages();
	}

	public Integer getRowsPerPage() {
		return rowsPerPage;
	}

	@Override
	public String getServiceInstanceId() {
		return serviceInstanceId;
	}

	public String getSetupInfo() {
		return setupInfo;
	}
	

	public Boolean getShowIcons() {
		if( existsAndNotEmptyAttribute("Icone") )
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("Icone"));
		else return false;
	}

	/**
	 * Whether the rows are multi-format is decided by the first input row only. An empty list
	 * falls back to the per-instance input id.
	 */
	public String getToProcess() {
		if (getInputRows().size() > 0 && getInputRows().get(0).isMultiFormat())
			return "@namingcontainer";
		else
			return "inpDCS_" + getServiceInstanceId();
	}

	@Override
	public String getUpdExt() {
		return getResolvedAttributeValue(getComponentType().getSetupKey(), "UpdExt");
	}
	
	@Override
	public String getUpdPar() {
		return getResolvedAttributeValue(SetupKey.EXU, "UpdPar");
	}
	
	@Override
	public String getUpdSvc() {
		return getResolvedAttributeValue(SetupKey.EXU, "UpdSvc");
	}

	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}

	public boolean hasFilters() {
		return false;
	}
	
	/**
	 * consente di aggiungere l'icona nell'header
	 */
	public boolean hasHeaderIcon(Column column) {
		// The icon needs icons switched on, a non-empty object on the column and a defined class
		// for it.
		return getShowIcons() && null!=column&& null!=column.getOgg() && !"".equals(column.getOgg()) && column.isTelbetixClassDefined();
	}
	
	@Override
	public boolean hasUpdateService() {
		return getUpdSvc() != null && !getUpdSvc().isEmpty();
	}

	public boolean isAutoInit() {
		return autoInit;
	}
	
	/**
	 * Restituisce true se la riga indicata deve avere il valore della colonna indicata "sganciato".<br>
	 * In pratica si verifica se il valore della riga precedente e' uguale a quello corrente attraverso il
	 * confronto con gli telbetix object.
	 */
	public static boolean isBlankValue(UpdateMatrix mat,Column col,int rowIndex) {
		// Only R columns are blanked, and the first row is never blanked. A cell is blanked when
		// its object equals the one in the same column of the previous row.
		if (!col.isRColumn()) return false;
		if (rowIndex==0) return false;
		TelbetixObject val1 = (mat.getData().getRows().get(rowIndex)).get(col.getCode());
		TelbetixObject val2 = (mat.getData().getRows().get(rowIndex-1)).get(col.getCode());
		return val1.equals(val2);
	}

	public boolean isColumnsTotalsActive() {
		return false;
	}

	/**
	 * Same precedence as the insert check: initForm first, then any input row, else false.
	 */
	public boolean isDeleteEnabled() {
		if (null!=initForm) return initForm.deleteEnabled();
		else if (null!=getInputRows())
			return getInputRows().stream().filter(form -> form.deleteEnabled()).findAny().isPresent();
		return false;
	}
	
	public boolean isFiltered() {
		// A filter made only of whitespace does not count as active.
		return getData().getColumns().stream().anyMatch(c -> c.getColumnFilterValue() != null && !c.getColumnFilterValue().trim().isEmpty());
	}
	
	public boolean isInline() {
		// Inline mode means no Layout attribute, or one made only of blanks.
		return getLayoutName() == null || getLayoutName().trim().isEmpty();
	}

	/**
	 * se true abilita il comando di inserimento
	 */
	public boolean isInsertEnabled() {
		// Precedence rule: when initForm is set it alone decides. Otherwise any single input row
		// enabling insert is enough, and with neither present the result is false.
		if (null!=initForm) return initForm.insertEnabled();
		else if (null!=getInputRows())
			return getInputRows().stream().filter(form -> form.insertEnabled()).findAny().isPresent();
		return false;
	}
	
	/**
	 * se true abilita la modalita' autoinsert, ogni riga immessa (o cancellata) scatena una richiesta di aggiornamento
	 */
	public boolean isAutoInsert() {
		// Same precedence as the insert check: initForm first, then any input row, else false.
		if (null!=initForm) return initForm.isAutoInsert();
		else if (null!=getInputRows())
			return getInputRows().stream().filter(form -> form.isAutoInsert()).findAny().isPresent();
		return false;
	}

	public boolean isOneRowUpdate() {
		return "Yes".equalsIgnoreCase(getAttributeValue(ONE_ROW_UPD));
	}

	/**
	 * Restituisce vero quando si desidera visualizzare il pulsante di Submit.
	 */
	public boolean isShowSubmit() {
			// Defaults to showing the submit button. Only an explicit value other than yes (any
			// case) hides it.
			if ( existsAndNotEmptyAttribute("SubmitButton") )
				return "yes".equalsIgnoreCase(getResolvedAttributeValue("SubmitButton"));
			else return true;
	}
	
	public boolean isShowBottomButtons() {
		if ( existsAndNotEmptyAttribute(BTN_POS)) {
			String btnPos = getResolvedAttributeValue(BTN_POS);
			return ("Both".equalsIgnoreCase(btnPos) || "Bottom".equalsIgnoreCase(btnPos) || !TOP.equalsIgnoreCase(btnPos));
		}
		return true;
	}
	
	public boolean isShowTopButtons() {
		if ( existsAndNotEmptyAttribute(BTN_POS)) {
			String btnPos = getResolvedAttributeValue(BTN_POS);
			return ("Both".equalsIgnoreCase(btnPos) || TOP.equalsIgnoreCase(btnPos) || !"Bottom".equalsIgnoreCase(btnPos));
		}
		return true;
	}

	/**
	 * Restituisce vero se un aggiornamento sara' eseguito attraverso una riga del format (riga di inserimento).
	 */
	public boolean isUpdateEnabled() {
		// Same precedence as the insert check: initForm first, then any input row, else false.
		if (null!=initForm) return initForm.updateEnabled();
		else if (null!=getInputRows())
			return getInputRows().stream().filter(form -> form.updateEnabled()).findAny().isPresent();
		return false;
	}

	public boolean isViewAsGrid() {
		// Grid view is the default. It is turned off only by an explicit value other than Yes.
		return (!existsAndNotEmptyAttribute(VIEW_AS_GRID) || "Yes".equalsIgnoreCase(getResolvedAttributeValue(VIEW_AS_GRID)));
	}

	public void setAutoInit(boolean autoInit) {
		this.autoInit = autoInit;
	}

	public void setCommands(List<InputButton> commands) {
		this.commands=commands;
	}

	@Override
	public void setData(UITelbetixTable data) {
		// The table gets a back-reference to this component. Passing null throws after the field
		// has already been assigned.
		this.data = data;
		data.setComponent(this);
	}

	public void setInputRows(List<TelbetixForm> inputRows) {
		this.inputRows=inputRows;
	}

	public void setLayoutDebug(String layoutDebug) {
		this.layoutDebug = layoutDebug;
	}

	@Override
	public void setServiceInstanceId(String serviceInstanceId) {
		this.serviceInstanceId=serviceInstanceId;
	}

	public boolean isConfirmEnabled() {
		return true;
	}
	
	public String getConfirmLabel() {
		if(existsAndNotEmptyAttribute("ConfirmLabel")) {// Eventuale etichetta per il messaggio di conferma
			return getResolvedAttributeValue("ConfirmLabel");
		}
		return null;
	}

	public boolean isEditing=false;
	
	public boolean getIsEditing() {
		return isEditing;
	}
	
	/**
	 * determina lo stato dell'exUpdate a fronte della scelta dei pulsanti di azione laterali.<br>
	 */
	public void setIsEditing(boolean val) {
	
		// Leaving edit mode clears only the index. selectedRow keeps its last form until it is set
		// again.
		isEditing=val;
		if (!isEditing) {
			selectedRowIndex=-1;
		}
	}
	
	/**
	 * Restituisce la riga in fase di editing, in funzione <br>
	 * del fatto che si tratti di una riga inserita o di una riga esistente
	 * @return TelbetixForm inputRow 
	 */
	public TelbetixForm getEditingInputRow() {
		// An inserting row takes precedence over the selected existing row. selectedRow is
		// overwritten with the result, even when that result is null.
		TelbetixForm f;
		if (null!=getNewInputRow()) {
			f=getNewInputRow();
		} else if (selectedRowIndex>=0 && getInputRows().size()>selectedRowIndex) {
			f= getInputRows().get(selectedRowIndex);
		} else f=null;
		selectedRow = f;

		return f;
	}

	public boolean isSelectable() {
		if (getDynamisms().isEmpty()) return false;
		// Selectable only if at least one dynamism reacts to an event other than Update or Check.
		return getDynamisms().stream().filter(d -> !("Update").equals(d.getEvent()) && !("Check").equals(d.getEvent())).count()>0  ;
	}
	
	public TelbetixObject getSelectedTelbetixObject() {
		String c = getColumnCode();
		TelbetixForm r = getSelectedRow();
		TelbetixObject o = null;
		// When a column code is set, a selected row must already be present. An empty or null code
		// yields null without touching the row.
		if (null != c && !c.isEmpty()) {
			o = r.getInputFieldByName(c).getTelbetixObject();
		}
		return o;
	}
	
	public String getNumCols() {
		String numCols = getResolvedAttributeValue(SetupKey.EXU, "NumCols"); 
		// With no NumCols in the EXU setup, or an empty one, the default is "100".
		if ( null == numCols || "".equals(numCols) ) numCols = "100"; 
		return numCols;
	}
	
	@Override
	public String getCgr() {
		return "EXB";
	}

	@Override
	public boolean showToolbarExportButton() {
		return showExportToExcel() || showExportToPdf();
	}

	@Override
	public boolean showExportToExcel() {
		// Export options default to enabled and are disabled only by an explicit non-Yes value.
		if( existsAndNotEmptyAttribute("ToExcel") ) 
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ToExcel"));
		else return true;
	}

	@Override
	public boolean showExportToPdf() {
		if( existsAndNotEmptyAttribute("ToPdf") )
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ToPdf"));
		else return true;
	}

	public boolean showOnlyVisibleColumns() {
		return false;
	}

	public boolean hasDftGroup() {
		return existsAndNotEmptyAttribute(DFT_GROUP) && !getResolvedAttributeValue(DFT_GROUP).isEmpty();
	}
	
	public String getDftGroup() {
		return getResolvedAttributeValue(DFT_GROUP);
	}

	@Override
	public Boolean getColumnHasAverage(String colName) {
		return Boolean.FALSE;
	}

	@Override
	public Boolean getColumnHasCount(String colName) {
		return Boolean.FALSE;
	}

	@Override
	public Boolean getColumnHasTotal(String colName) {
		return Boolean.FALSE;
	}

	@Override
	public Map<String, String> getColumnTotalValue() {
		return new HashMap<String, String>();
	}
	
	/**
	 * Verifica se la riga del format corrisponde ad un'intestazione di gruppo
	 */
	public boolean isHeaderRow( TelbetixForm form ) {
		
		// A form without a grouping field, or a null form, is never a header.
		InputField field = getGroupingField(form);
		
		if ( field != null ) {
			return GroupedTable.HEADER.equals(field.getTelbetixObject().getParametro());
		}
		return false;
	}
	
	/*
	 * usata per la grafica:
	 * imposta classi per la riga diversi in base al tipo di elemento ...
	 */
	public String getGroupedCellClass( TelbetixForm form ) {
		
		InputField field = getGroupingField(form);

		if (field != null) {
			// Example: a grouping parameter "H" with a level field of parameter "L" and code "2"
			// gives "GR-H GR-L-LEV2". Without a level object only "GR-H" is returned.
			String sty = "GR-" + field.getTelbetixObject().getParametro();
			InputField fieldLev = getGroupingFieldLev(form);
			if ((null != fieldLev) && (null != fieldLev.getTelbetixObject())) {
				// aggiungo livello del gruppo ...
				sty += " " + "GR-" + fieldLev.getTelbetixObject().getParametro() + "-LEV"
						+ fieldLev.getTelbetixObject().getCodice();
			}
			return sty;
		}
		return "";
	}
	
	/**
	 * Restituisce la posizione del paginatore
	 */
	public String getPaginatorPosition () {
		if (existsAndNotEmptyAttribute(PAGINATOR_POS))
			return getResolvedAttributeValue(PAGINATOR_POS).toLowerCase();
		return "top";
	}
	
	public boolean hasGroups() {
		// Grouping is on only when ShowGroup resolves to Yes, case-insensitive.
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue(SHOW_GROUP));
	}
	
	public boolean hasRowsPerPage() {
		return existsAndNotEmptyAttribute(ROWS_PER_PAGE);
	}

	public void setRowsPerPage(Integer rowsPerPage) {
		this.rowsPerPage=rowsPerPage;
		
	}

	@Override
	public TelbetixTreeNode getDefaultRowObjectMenu() {
		return defaultRowObjectMenu;
	}

	@Override
	public void setDefaultRowObjectMenu(TelbetixTreeNode defaultRowObjectMenu) {
		this.defaultRowObjectMenu = defaultRowObjectMenu;
	}

	public TelbetixTreeNode getVariableDefaultRowObjectMenu() {
		return variableDefaultRowObjectMenu;
	}

	public void setVariableDefaultRowObjectMenu(TelbetixTreeNode variableDefaultRowObjectMenu) {
		this.variableDefaultRowObjectMenu = variableDefaultRowObjectMenu;
	}

	public TelbetixTreeNode getRowObjectMenu() {
		return rowObjectMenu;
	}

	public void setRowObjectMenu(TelbetixTreeNode rowObjectMenu) {
		this.rowObjectMenu = rowObjectMenu;
	}

	@Override
	public String getRowObject() {
		return getData().getRowObject();
	}
	
	@Override
	public boolean isShowLoading() {
		if( existsAndNotEmptyAttribute(SHOW_LOADING) )
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue(SHOW_LOADING));
		else return false;
	}
	
	@Override
	public List<Column> getGroupsColumns() {
		return GroupHelper.getGroupsColumns(this);
	}

	@Override
	public void setGroupsColumns(List<Column> l) {
		GroupHelper.setGroupsColumns(l, this);
		
	}
	
	public void setInitForm(TelbetixForm initForm) {
		this.initForm = initForm;
	}
	
	public boolean isScrollable() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue(SCROLLABLE));
	}
	
	public String getScrollHeight() {
		return getResolvedAttributeValue(SCROLL_H);
	}
	
	public String getScrollWidth() {
		return getResolvedAttributeValue(SCROLL_W);
	}
	
	public boolean isRenderTopDefaultCommand() {
		return !isRenderBottomDefaultCommand();
	}
	
	public boolean isRenderBottomDefaultCommand() {
		// Bottom is the default. Only a ButtonsPosition resolving to Top (any case) moves the
		// default command up, and top and bottom are always mutually exclusive.
		return !TOP.equalsIgnoreCase(getResolvedAttributeValue(BTN_POS));
	}
}
