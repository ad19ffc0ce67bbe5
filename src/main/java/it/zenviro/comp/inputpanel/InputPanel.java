/*
 * Input-panel component that wraps a TelbetixForm and takes its behaviour from resolved setup
 * attributes, mostly under the INP key. Most getters turn an attribute into either a flag or a
 * string that falls back to "" or a default when missing. The flags compare against "Yes", with or
 * without case depending on the method. Layout decisions chain together: a named Layout overrides
 * isInline, and isLabelOnTop builds on isInline and Position. The form must be set before
 * getToProcess, getVisibleFields, isConfirmEnabled or isShowSubmit is called. Visible fields are
 * read from the form once and then cached.
 */
package it.zenviro.comp.inputpanel;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.LayoutContainer;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.UpdaterComponent;
import it.zenviro.dyn.Dynamism;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.input.InputDataContext;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputPanel extends TelbetixDataComponent
    implements LayoutContainer, InputDataContext, UpdaterComponent {

  private static final long serialVersionUID = 1L;
  private static final String UPINLINE = "UPINLINE";
  private static final String LAYOUT_INLINE = "LayoutInline";
  private static final String DEFAULT_SEZ_TYPE = "Tab";

  /**
   * Math.random lies in [0,1) and the cast truncates, so the suffix is 0 to 99. For example, 0.437
   * * 100 gives 43, which makes the content "Dati Input Panel43".
   */
  int contentSuffix = (int) (Math.random() * 100);

  private String content = "Dati Input Panel" + contentSuffix;

  private String serviceInstanceId;

  private TelbetixForm telbetixForm;

  private String setupInfo = null;

  private String layoutDebug;

  /**
   * Filled on the first getVisibleFields call. It is not refreshed when the form changes, only
   * replaced through setVisibleFields.
   */
  private List<InputField> visibleFieldsCache;
  private final Map<String, MultipleConfiguratorField> multiConfigFields = new HashMap<>();
  /**
   * This class only exposes the map through getCache and never fills it itself.
   */
  private final Map<Object, TelbetixTable> cache = new HashMap<>();

  private List<String> listOfLayoutRemappedButtons;

  public Map<Object, TelbetixTable> getCache() {
    return cache;
  }

  @Override
  public ComponentType getComponentType() {
    return ComponentType.INP;
  }

  /**
   * @return the content
   */
  public String getContent() {
    return content;
  }

  @Override
  public String getDebugInfo() {
    // Returns null when there is no form or the form has no debug info.
    if ((null != getTelbetixForm()) && (null != getTelbetixForm().getDebugInfo())) {
      return getTelbetixForm().getDebugInfo();
    }
    return null;
  }

  public String getFieldsPerCol() {
    return getResolvedAttributeValue(SetupKey.INP, "FldPerCol");
  }

  public String getLabelMode() {
    return getResolvedAttributeValue(SetupKey.INP, "LabelMode");
  }

  public String getLayoutName() {
    return getResolvedAttributeValue("Layout");
  }

  public Map<String, MultipleConfiguratorField> getMultiConfigFields() {
    return multiConfigFields;
  }

  public String getPosition() {
    var position = getResolvedAttributeValue(SetupKey.INP, "Position");
    // A missing Position becomes "", so callers get an empty string instead of null.
    return position == null ? "" : position;
  }

  public Boolean getReadOnly() {
    // An absent attribute gives false, because equalsIgnoreCase(null) is false.
    return "Yes".equalsIgnoreCase(getResolvedAttributeValue(SetupKey.INP, "ReadOnly"));
  }

  @Override
  public String getServiceInstanceId() {
    return serviceInstanceId;
  }

  public TelbetixForm getTelbetixForm() {
    return telbetixForm;
  }

  public String getToProcess() {
    // Multi-format forms process the whole naming container. Otherwise the id is built from the
    // service instance id, so "7" gives "inpDCS_7".
    if (getTelbetixForm().isMultiFormat()) {
      return "@namingcontainer";
    } else {
      return "inpDCS_" + getServiceInstanceId();
    }
  }

  @Override
  public List<ComponentType> getViewAs() {
    return VIEWAS_TABLE;
  }

  @Override
  public String getUpdExt() {
    var updExt = getResolvedAttributeValue(SetupKey.INP, "UpdExt");
    return updExt == null ? "" : updExt;
  }

  @Override
  public String getUpdPar() {
    var updPar = getResolvedAttributeValue(SetupKey.INP, "UpdPar");
    return updPar == null ? "" : updPar;
  }

  @Override
  public String getUpdSvc() {
    var updSvc = getResolvedAttributeValue(SetupKey.INP, "UpdSvc");
    return updSvc == null ? "" : updSvc;
  }

  public List<InputField> getVisibleFields() {
    // The cache is null-checked, so an empty list stays cached, while a null result from the form
    // makes every call query the form again.
    if (null == visibleFieldsCache) {
      visibleFieldsCache = getTelbetixForm().getVisibleInputFields();
    }
    return visibleFieldsCache;
  }

  public void setVisibleFields(List<InputField> visibleInputFields) {
    this.visibleFieldsCache = visibleInputFields;
  }

  public boolean hasAutomaticDynamism() {
    List<Dynamism> dyns = getDynamisms("changeRow");
    // addAll is called on the list that getDynamisms returns, so that list has to accept
    // additions. The result is true when any "changeRow" or "*ALL" dynamism exists.
    dyns.addAll(getDynamisms("*ALL"));
    return !dyns.isEmpty();
  }

  @Override
  public boolean hasUpdateService() {
    // getUpdSvc never returns null, so an empty string is the only case meaning no update service.
    return (getUpdSvc() != null) && !getUpdSvc().isEmpty();
  }

  public boolean isAutoDecode() {
    // AutoDecode is compared ignoring case, whereas AutoFocus and CheckboxAsSwitch need exactly
    // "Yes".
    return existsAndNotEmptyAttribute("AutoDecode")
        && "YES".equalsIgnoreCase(getResolvedAttributeValue("AutoDecode"));
  }

  public boolean isAutoFocus() {
    return existsAndNotEmptyAttribute("AutoFocus")
        && "Yes".equals(getResolvedAttributeValue("AutoFocus"));
  }

  public boolean isCheckboxAsSwitch() {
    return existsAndNotEmptyAttribute("CheckboxAsSwitch")
        && "Yes".equals(getResolvedAttributeValue("CheckboxAsSwitch"));
  }

  public boolean isColor() {
    return false;
  }

  public boolean isCombo() {
    return false;
  }

  public boolean isConfirmEnabled() {
    // Needs the form to be set. True while the form is in delete, insert or update mode.
    return telbetixForm.isInDeleteMode() || telbetixForm.isInInsertMode() || telbetixForm.isInUpdateMode();
  }

  public String getConfirmLabel() {
    if (existsAndNotEmptyAttribute("ConfirmLabel")) {
      return getResolvedAttributeValue("ConfirmLabel");
    } else {
      return null;
    }
  }

  public boolean isFieldReset() {
    return "Yes".equalsIgnoreCase(getResolvedAttributeValue("FieldReset"));
  }

  public boolean isInline() {
    // Prendiamo Layout per valore decisionale
    if ((getLayoutName() != null) && !getLayoutName().trim().isEmpty()) {
      return false;
    } else {
      return "INLINE".equalsIgnoreCase(getPosition())
          || UPINLINE.equalsIgnoreCase(getPosition())
          || "1".equalsIgnoreCase(getFieldsPerCol());
    }
  }

  public boolean isLabelOnTop() {
    // UPINLINE puts labels on top only while the panel is inline, so a named Layout turns it off.
    // UPCOLUMNS always puts labels on top.
    if (isInline() && UPINLINE.equalsIgnoreCase(getPosition())) {
      return true;
    } else {
      if ("UPCOLUMNS".equalsIgnoreCase(getPosition())) {
        return true;
      } else return false;
    }
  }

  public boolean isShowSubmit() {
    // A read-only panel never shows submit. Otherwise an explicit SubmitButton decides. Without
    // one, submit is shown when there is no update service, when updates are enabled and the form
    // has rows, or when inserts are enabled and it has none. For example, with UpdSvc set, 0 rows
    // and inserts enabled, submit is shown.
    if (getReadOnly()) {
      return false;
    } else {
      if (this.existsAndNotEmptyAttribute("SubmitButton")) {
        return "yes".equalsIgnoreCase(this.getResolvedAttributeValue("SubmitButton"));
      } else {
        return !this.hasUpdateService()
            || (((this.getTelbetixForm().updateEnabled()) && (this.getTelbetixForm().getRowCount() > 0))
                || (this.getTelbetixForm().insertEnabled() && (this.getTelbetixForm().getRowCount() <= 0)));
      }
    }
  }

  public boolean isStretched() {
    // Reads the raw attribute rather than the resolved one, and needs exactly "Yes".
    return "Yes".equals(getAttributeValue("Stretched"));
  }

  /**
   * @param content the content to set
   */
  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public void setServiceInstanceId(String serviceInstanceId) {
    this.serviceInstanceId = serviceInstanceId;
  }

  public void setTelbetixForm(TelbetixForm telbetixForm) {
    this.telbetixForm = telbetixForm;
  }

  @Override
  public String toString() {
    return "InputPanel{" + " telbetixForm=" + telbetixForm + '}';
  }

	public String getSetupInfo() {
		return setupInfo;
	}

	public void setSetupInfo(String setupInfo) {
		this.setupInfo = setupInfo;
	}

	@Override
	public String getLayoutDebug() {
		return layoutDebug;
	}

	@Override
	public void setLayoutDebug(String info) {
		this.layoutDebug = info;
	}

	@Override
	public String getCgr() {
		// Always "INP", never INT or MST
		return "INP";
	}

	public boolean showOnlyVisibleColumns() {
		return false;
	}

	/**
	 * Checks if an LayoutInline is configured
	 * 
	 * @return true if an LayoutInline is configured
	 */
	public boolean hasLayoutInline(){
		return existsAndNotEmptyAttribute(LAYOUT_INLINE);
	}

	/**
	 * Gets te LayoutInline name 
	 * 
	 * @return LayoutInline name
	 */
	public String getLayoutInline(){
		return getResolvedAttributeValue(LAYOUT_INLINE);
	}

	/**
	 * Gets the tile of the type of the singleton sections (sections also associated with a single record)
	 * 
	 * @return singleton sections type
	 */
	public String getSezType(){
		String sezType = getResolvedAttributeValue("SezType");
		// A null or empty SezType falls back to "Tab".
		return sezType != null && ! sezType.isEmpty() ? sezType : DEFAULT_SEZ_TYPE;
	}

	public boolean isTabSezType(){
		// Case-sensitive, so an explicit "Tab" or the default gives true, but "tab" gives false.
		return DEFAULT_SEZ_TYPE.equals(getSezType());
	}

	/**
	 * @return the listOfLayoutRemappedButtons
	 */
	public List<String> getListOfLayoutRemappedButtons() {
		return listOfLayoutRemappedButtons;
	}

	/**
	 * @param listOfLayoutRemappedButtons the listOfLayoutRemappedButtons to set
	 */
	public void setListOfLayoutRemappedButtons(List<String> listOfLayoutRemappedButtons) {
		this.listOfLayoutRemappedButtons = listOfLayoutRemappedButtons;
	}

	/**
	 * Verifica se lo loading deve essere visibile
	 */
	@Override
	public boolean isShowLoading(){
		// An absent or empty ShowLoading leaves the result false.
		boolean result = false;
		if (existsAndNotEmptyAttribute("ShowLoading")) {
			result = "Yes".equalsIgnoreCase(this.getResolvedAttributeValue("ShowLoading"));
		}
		return result;
	}
}
