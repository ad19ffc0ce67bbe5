package it.zenviro.transformer.table;

import com.telbetix.interpreter.RowVariableContext;

import it.zenviro.comp.UITelbetixObject;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TelbetixTableUtils {

	private TelbetixTableUtils() {
	}

	/**
	 * Completes a row against the columns: a column without a cell gets an empty cell of its type, and a column with
	 * a formula gets an empty cell carrying the formula (UITelbetixTable turns it into a computed cell).
	 */
	public static void resolveRow(Collection<Column> columns, Map<String, TelbetixObject> row) {
		for (Column c : columns) {
			TelbetixObject cell = row.get(c.getCode());
			if (hasFormula(c) && (null == cell || !hasFormula(cell))) {
				TelbetixObject formulaCell = new TelbetixObject(c.getCanonicalForm() + ";");
				formulaCell.setFormula(c.getFormula());
				row.put(c.getCode(), formulaCell);
			} else if (null == cell) {
				row.put(c.getCode(), new TelbetixObject(c.getCanonicalForm() + ";"));
			}
		}
	}

	/**
	 * Binds the row's formula cells to the row: their variables take the row's current values (numbers as
	 * "(n)") and they compute again.
	 */
	public static void addListenerIfRequired(Collection<Column> columns, Map<String, TelbetixObject> row) {
		Map<String, String> values = new HashMap<>();
		row.forEach((k, v) -> {
			if (null != v) {
				values.put(k, v.isNumber() ? "(" + v.getAsPrimitiveLiteral() + ")" : v.getAsPrimitiveLiteral());
			}
		});
		for (Column c : columns) {
			TelbetixObject cell = row.get(c.getCode());
			if (hasFormula(c) && cell instanceof UITelbetixObject
					&& null != ((UITelbetixObject) cell).getVariableContext()) {
				RowVariableContext context = ((UITelbetixObject) cell).getVariableContext();
				context.putAll(values);
				((UITelbetixObject) cell).setVariableContext(context);
			}
		}
	}

	private static boolean hasFormula(Column c) {
		return null != c.getFormula() && !c.getFormula().trim().isEmpty();
	}

	private static boolean hasFormula(TelbetixObject cell) {
		return null != cell.getFormula() && !cell.getFormula().trim().isEmpty();
	}
}
