package it.zenviro.util;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.ExtendedTable;
import it.zenviro.transformer.table.ExtraColumn;
import it.zenviro.transformer.table.TelbetixTable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Builds the extra columns that the "Formulas" attribute asks for. Its entries are separated by "|"; an entry of
 * four fields "SOURCE;TIPO;PARAMETRO;ATTRIBUTE" is an extra column: the attribute (all when empty) of the object
 * TIPO;PARAMETRO derived from each object of the column SOURCE (entries of three fields are formulas, see
 * {@link it.zenviro.comp.matrix.Formulas}).
 */
public class ExtraColumnsBuilder {

	private ExtraColumnsBuilder() {
	}

	public static List<ExtraColumn> getExtraColumns(String formulasAttr, ExtendedTable table) {
		List<ExtraColumn> result = new ArrayList<>();
		for (String entry : formulasAttr.trim().split("\\s*\\|\\s*")) {
			String[] fields = entry.split(";", -1);
			if (fields.length == 4) {
				ExtraColumn ec = new ExtraColumn();
				ec.setSourceColumn(fields[0].trim());
				ec.setParamType(fields[1].trim());
				ec.setRequestedObject(fields[2].trim());
				ec.setAttribute(Optional.of(fields[3].trim()));
				result.add(ec);
			}
		}
		return result;
	}

	/**
	 * @return the object type (Ogg) of the source column, looked up in the table and then among the extra columns
	 */
	public static String getColumnObject(ExtendedTable table, List<ExtraColumn> extraColumns, String sourceColumn) {
		Column column = table.getColumnByName(sourceColumn);
		if (null != column) {
			return column.getOgg();
		}
		for (ExtraColumn ec : extraColumns) {
			if (sourceColumn.equals(ec.getCalculatedColumnCode()) && null != ec.getDataColumn()) {
				return ec.getDataColumn().getOgg();
			}
		}
		return "";
	}

	/**
	 * Fills the extra_column FUN template: {0} the source object type "TIPO;PARAMETRO", {1} the derived object's
	 * tipo, {2} its parametro, {3} the attribute ("" for all), {4} the distinct source codes separated by "|"
	 * (with "(" and ")" written as "*{*" and "*}*").
	 *
	 * @return the FUN, or null when there is no source code
	 */
	public static String buildExtraColumnFUN(ExtraColumn ec, String funTemplate, List<ExtraColumn> extraColumns,
			TelbetixTable rawData) {
		Set<String> codes = new LinkedHashSet<>();
		for (Map<String, TelbetixObject> row : rawData.getRows()) {
			TelbetixObject source = sourceValue(row, ec.getSourceColumn(), extraColumns);
			if (null != source && !source.getCodice().trim().isEmpty()) {
				codes.add(source.getCodice().replace("(", "*{*").replace(")", "*}*"));
			}
		}
		if (codes.isEmpty()) {
			return null;
		}
		Column object = new Column();
		object.setOgg(ec.getObject());
		return MessageFormat.format(funTemplate, object.getCanonicalForm(), ec.getParamType(), ec.getRequestedObject(),
				ec.getAttribute().orElse(""), codes.stream().collect(Collectors.joining("|")));
	}

	/**
	 * Gives the loaded extra column its code "SOURCE_ATTRIBUTE"; without an attribute, one extra column for each
	 * attribute column of the loaded data.
	 */
	public static List<ExtraColumn> calculateColumnCode(ExtraColumn ec) {
		List<ExtraColumn> result = new ArrayList<>();
		if (ec.getAttribute().isPresent()) {
			ec.setCalculatedColumnCode(ec.getSourceColumn() + "_" + ec.getAttribute().get());
			result.add(ec);
		} else {
			List<Column> columns = new ArrayList<>(ec.getData().getColumns());
			for (Column c : columns.subList(Math.min(1, columns.size()), columns.size())) {
				ExtraColumn one = new ExtraColumn();
				one.setSourceColumn(ec.getSourceColumn());
				one.setParamType(ec.getParamType());
				one.setRequestedObject(ec.getRequestedObject());
				one.setObject(ec.getObject());
				one.setAttribute(Optional.of(c.getCode()));
				one.setData(ec.getData());
				one.setCalculatedColumnCode(ec.getSourceColumn() + "_" + c.getCode());
				result.add(one);
			}
		}
		return result;
	}

	// the row's value of the column; an extra column's value is looked up from its own source
	private static TelbetixObject sourceValue(Map<String, TelbetixObject> row, String column, List<ExtraColumn> extraColumns) {
		if (row.containsKey(column)) {
			return row.get(column);
		}
		for (ExtraColumn ec : extraColumns) {
			if (column.equals(ec.getCalculatedColumnCode())) {
				return ec.valueFor(sourceValue(row, ec.getSourceColumn(), extraColumns));
			}
		}
		return null;
	}
}
