package com.telbetix.interpreter.assignments;

import com.telbetix.interpreter.SyntaxException;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;

import java.util.ArrayList;
import java.util.List;

public class AssigmentExecutor {

	private AssigmentExecutor() {
	}

	/**
	 * Parses blank-separated NAME(VALUE) pairs. The name is the trimmed text before a "(" at depth 0, the value runs to
	 * the matching ")" and keeps its nested parentheses (a literal parenthesis is written *{* or *}*).
	 *
	 * @throws SyntaxException when the parentheses do not balance or a name has no value
	 */
	public static AssignmentList compile(String text) {
		List<VariableAssignment> assignments = new ArrayList<>();
		StringBuilder name = new StringBuilder();
		StringBuilder value = new StringBuilder();
		int depth = 0;
		for (char c : text.toCharArray()) {
			if (c == '(') {
				if (depth > 0) {
					value.append(c);
				}
				depth++;
			} else if (c == ')') {
				if (depth == 0) {
					throw new SyntaxException("Unbalanced ')' in: " + text);
				}
				depth--;
				if (depth == 0) {
					assignments.add(new VariableAssignment(name.toString().trim(), value.toString()));
					name.setLength(0);
					value.setLength(0);
				} else {
					value.append(c);
				}
			} else if (depth > 0) {
				value.append(c);
			} else {
				name.append(c);
			}
		}
		if (depth > 0) {
			throw new SyntaxException("Unbalanced '(' in: " + text);
		}
		if (!name.toString().trim().isEmpty()) {
			throw new SyntaxException("No value for '" + name.toString().trim() + "' in: " + text);
		}
		return new AssignmentList(assignments);
	}

	/**
	 * Adds NAME(value) to the setup section of a FUN, replacing an assignment of the same name.
	 *
	 * @return the FUN text with the new setup section
	 */
	public static String addToSetupSetup(String fun, String name, String value) {
		FUN f = new FUNParser().parse(fun);
		List<VariableAssignment> assignments = compile(f.getSetupSetup()).getAssignments();
		VariableAssignment old = new AssignmentList(assignments).getAssignment(name);
		if (old != null) {
			assignments.set(assignments.indexOf(old), new VariableAssignment(name, value));
		} else {
			assignments.add(new VariableAssignment(name, value));
		}
		f.setSetupSetup(new AssignmentList(assignments).toString());
		return f.toString();
	}
}
