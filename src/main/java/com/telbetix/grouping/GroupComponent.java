package com.telbetix.grouping;

import it.zenviro.transformer.table.Column;

import java.util.List;
import java.util.Map;

/**
 * This Component may support grouping by a set of Table columns.
 */
public interface GroupComponent {
   
	/**
	 * Get the columns used to group the table rows.
	 */
	public List<Column> getGroupsColumns();
	
	/**
	 * Set columns to use to group table rows.
	 * 
	 * @param columns
	 */
	public void setGroupsColumns(List<Column> columns);
	
	/**
	 * Whether the column has a total in the summary row.
	 */
	public Boolean getColumnHasTotal(String columnCode);
	
	/**
	 * Whether the column has an average in the summary row.
	 */
	public Boolean getColumnHasAverage(String columnCode);

	/**
	 * Whether the column has a counter in the summary row.
	 */
	public Boolean getColumnHasCount(String columnCode);
	
	/**
	 * Get map between column code and its totals.
	 */
	public Map<String, String> getColumnTotalValue();
}
