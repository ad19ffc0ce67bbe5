package it.zenviro.comp.matrix;

import it.zenviro.transformer.table.Column;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The formula columns of the "Formulas" attribute: entries separated by "|", each "CODE;OGG;FORMULA" (a column
 * CODE of type OGG computed by the JavaScript FORMULA, where [NAME] stands for the row's value of column NAME).
 * Entries of other shapes (the extra columns, see {@link it.zenviro.util.ExtraColumnsBuilder}) are skipped.
 */
public class Formulas {

	private final Map<String, Column> formulasColumnMap = new LinkedHashMap<>();

	public Formulas(String formulasAttr) {
		for (String entry : formulasAttr.trim().split("\\s*\\|\\s*")) {
			String[] fields = entry.split(";", -1);
			if (fields.length == 3 && !fields[0].trim().isEmpty()) {
				Column column = new Column(fields[0].trim());
				column.setText(fields[0].trim());
				column.setOgg(fields[1].trim());
				column.setFormula(fields[2].trim());
				formulasColumnMap.put(column.getCode(), column);
			}
		}
	}

	public Map<String, Column> getFormulasColumnMap() {
		return formulasColumnMap;
	}
}
