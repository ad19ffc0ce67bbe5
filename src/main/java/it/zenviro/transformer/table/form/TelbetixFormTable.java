package it.zenviro.transformer.table.form;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.smeupobj.input.InputDataContext;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.InputFieldTelbetixTable;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of one row of a table: one field per column (only the visible columns when the owner asks so).
 * The row may be added to the table after the form is made.
 */
public class TelbetixFormTable extends TelbetixForm {

	private static final long serialVersionUID = 1L;

	private final TelbetixTable table;
	private final int rowIndex;
	private final List<InputField> fields = new ArrayList<>();

	public TelbetixFormTable(TelbetixTable table, int rowIndex, InputDataContext ctx) {
		this.table = table;
		this.rowIndex = rowIndex;
		for (Column column : table.getColumns()) {
			if (!ctx.showOnlyVisibleColumns() || !column.isHidden()) {
				fields.add(new InputFieldTelbetixTable(this, table, rowIndex, column));
			}
		}
	}

	@Override
	public List<InputField> getInputFieldList() {
		return fields;
	}

	@Override
	public int getIndexKey() {
		return rowIndex;
	}

	@Override
	public int getRowCount() {
		return table.getRowCount();
	}

	@Override
	public String getDebugInfo() {
		return table.getDebugInfo();
	}

	@Override
	public List<TelbeTixMessage> getMessages() {
		return table.getMessages();
	}
}
