package com.telbetix.interpreter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The cell values of one table row as variables, for the column formulas of that row. Names not in the row are
 * looked up in the parent context (the table's component).
 */
public class RowVariableContext implements VariableContext, Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> variables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private VariableContext parentVariableContext; // NOSONAR

	public void putAll(Map<String, String> values) {
		variables.putAll(values);
	}

	@Override
	public ContextType getContextType() {
		return ContextType.SEC;
	}

	@Override
	public VariableContext getParentVariableContext() {
		return parentVariableContext;
	}

	public void setParentVariableContext(VariableContext parentVariableContext) {
		this.parentVariableContext = parentVariableContext;
	}

	@Override
	public List<? extends VariableContext> getVariableContextAnchestors() {
		List<VariableContext> l = new LinkedList<>();
		l.add(this);
		if (parentVariableContext != null) {
			l.addAll(parentVariableContext.getVariableContextAnchestors());
		}
		return l;
	}

	@Override
	public Map<String, String> getVariables() {
		return variables;
	}
}
