/*
 * Presents a data component's output through attribute-driven settings: a column count, a DEC
 * value, a layout name, label alignment and an update service given by UpdSvc, UpdPar and UpdExt.
 * It also stores a form, a service instance id, setup info and layout debug text, which other code
 * sets and reads. getFirstRow exposes the first row of the bound table, and getCgr is fixed to
 * "OUT".
 */
package it.zenviro.comp.out;

import com.telbetix.util.BoxExbUtil;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.LayoutContainer;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.UpdaterComponent;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputDataContext;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;
import java.util.Map;

public class OutputPanel extends TelbetixDataComponent implements LayoutContainer, InputDataContext, UpdaterComponent {

	private static final long serialVersionUID = 1L;
	private static final String COLS = "Cols";
	private static final String DEC = "Dec";
	private static final String LAYOUT = "Layout";
	
	private String layoutDebug;
	private String serviceInstanceId;
	private TelbetixForm form;
	private String setupInfo;

	/**
	 * Delegates the choice of icon for an object entirely to BoxExbUtil.
	 */
	public String buttonIcon(TelbetixObject so) {
		return BoxExbUtil.buttonIcon(so);
	}
	
	public String getCols() {
		return getResolvedAttributeValue(COLS);
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.OUT;
	}

	public String getDecode() {
		return getResolvedAttributeValue(DEC);
	}

	/**
	 * Returns "rightAlign" only when LabelAlign equals "Right" ignoring case; otherwise it returns
	 * an empty string, never null.
	 */
	public String getHtmlClass() {
		String cls = "";
		if(isRightAlign()) {
			cls = "rightAlign";
		}
		return cls;
	}

	@Override
	public String getLayoutDebug() {
		return layoutDebug;
	}
	
	public String getLayoutName() {
		return getResolvedAttributeValue(LAYOUT);
	}

	/**
	 * Returns null when no data is bound or the table has no rows; otherwise it returns the map of
	 * the first row.
	 */
	public Map<String, TelbetixObject> getFirstRow() {
		if(this.getData() != null && !this.getData().getRows().isEmpty()) {
			return this.getData().getRows().get(0);
		}
		
		return null;
	}
	
	/**
	 * Always reports VIEWAS_TABLE, whatever attributes are set.
	 */
	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}

	public boolean hasCols() {
		return existsAndNotEmptyAttribute(COLS);
	}

	public boolean hasDecode() {
		return existsAndNotEmptyAttribute(DEC);
	}
	
	public boolean hasLayout() {
		return existsAndNotEmptyAttribute(LAYOUT);
	}

	/**
	 * @param layoutDebug the layoutDebug to set
	 */
	@Override
	public void setLayoutDebug(String layoutDebug) {
		this.layoutDebug = layoutDebug;
	}
	
	public boolean isRightAlign() {
		return "Right".equalsIgnoreCase(this.getResolvedAttributeValue("LabelAlign"));
	}

	
	
	
	@Override
	public String getServiceInstanceId() {
		return serviceInstanceId;
	}

	@Override
	public void setServiceInstanceId(String serviceInstanceId) {
		this.serviceInstanceId = serviceInstanceId;
	}
	
	@Override
	public String getUpdSvc() {
		return getResolvedAttributeValue("UpdSvc");
	}
	
	@Override
	public String getUpdPar() {
		return getResolvedAttributeValue("UpdPar");
	}

	@Override
	public String getUpdExt() {
		return getResolvedAttributeValue("UpdExt");
	}
	
	@Override
	public String getCgr() {
		return "OUT";
	}
	
	/**
	 * An empty UpdSvc counts as absent, just like null; the attribute is resolved twice.
	 */
	@Override
	public boolean hasUpdateService() {
		return getUpdSvc()!=null && !getUpdSvc().isEmpty();
	}
	
	/**
	 * @return the form
	 */
	public TelbetixForm getForm() {
		return form;
	}
	
	/**
	 * @param form the form to set
	 */
	public void setForm(TelbetixForm form) {
		this.form = form;
	}

	public String getSetupInfo() {
		return setupInfo;
	}

	public void setSetupInfo(String setupInfo) {
		this.setupInfo = setupInfo;
	}

	/**
	 * Hard-wired to true for every panel.
	 */
	public boolean showOnlyVisibleColumns() {
		return true;
	}
	
}
