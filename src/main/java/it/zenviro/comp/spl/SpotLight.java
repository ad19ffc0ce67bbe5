package it.zenviro.comp.spl;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.HashMap;
import java.util.Map;

public class SpotLight extends BasicTelbetixUIComponent {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_IMAGE = "logoTelbetix.png";
	private static final String DEFAULT_TEXT = "DefaultText";
	public static final String HISTORY_CTX = "HistoryCtx";
	public static final String SUG = "Sug";
	public static final String EXEC = "Exec";
	public static final String HINTS_SERVICE = "HintsService";
	public boolean executing = false;
	private String searchValue;
	private TelbetixTable hintsTable;
	private Map<String, TelbetixObject> rowValue;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SPL;
	}

	/**
	 * Return value of DefaultText
	 * 
	 * @return
	 */
	public String getDefaultText() {
		return getResolvedAttributeValue(DEFAULT_TEXT);
	}

	/**
	 * Return value of Exec
	 * 
	 * @return
	 */
	public String getExec() {
		return getResolvedAttributeValue(EXEC);
	}

	/**
	 * Return value of ExtraLabel. If the attribute Extra Label does not exist
	 * return an empty string ""
	 * 
	 * @return
	 */
	public String getExtraLabel() {
		// Returns "" instead of null so callers can use the value directly.
		if (!existsAndNotEmptyAttribute("ExtraLabel")) {
			return "";
		}
		return getResolvedAttributeValue("ExtraLabel");
	}

	/**
	 * Return value of HintsInput
	 * 
	 * @return
	 */
	public String getHintsInput() {
		return getResolvedAttributeValue("HintsInput");
	}

	/**
	 * Return value of HintsService. If does not exist, then return the default
	 * service.
	 * 
	 * @return
	 */
	public String getHintsService() {
		if (hasHintsService()) {
			return getResolvedAttributeValue(HINTS_SERVICE);
		}
		// Also used when HintsService is present but empty.
		return "LOCSPL_01";
	}

	/**
	 * return the hints table
	 * 
	 * @return
	 */
	public TelbetixTable getHintsTable() {
		return hintsTable;
	}

	/**
	 * select the library that contains the image.
	 * 
	 * @return
	 */
	public String getImageLibrary() {
		// Uses the same check as getImageName, so a custom image name is always paired with the
		// custom library. Change both together.
		if (!existsAndNotEmptyAttribute("CustomImage")) {
			return "images";
		} else {
			return "telbetixImages";
		}
	}

	/**
	 * Return the name of the image to display in the spotlight. If CustomImage
	 * exist use it.
	 * 
	 * @return
	 */
	public String getImageName() {
		if (!existsAndNotEmptyAttribute("CustomImage")) {
			return DEFAULT_IMAGE;
		} else {
			return getResolvedAttributeValue("CustomImage");
		}
	}

	/**
	 * return the value of the input field
	 */
	public Map<String, TelbetixObject> getRowValue() {
		// An empty map is treated like null and replaced with a new map, so a caller's empty map
		// set through setRowValue is discarded. After this call the map always has a SUG entry
		// unless a non-empty map was set without one.
		if (rowValue == null || rowValue.isEmpty()) {
			rowValue = new HashMap<>();
			rowValue.put(SUG, new TelbetixObject());
		}
		return rowValue;
	}

	/**
	 * return the search value
	 * 
	 * @return the searchValue
	 */
	public String getSearchValue() {
		return searchValue;
	}

	/**
	 * return the id of the spotlight input row
	 * 
	 * @return
	 */
	public String getSplRowSug() {
		// For example, a key "X1" gives "X1_Sug".
		return getKey() + "_" + SUG;
	}

	/**
	 * Return the value of the attribute Watermark, or an empty string if it does
	 * not exist
	 * 
	 * @return
	 */
	public String getWatermark() {
		if (!existsAndNotEmptyAttribute("Watermark")) {
			return "";
		}
		return getResolvedAttributeValue("Watermark");
	}

	/**
	 * Check if exists the DefaultText
	 * 
	 * @return
	 */
	public boolean hasDefaultText() {
		return existsAndNotEmptyAttribute(DEFAULT_TEXT);
	}

	/**
	 * Check if exists the attribute Exec.
	 * 
	 * @return
	 */
	public boolean hasExec() {
		return existsAndNotEmptyAttribute(EXEC);
	}

	/**
	 * verify if exists the HintsService
	 * 
	 * @return
	 */
	public boolean hasHintsService() {
		return existsAndNotEmptyAttribute(HINTS_SERVICE);
	}

	/**
	 * verify if the input field is present
	 * 
	 * @return
	 */
	public boolean hasSug() {
		return getRowValue().get(SUG) != null;
	}

	/**
	 * Verify if the Hints input is active
	 * 
	 * @return true, if yes
	 */
	public boolean isHints() {
		// A missing attribute does not match "Yes", so hints stay off by default.
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("Hints"));
	}

	/**
	 * retrun if the spotlight has an image to show
	 * 
	 * @return
	 */
	public boolean isShowImage() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowImage"));
	}

	/**
	 * set the hints table
	 * 
	 * @param hintsTable
	 */
	public void setHintsTable(TelbetixTable hintsTable) {
		this.hintsTable = hintsTable;
	}

	/**
	 * set the value in the input field
	 */
	public void setRowValue(final Map<String, TelbetixObject> rowValue) {
		this.rowValue = rowValue;
	}

	/**
	 * Set the input field value from DefaultText, or an empty object if it is
	 * not defined
	 */
	public void setRowDefaultValue() {
		if (rowValue == null) {
			rowValue = new HashMap<>();
		}
		// Only the SUG entry is overwritten; other entries of an existing map are kept.
		if (hasDefaultText()) {
			rowValue.put(SUG, new TelbetixObject("", "", getDefaultText()));
		} else {
			rowValue.put(SUG, new TelbetixObject());
		}
	}

	/**
	 * 
	 * @param searchValue the searchValue to set
	 */
	public void setSearchValue(final String searchValue) {
		// Null is stored as "", so after any set getSearchValue never returns null. Before the
		// first set it still returns null.
		this.searchValue = searchValue == null ? "" : searchValue;
	}
}
