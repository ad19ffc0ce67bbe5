package com.telbetix.interpreter;

import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.interpreter.assignments.VariableAssignment;
import com.telbetix.interpreter.expressions.DynamicVariable;

import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A level of variables: a component (section), a scheda or the webup. A name not found at one level is looked up in
 * the parent level.
 */
public interface VariableContext {

	Logger LOGGER = Logger.getLogger(VariableContext.class.getName());

	/**
	 * The kind of a variable-context level, used to pick the level an assignment scope writes to.
	 */
	enum ContextType {
		SEC, SCH, WUP
	}

	ContextType getContextType();

	VariableContext getParentVariableContext();

	/**
	 * @return this context followed by its enclosing contexts, nearest first
	 */
	List<? extends VariableContext> getVariableContextAnchestors();

	Map<String, String> getVariables();

	/**
	 * @return the value of the variable here, else in the parent contexts; null when unknown
	 */
	default String get(String name) {
		String value = getVariables().get(name);
		if (value == null && getParentVariableContext() != null) {
			value = getParentVariableContext().get(name);
		}
		return value;
	}

	/**
	 * Replaces each variable reference [NAME] with the value of NAME (see {@link #get(String)}); an unknown variable
	 * becomes "". A null expression gives null.
	 */
	default String evaluateExpression(String expression) {
		if (expression == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		int from = 0;
		int open = expression.indexOf('[');
		while (open >= 0) {
			int close = expression.indexOf(']', open + 1);
			if (close < 0) {
				break;
			}
			int inner = expression.lastIndexOf('[', close);
			String value = get(expression.substring(inner + 1, close));
			result.append(expression, from, inner).append(value == null ? "" : value);
			from = close + 1;
			open = expression.indexOf('[', from);
		}
		return result.append(expression.substring(from)).toString();
	}

	/**
	 * Decides an evaluated condition (a dynamism's "Enabled"): true unless it is blank or "No".
	 */
	default boolean validateExpression(String expression) {
		String condition = expression.trim();
		return !condition.isEmpty() && !"No".equalsIgnoreCase(condition);
	}

	default boolean isDynamicVariable(String name) {
		return DynamicVariable.getByKey(name) != null;
	}

	/**
	 * Runs the assignments of each scope, their values evaluated in ctx. Sec writes to this context, Ssc to the
	 * nearest enclosing scheda, Sch to the outermost scheda, Com and Loo to the webup. When no such level exists the
	 * assignment writes to this context.
	 */
	default void executeAssignments(VariableContext ctx, TelbetixVariables vars) {
		List<? extends VariableContext> anchestors = getVariableContextAnchestors();
		VariableContext nearestScheda = null;
		VariableContext outermostScheda = null;
		VariableContext webup = null;
		for (VariableContext c : anchestors) {
			if (ContextType.SCH == c.getContextType()) {
				if (nearestScheda == null) {
					nearestScheda = c;
				}
				outermostScheda = c;
			} else if (ContextType.WUP == c.getContextType() && webup == null) {
				webup = c;
			}
		}
		assign(webup, ctx, vars.getComExpressions());
		assign(nearestScheda, ctx, vars.getSscExpressions());
		assign(this, ctx, vars.getSecExpressions());
		assign(outermostScheda, ctx, vars.getSchExpressions());
		assign(webup, ctx, vars.getLooExpressions());
	}

	private void assign(VariableContext target, VariableContext ctx, List<String> expressions) {
		VariableContext t = target == null ? this : target;
		for (String expression : expressions) {
			for (VariableAssignment a : AssigmentExecutor.compile(expression).getAssignments()) {
				t.getVariables().put(a.getVariableName().getValue(), ctx.evaluateExpression(a.getVariableValue().getValue()));
			}
		}
	}

	/**
	 * Puts each object of the row in as a variable: column code → object code.
	 */
	default void putAllObjects(Map<String, TelbetixObject> row) {
		row.forEach((k, v) -> {
			if (v != null) {
				getVariables().put(k, v.getCodice());
			}
		});
	}

	/**
	 * Removes the variables that {@link #putAllObjects(Map)} put in for the row.
	 */
	default void clearVariables(Map<String, TelbetixObject> row) {
		row.keySet().forEach(getVariables()::remove);
	}
}
