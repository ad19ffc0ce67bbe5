package com.telbetix.grouping;

import java.util.Objects;

/**
 * One entry of DftGroup ("COL" or "COL, H"): the column rows are grouped by, and whether it is hidden.
 */
public class GroupBy {

	private String column;
	private boolean hidden;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GroupBy && Objects.equals(column, ((GroupBy) o).column);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(column);
	}
}
