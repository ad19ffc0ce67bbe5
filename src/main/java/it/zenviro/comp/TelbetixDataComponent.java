/*
 * Base for components backed by a UITelbetixTable. It links the table back to its owner, exposes
 * the table's visible columns and derives the export toolbar options from the ToExcel and ToPdf
 * attributes.
 */
package it.zenviro.comp;

import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;

public abstract class TelbetixDataComponent extends BasicTelbetixUIComponent {
  private static final long serialVersionUID = 1L;

  public static final String DFT_GROUP = "DftGroup";

  UITelbetixTable data = null;

  private TelbetixTreeNode defaultRowObjectMenu;

  public UITelbetixTable getData() {
    return data;
  }

  /**
   * Gives the table a back reference to this component; passing null throws NullPointerException.
   */
  public void setData(UITelbetixTable data) {
    this.data = data;
    this.data.setComponent(this);
  }

  @Override
  public boolean showExportToExcel() {
    // Only an explicit value decides: "Yes" in any case enables export, any other non-empty value
    // disables it, and a missing or empty attribute leaves export enabled.
    if (existsAndNotEmptyAttribute("ToExcel"))
      return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ToExcel"));
    return true;
  }

  @Override
  public boolean showExportToPdf() {
    if (existsAndNotEmptyAttribute("ToPdf"))
      return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ToPdf"));
    return true;
  }

  @Override
  public boolean showToolbarExportButton() {
    return showExportToExcel() || showExportToPdf() || isPrintEnabled();
  }

  @Override
  public Boolean getShowCmdBar() {
    return Boolean.TRUE;
  }

  public TelbetixTreeNode getDefaultRowObjectMenu() {
    return defaultRowObjectMenu;
  }

  public void setDefaultRowObjectMenu(TelbetixTreeNode defaultRowObjectMenu) {
    this.defaultRowObjectMenu = defaultRowObjectMenu;
  }

  public List<Column> getVisibleColumnsFromComp() {
    // Returns null, not an empty list, while no table is set.
    return null == getData() ? null : getData().getVisibleColumnsFromComp();
  }

  public boolean hasNextButton() {
    return getUIPopup() != null && getUIPopup().getNextButton() != null;
  }
}
