package com.telbetix.grouping;

import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper for group functionality
 */
public class GroupHelper {
    /**
     * Attribute holding the default grouping
	 * @see GroupedTable
     */
    public static final String DFT_GROUP = "DftGroup";    
    
    // Given a TelbetixDataComponent returns true if the data is grouped by the specified column
    public static boolean isGroupedBy(TelbetixDataComponent comp, String colName){
        // Without a DftGroup attribute, data or columns, the component counts as not grouped.
        if (null!=comp.getResolvedAttributeValue(DFT_GROUP) && null!=comp.getData() && null!=comp.getData().getColumns()){
            Set<GroupBy> groupBy = GroupedTable.calculateGroupBy(comp.getResolvedAttributeValue(DFT_GROUP));
            if (null!=groupBy){
                // Matches the column code exactly, so case must agree.
                return groupBy.stream().filter(g->g.getColumn().equals(colName)).findFirst().isPresent();
            }
        }
        return false;
    }
    
    // Given a TelbetixDataComponent returns the columns the data is grouped by
    public static List<Column> getGroupsColumns(TelbetixDataComponent comp){
        List<Column> cols = new LinkedList<Column>();
        // The result is empty unless DftGroup, data and columns are all present.
        if (null!=comp.getResolvedAttributeValue(DFT_GROUP) && null!=comp.getData() && null!=comp.getData().getColumns()){
            Set<GroupBy> groupBy = GroupedTable.calculateGroupBy(comp.getResolvedAttributeValue(DFT_GROUP));
            if (null!=groupBy){
                groupBy.stream().forEach(g->{
                        // Group columns missing from the data are skipped without error. The order
                        // follows the iteration order of the GroupBy set.
                        Column c = comp.getData().getColumnByName(g.getColumn());
                        if (null!=c){
                            cols.add(c);
                        }
                });
            }
            
        }
        return cols;
    }

    /**
     * Does nothing.
     * @param columns
     * @param comp
     */
	public static void setGroupsColumns(List<Column> columns, TelbetixDataComponent comp) {
	}

    // Given a row in a TelbetixTable returns true if the row is an header row
    public static boolean isHeaderRow(Map<String,TelbetixObject> row){
        if (row != null && row.containsKey(GroupedTable.GROUPING_ROW_COLUMN_CODE)){
            // A row counts as a header only when its grouping column carries the HEADER parameter.
            return GroupedTable.HEADER.equals(row.get(GroupedTable.GROUPING_ROW_COLUMN_CODE).getParametro());
        }
        return false;
    }
    
    // Given a row in a TelbetixTable returns true if the row is an footer row
    public static boolean isFooterRow(Map<String,TelbetixObject> row){
        if (row != null && row.containsKey(GroupedTable.GROUPING_ROW_COLUMN_CODE)){
            return GroupedTable.FOOTER.equals(row.get(GroupedTable.GROUPING_ROW_COLUMN_CODE).getParametro());
        }
        return false;
    }
    
	//	 Ordina le righe per le colonne specificate in sortMap
	//	 False for ascending and true for descending, in sortMap
	//  Returns the GroupBy set
	public static Set<GroupBy> sortRowsAndReturnGroups(TelbetixDataComponent comp, Map<String,Boolean> sortMap){
		Set<GroupBy> groups = null;

		if (null!=comp.getResolvedAttributeValue(DFT_GROUP)){
			groups = GroupedTable.calculateGroupBy(comp.getResolvedAttributeValue(DFT_GROUP));
			// Group columns not already in sortMap are added to the caller's map as ascending.
			// Directions the caller set are kept.
			groups.stream().filter(g->!sortMap.containsKey(g.getColumn())).forEach(g->{sortMap.put(g.getColumn(), false);});
		}

		String[] cols = new String[sortMap.size()];
		boolean[] descs = new boolean[sortMap.size()];
		
		int x=0;
		// Sort priority follows the iteration order of sortMap, so a fixed priority needs an
		// ordered map.
		for (Map.Entry<String, Boolean> entry : sortMap.entrySet()){
		    cols[x] = entry.getKey();
		    descs[x] = entry.getValue();
		    ++x;
		}
		// With an empty sortMap the data is left unsorted.
		if (sortMap.size()>0){
		    comp.getData().sortBy(cols, descs);
		}
		// Null when the component has no DftGroup attribute.
		return groups;
	}
	
	
}
