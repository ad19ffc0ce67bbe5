/*
 * Classifies an element's numeric value against two thresholds: green below threshold1, yellow
 * between them inclusive, red above threshold2. The value and thresholds are parsed from the
 * element data, which must be set before any colour getter is called. Each colour's class and
 * value getters return the active CSS marker and the element value only for a lit light, and empty
 * strings otherwise. The "Inv" attribute swaps green and red but leaves yellow alone. Width,
 * graphic mode and text display come from resolved attributes.
 */
package it.zenviro.comp.sem;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.smeupele.TelbetixElementData;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Semaphore extends BasicTelbetixUIComponent {
	private static final String ACTIVE_CSS = "-telbetix-sem-active";

	private static final String DEFAULT_WIDTH = "80";
	private static final long serialVersionUID = 1L;

	private static final String WIDTH_ATTRIBUTE = "Width";

	/**
	 * Parses with the Italian locale, so "1.234,5" reads as 1234.5; null, empty or unparsable
	 * input yields null, which makes every colour check below return false.
	 */
	private static Number getValueAsNumber(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				return NumberFormat.getNumberInstance(Locale.ITALY).parse(value);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	private TelbetixElementData telbetixElementData;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SEM;
	}

	public String getGreenClass() {
		// With inversion, a red reading lights the green slot; for example, value 90 with
		// threshold2 80 is red, so this returns the active class when "Inv" is "Yes".
		if ((isGreen() && !isInverted()) || (isRed() && isInverted())) {
			return ACTIVE_CSS;
		}
		return "";
	}

	/*
	 * return the semaphore value for green style
	 */
	public String getGreenValue() {
		if ((isGreen() && !isInverted()) || (isRed() && isInverted())) {
			return telbetixElementData.getElement().getValue();
		}
		return "";
	}

	public String getRedClass() {
		if ((isRed() && !isInverted()) || (isGreen() && isInverted())) {
			return ACTIVE_CSS;
		}
		return "";
	}

	/*
	 * return the semaphore value for red style
	 */
	public String getRedValue() {
		if ((isRed() && !isInverted()) || (isGreen() && isInverted())) {
			return telbetixElementData.getElement().getValue();
		}
		return "";
	}

	public TelbetixElementData getTelbetixElementData() {
		return telbetixElementData;
	}

	public String getWidth() {
		// A width of "50%" falls back to "80", while "120" is returned unchanged.
		if (existsAndNotEmptyAttribute(WIDTH_ATTRIBUTE)) {
			// take as-is except when the size has a % suffix
			String width = getResolvedAttributeValue(WIDTH_ATTRIBUTE).trim();
			if (!width.isEmpty() && !width.endsWith("%")) {
				return width;
			}
		}
		return DEFAULT_WIDTH;
	}

	public String getYellowClass() {
		if (isYellow()) {
			return ACTIVE_CSS;
		}
		return "";
	}

	/*
	 * return the semaphore value for yellow style
	 */
	public String getYellowValue() {
		if (isYellow()) {
			return telbetixElementData.getElement().getValue();
		}
		return "";
	}

	public boolean isGraphic() {
		return existsAndNotEmptyAttribute("Type") && "Graphic".equalsIgnoreCase(getResolvedAttributeValue("Type"));
	}

	private boolean isGreen() {
		Number valore = getValueAsNumber(telbetixElementData.getElement().getValue());
		Number soglia1 = getValueAsNumber(telbetixElementData.getElement().getThreshold1());
		if (valore != null && soglia1 != null) {
			// The comparison is strict, so value 10 with threshold1 10 is not green; it is yellow
			// when threshold2 is at least 10.
			return valore.doubleValue() < soglia1.doubleValue();
		}
		return false;
	}

	public boolean isInverted() {
		return existsAndNotEmptyAttribute("Inv") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("Inv"));
	}

	private boolean isRed() {
		Number valore = getValueAsNumber(telbetixElementData.getElement().getValue());
		Number soglia2 = getValueAsNumber(telbetixElementData.getElement().getThreshold2());
		if (valore != null && soglia2 != null) {
			// The comparison is strict, so a value equal to threshold2 stays yellow, not red.
			return valore.doubleValue() > soglia2.doubleValue();
		}
		return false;
	}

	private boolean isYellow() {
		Number valore = getValueAsNumber(telbetixElementData.getElement().getValue());
		Number soglia1 = getValueAsNumber(telbetixElementData.getElement().getThreshold1());
		Number soglia2 = getValueAsNumber(telbetixElementData.getElement().getThreshold2());
		if (valore != null && soglia1 != null && soglia2 != null) {
			// Both bounds are inclusive, so yellow takes exactly the values that fall into neither
			// strict green nor strict red when threshold1 does not exceed threshold2.
			return valore.doubleValue() >= soglia1.doubleValue() && valore.doubleValue() <= soglia2.doubleValue();
		}
		return false;
	}

	public void setTelbetixElementData(TelbetixElementData telbetixElementData) {
		this.telbetixElementData = telbetixElementData;
	}

	public boolean isShowText() {
		return existsAndNotEmptyAttribute("Text") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("Text"));
	}
}
