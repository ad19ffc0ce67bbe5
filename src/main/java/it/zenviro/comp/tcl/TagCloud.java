/*
 * Exposes a tag cloud component's setup attributes as typed values for rendering. The setup
 * getters check that an attribute is present and non-empty, then parse its resolved text into a
 * number, string or flag, falling back to null, false or the attribute's default. getStyle turns
 * the width setting into an inline CSS declaration. The cache field holds whatever object a caller
 * stores.
 */
package it.zenviro.comp.tcl;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;

public class TagCloud extends TelbetixDataComponent {

	private static final long serialVersionUID = 1L;

	private Object cache;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.TCL;
	}

	/**
	 * Returns null when unset; a non-numeric value makes Integer.valueOf throw
	 * NumberFormatException rather than falling back.
	 */
	public Integer getMaxSize() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.MAX_SIZE.getLabel())) {
			return Integer.valueOf(getResolvedAttributeValue(TagCloudSetupAttribute.MAX_SIZE.getLabel()));
		}
		return null;
	}

	public String getLabelColumn() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.LABEL_COLUMN.getLabel())) {
			return getResolvedAttributeValue(TagCloudSetupAttribute.LABEL_COLUMN.getLabel());
		}
		return null;
	}

	public String getWeightColumn() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.WEIGHT_COLUMN.getLabel())) {
			return getResolvedAttributeValue(TagCloudSetupAttribute.WEIGHT_COLUMN.getLabel());
		}
		return null;
	}

	/**
	 * The Double getters share this pattern: null when unset and NumberFormatException on
	 * non-numeric text, so callers must handle null before unboxing.
	 */
	public Double getLowerThreshold() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.LOWER_THRESHOLD.getLabel())) {
			return Double.valueOf(getResolvedAttributeValue(TagCloudSetupAttribute.LOWER_THRESHOLD.getLabel()));
		}
		return null;
	}

	public Double getLowerAndEqualsThreshold() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.LOWER_AND_EQUALS_THRESHOLD.getLabel())) {
			return Double.valueOf(getResolvedAttributeValue(TagCloudSetupAttribute.LOWER_AND_EQUALS_THRESHOLD.getLabel()));
		}
		return null;
	}

	public Double getMinNumber() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.MIN_NUMBER.getLabel())) {
			return Double.valueOf(getResolvedAttributeValue(TagCloudSetupAttribute.MIN_NUMBER.getLabel()));
		}
		return null;
	}

	public Double getMaxNumber() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.MAX_NUMBER.getLabel())) {
			return Double.valueOf(getResolvedAttributeValue(TagCloudSetupAttribute.MAX_NUMBER.getLabel()));
		}
		return null;
	}

	/**
	 * Only a case-insensitive "yes" enables this; any other text, including "true", reads as
	 * false.
	 */
	public boolean isMinInZero() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.MIN_IN_ZERO.getLabel())) {
			return getResolvedAttributeValue(TagCloudSetupAttribute.MIN_IN_ZERO.getLabel()).equalsIgnoreCase("yes");
		}
		return false;
	}

	/**
	 * Unlike the other getters, an unset algorithm yields the enum's default value instead of
	 * null.
	 */
	public String getAlgorithm() {
		if (existsAndNotEmptyAttribute(TagCloudSetupAttribute.ALGORITHM.getLabel())) {
			return getResolvedAttributeValue(TagCloudSetupAttribute.ALGORITHM.getLabel());
		}
		return TagCloudSetupAttribute.ALGORITHM.getDefaultValue();
	}

	/**
	 * Builds "label: value; " pairs from the listed attributes, currently only WIDTH, with the
	 * label lowercased. A plain number gets "px" appended, so "300" becomes "300px", while "40%"
	 * stays as is.
	 */
	public String getStyle() {
		String styleValue = "";
		TagCloudSetupAttribute[] styleAttributes = new TagCloudSetupAttribute[] { TagCloudSetupAttribute.WIDTH };
		for (TagCloudSetupAttribute styleAttribute : styleAttributes) {
			String styleAttributeValue = styleAttribute.getLabel().toLowerCase() + ": ";
			if (existsAndNotEmptyAttribute(styleAttribute.getLabel())) {
				styleAttributeValue += getResolvedAttributeValue(styleAttribute.getLabel());
				if (!styleAttributeValue.endsWith("%")) {
					styleAttributeValue += "px";
				}
			} else {
				// The default value is appended verbatim, without the px check applied to set
				// values.
				styleAttributeValue += styleAttribute.getDefaultValue();
			}
			styleAttributeValue += "; ";
			styleValue += styleAttributeValue;
		}
		// trim drops the trailing space left by the last "; " separator.
		return styleValue.trim();
	}

	public Object getCache() {
		return this.cache;
	}

	public void setCache(Object cache) {
		this.cache = cache;
	}
}
