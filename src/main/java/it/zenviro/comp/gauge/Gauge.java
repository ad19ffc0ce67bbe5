/*
 * Supplies a gauge's size style, value, bounds, thresholds and inversion flag by combining
 * per-element data with the component's own attributes. For min, max, both thresholds and the
 * inversion flag, a non-empty value on the element wins and the attribute is only a fallback, so
 * the result is null when both are absent. The element data must be set through
 * setTelbetixElementData before any of these getters is called, because they dereference it
 * without a check.
 */
package it.zenviro.comp.gauge;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.smeupele.TelbetixElementData;

public class Gauge extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;
	
	private static final String HEIGHT_ATTRIBUTE = "Height";
	private static final String WIDTH_ATTRIBUTE = "Width";
	private static final String THRESHOLD1_ATTRIBUTE = "Soglia1";
	private static final String THRESHOLD2_ATTRIBUTE = "Soglia2";
	private static final String MIN_ATTRIBUTE = "Min";
	private static final String MAX_ATTRIBUTE = "Max";
	private static final String INV_ATTRIBUTE = "Inv";
	
	private TelbetixElementData telbetixElementData;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.GAU;
	}

	/**
	 * Builds an inline CSS string from Width, then Height, and adds px unless the value already
	 * ends with %. For example, Width "50%" with Height "300" gives "width:50%;height:300px;", and
	 * with neither attribute set the result is empty.
	 */
	public String getGaugeStyle() {
		String style = "";
		if(this.existsAndNotEmptyAttribute(WIDTH_ATTRIBUTE)) {
			style += "width:" + this.getResolvedAttributeValue(WIDTH_ATTRIBUTE);
			if(!style.endsWith("%")) {
				style += "px";
			}
			style +=";";
		}
		if(this.existsAndNotEmptyAttribute(HEIGHT_ATTRIBUTE)) {
			style += "height:" + this.getResolvedAttributeValue(HEIGHT_ATTRIBUTE);
			if(!style.endsWith("%")) {
				style += "px";
			}
			style +=";";
		}
		return style;
	}
	
	public TelbetixElementData getTelbetixElementData() {
		return telbetixElementData;
	}

	public void setTelbetixElementData(TelbetixElementData telbetixElementData) {
		this.telbetixElementData = telbetixElementData;
	}
	
	public String getMin() {
		String min = null;
		// For example, an empty element min with the Min attribute "0" yields "0", while an
		// element min of "10" yields "10" whatever the attribute holds.
		if(getTelbetixElementData().getElement().getMin() != null && !getTelbetixElementData().getElement().getMin().isEmpty()) {
			min = getTelbetixElementData().getElement().getMin();
		} else if(this.existsAndNotEmptyAttribute(MIN_ATTRIBUTE)) {
			min = this.getResolvedAttributeValue(MIN_ATTRIBUTE);
		}
		return min;
	}
	
	public String getMax() {
		String max = null;
		if(getTelbetixElementData().getElement().getMax() != null && !getTelbetixElementData().getElement().getMax().isEmpty()) {
			max = getTelbetixElementData().getElement().getMax();
		} else if(this.existsAndNotEmptyAttribute(MAX_ATTRIBUTE)) {
			max = this.getResolvedAttributeValue(MAX_ATTRIBUTE);
		}
		return max;
	}
	
	public String getThreshold1() {
		String threshold1 = null;
		if(getTelbetixElementData().getElement().getThreshold1() != null && !getTelbetixElementData().getElement().getThreshold1().isEmpty()) {
			threshold1 = getTelbetixElementData().getElement().getThreshold1();
		} else if(this.existsAndNotEmptyAttribute(THRESHOLD1_ATTRIBUTE)) {
			threshold1 = this.getResolvedAttributeValue(THRESHOLD1_ATTRIBUTE);
		}
		return threshold1;
	}
	
	public String getThreshold2() {
		String threshold2 = null;
		if(getTelbetixElementData().getElement().getThreshold2() != null && !getTelbetixElementData().getElement().getThreshold2().isEmpty()) {
			threshold2 = getTelbetixElementData().getElement().getThreshold2();
		} else if(this.existsAndNotEmptyAttribute(THRESHOLD2_ATTRIBUTE)) {
			threshold2 = this.getResolvedAttributeValue(THRESHOLD2_ATTRIBUTE);
		}
		return threshold2;
	}
	
	/**
	 * Unlike the bounds, the value has no attribute fallback and is returned just as the element
	 * holds it.
	 */
	public String getValue() {
		return getTelbetixElementData().getElement().getValue();
	}
	
	/**
	 * The element's flag takes priority even when it is not "Yes", so element "No" with attribute
	 * "Yes" gives false. Only "Yes" in any letter case counts as inverted, and no value from
	 * either source gives false.
	 */
	public boolean isInv() {
		String inverted = null;
		if(getTelbetixElementData().getElement().getInv() != null && !getTelbetixElementData().getElement().getInv().isEmpty()) {
			inverted = getTelbetixElementData().getElement().getInv();
		} else if(this.existsAndNotEmptyAttribute(INV_ATTRIBUTE)) {
			inverted = this.getResolvedAttributeValue(INV_ATTRIBUTE);
		}
		return "Yes".equalsIgnoreCase(inverted);
	}
	
}
