/*
 * Loads matrix components from a table fetched for a function, and reacts to paging and setup
 * change events. A load first clears selection, filter and menu state, wraps the table for the UI,
 * and applies actions, setup, popup, variables and messages. It then loads the row object when one
 * is named. On a setup change it resolves the rows per page, rebuilds the data from the unwrapped
 * original with extra columns, groups rows when asked, and picks the selected row. Paging restores
 * the original data before moving to the next page.
 */
package com.telbetix.comp.matrix.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.grouping.GroupBy;
import com.telbetix.grouping.GroupHelper;
import com.telbetix.grouping.GroupedTable;
import com.telbetix.gui.PaginatorRequestEvent;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.util.LayoutProvider;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.transformer.table.ExtendedTable;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.TelbetixTableImpl;
import it.zenviro.transformer.table.TelbetixTableWrapper;
import it.zenviro.util.TelbetixID;

import java.util.Map;
import java.util.Set;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Default;
import javax.inject.Inject;

@Dependent
@Default
public class MatrixDAOTelbetix extends TelbetixTableDAO<Matrix> implements MatrixDAO {

	private static final long serialVersionUID = 1L;

	@Inject
	private LayoutProvider layoutProvider;

	/**
	 * Rows per page used when the attribute is missing, blank, unparsable or not positive.
	 */
	private static final int DEFAULT_RPP = 50;

	/**
	 * Clears state tied to the previous data, so a reload starts with no filters, selection or row
	 * menus.
	 */
	private static void reset(Matrix m) {
		m.setFilterTags(null);
		m.setSelectedRow(null);
		m.setRowObjectMenu(null);
		m.setDefaultRowObjectMenu(null);
		m.setVariableDefaultRowObjectMenu(null);
		m.setColumnsFiltersActive(null);
		m.setColumnsGroupsActive(null);
		m.setFilterComboValue(null);
		m.setFilterModified(false);
	}

	@Override
	public Matrix buildComponent(String f) {
		Matrix m = new Matrix();
		m.setKey(TelbetixID.nextUUID());
		m.setFun(f);
		return m;
	}

	LayoutProvider getLayoutProvider() {
		return layoutProvider;
	}

	private Matrix loadMatrix(Matrix m, String funToLaunch) {
		reset(m);
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		m.setData(new UITelbetixTable(table));
		m.setActions(table.getActions());
		applySetup(m, table.getSetup());
		ComponentDAO.applyUIPopup(m, table.getUIPopup());
		executeAndLogAssignments(m, m, table.getVariables());
		sendMessages(m, table.getMessages());

		if (null != m.getRowObject() && !m.getRowObject().trim().isEmpty()) {
			loadRowObject(m);
		}
		m.setActions(table.getActions());
		return m;
	}

	@Override
	public Matrix reload(Matrix matrix, String funToLaunch, Webup webup) {
		return loadMatrix(matrix, funToLaunch);
	}

	void setLayoutProvider(LayoutProvider layoutProvider) {
		this.layoutProvider = layoutProvider;
	}

	public void addPage(@Observes PaginatorRequestEvent<Matrix> e) {
		// Paging starts from the unwrapped original table, so grouping and extra-column wrappers
		// are dropped before nextPage; setup is applied again afterwards.
		e.getComp().setData(getOriginalData(e.getComp()));
		e.setTable(e.getComp().getData());
		nextPage(e);
		applySetup(e.getComp(), e.getComp().getSetup());
		if (null != e.getComp().getRowObject()
				&& !e.getComp().getRowObject().trim().isEmpty()) {
			loadRowObject(e.getComp());
		}
	}

	// unwraps the table down to the original data, dropping the extra columns added on the way
	private UITelbetixTable getOriginalData(Matrix m) {
		// Walks down the wrapper chain until the next wrapped table is a plain TelbetixTableImpl.
		// On the way, it removes each ExtendedTable's calculated column codes from the outer
		// data's column map.
		TelbetixTableWrapper table = m.getData();
		while (null != table && null != table.getWrapped()
				&& !(table.getWrapped() instanceof TelbetixTableImpl)) {
			if (table instanceof ExtendedTable) {
				((ExtendedTable) table).getExtraColumns().stream()
						.forEach(c -> m.getData().getColumnsMap().remove(c.getCalculatedColumnCode()));
			}
			if(table.getWrapped() instanceof TelbetixTableWrapper) {
				table = (TelbetixTableWrapper) table.getWrapped(); 	
			}
		}
		// Returns the innermost wrapper reached if it is a UITelbetixTable; otherwise the current
		// data is returned unchanged.
		return null != table && table instanceof UITelbetixTable ? (UITelbetixTable) table : m.getData();
	}

	public void setupChanged(@Observes SetupChangedEvent<Matrix> event) {
		Matrix m = event.getComp();
		m.resolveColumnDftSort();
		m.resolveColumnTotalAndCount();
		// Example: a ROWS_PER_PAGE value of "20" gives 20, while "abc" or "0" falls back to 50.
		int rpp = 0;
		if (m.hasRowsPerPage()) {
			String rppString = m.getResolvedAttributeValue(Matrix.ROWS_PER_PAGE);
			if (!rppString.trim().isEmpty()) {
				try {
					rpp = Integer.parseInt(rppString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		if (rpp <= 0) {
			rpp =  DEFAULT_RPP;
		}
		m.setRowsPerPage(rpp);
		if (null != m.getData()) {
			// Extra columns are added to the original data rather than to the previous wrapped
			// table, so repeated setup changes do not stack them.
			m.setData(new UITelbetixTable(addExtraColumns(m, getOriginalData(m))));
			Map<String, Boolean> sortMap = m.getColumnSortValue();
			// cerco dei gruppi
			Set<GroupBy> groups = GroupHelper.sortRowsAndReturnGroups(m, sortMap);
			// presenza DftGroup
			if (m.existsAndNotEmptyAttribute(Matrix.DFT_GROUP)) {
				// Grouping uses the groups returned by the sort, and group totals follow whether
				// column totals are active.
				GroupedTable gt = new GroupedTable(m.getData());
				if (m.existsAndNotEmptyAttribute("GroupLabelDisplay")) {
					gt.setGroupLabelTemplate(m.getGroupLabelTemplate(
							m.getResolvedAttributeValue("GroupLabelDisplay").trim()));
				}
				gt.setGroupBy(groups);
				gt.groupRows(m.isColumnsTotalsActive());
				m.setData(gt);
			}
			m.resolveColumnFilter();
			m.resolveColumnColsWidth();
			String layoutName = null;
			if (!m.isViewAsGrid()) {
				layoutName = m.getMobileCellStyle();
				m.setLayouts(getLayoutProvider().getLayout(layoutName, m));
			}
			// SelFirst selects the first row. Otherwise SelectRow is one-based, so a value of 3
			// selects data row index 2. A value above the row count keeps the current selection,
			// and zero or below clears it.
			if (m.getSelFirst() && m.getData().getRowCount() > 0) {
				m.setSelectedRow(m.getData().getDataRow(0));
			} else if (m.getSelectRow() > 0 && (m.getSelectRow() <= m.getData().getRows().size())) {
				m.setSelectedRow(m.getData().getDataRow(m.getSelectRow() - 1));
			} else if (m.getSelectRow() <= 0) {
				m.setSelectedRow(null);
			}
		}
	}

}
