package it.zenviro.transformer.smeupobj.input;

import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.interpreter.assignments.VariableAssignment;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers for fields: the two ends of a range field ({@link GraphComp#RNG}), whose value is "min&lt;sep&gt;max",
 * and the Ext attributes.
 */
public class FieldHelper {

	private static final String DEFAULT_SEPARATOR = ";";

	/**
	 * @return the Ext attribute Min of the field's component, "0" when not set
	 */
	public static String getRangeDefaultValue(InputField field) {
		String min = field.getGraphComp() == null ? null
				: field.getExtAttributeByName(field.getGraphComp().getXmlAttributeValue(), "Min");
		return min == null || min.trim().isEmpty() ? "0" : min.trim();
	}

	public static String[] getSplitValue(InputField field) {
		return field.getValue().split(Pattern.quote(separator(field)));
	}

	public static void setRangeMinValue(InputField field, String min) {
		field.setValue(min + separator(field) + end(field, 1));
	}

	public static void setRangeMaxValue(InputField field, String max) {
		field.setValue(end(field, 0) + separator(field) + max);
	}

	/**
	 * @return the Ext attribute "&lt;code&gt;Sep" of the field's component, ";" when not set
	 */
	static String separator(InputField field) {
		if (field.getGraphComp() != null) {
			String sep = field.getExtAttributeByName(field.getGraphComp().getXmlAttributeValue(), "Sep");
			if (sep != null && !sep.trim().isEmpty()) {
				return sep.trim();
			}
		}
		return DEFAULT_SEPARATOR;
	}

	/**
	 * @return the value of the assignment named attribute in the Ext assignments, "" when absent
	 */
	static String getExtAttribute(String extension, String attribute) {
		if (extension == null) {
			return "";
		}
		VariableAssignment va = AssigmentExecutor.compile(extension).getAssignment(attribute);
		return va == null ? "" : va.getVariableValue().getValue();
	}

	/**
	 * @return the Ext attribute "&lt;comp&gt;&lt;attribute&gt;" when set, otherwise its default; null for an
	 *         unknown component code
	 */
	static String getExtAttribute(String extension, String comp, String attribute) {
		Map<String, String> defaults = Defaults.defaults().get(comp);
		if (defaults == null) {
			return null;
		}
		String value = getExtAttribute(extension, comp + attribute);
		return value != null && !value.trim().isEmpty() ? value : defaults.get(attribute);
	}

	/**
	 * @return the end (0 min, 1 max) of the range in the field's value, the default when not set
	 */
	private static String end(InputField field, int index) {
		String value = field.getValue();
		if (value == null || value.trim().isEmpty()) {
			return getRangeDefaultValue(field);
		}
		String[] split = getSplitValue(field);
		return split.length > index ? split[index] : split.length > 0 ? split[0] : getRangeDefaultValue(field);
	}
}
