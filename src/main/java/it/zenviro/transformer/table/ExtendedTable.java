package it.zenviro.transformer.table;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The raw data with extra columns added: each {@link ExtraColumn} becomes a column (coded by its calculated code)
 * whose cells come from the extra column's loaded data.
 */
public class ExtendedTable extends TelbetixTableWrapper {

	private static final long serialVersionUID = 1L;

	private List<ExtraColumn> extraColumns = new ArrayList<>();

	public ExtendedTable(TelbetixTable rawData) {
		super(rawData);
	}

	public List<ExtraColumn> getExtraColumns() {
		return extraColumns;
	}

	public void setExtraColumns(List<ExtraColumn> extraColumns) {
		this.extraColumns = extraColumns;
	}

	/**
	 * Adds a column for each extra column to the columns map and fills its cell in every row. Extra columns are
	 * filled in order, so one may take its source objects from an earlier one.
	 */
	public void initColumnsMap() {
		for (ExtraColumn ec : extraColumns) {
			Column dataColumn = ec.getDataColumn();
			Column column = new Column(ec.getCalculatedColumnCode());
			column.setText(null == dataColumn ? ec.getAttribute().orElse(ec.getCalculatedColumnCode()) : dataColumn.getText());
			column.setOgg(null == dataColumn ? "" : dataColumn.getOgg());
			column.setLun(null == dataColumn ? "" : dataColumn.getLun());
			getColumnsMap().put(column.getCode(), column);
			for (Map<String, TelbetixObject> row : getRows()) {
				TelbetixObject value = ec.valueFor(row.get(ec.getSourceColumn()));
				row.put(column.getCode(), null == value ? column.getColumnObject() : value.clone());
			}
		}
	}
}
