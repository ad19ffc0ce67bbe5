package com.telbetix.interpreter.assignments;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The assignments of a compiled text, in source order.
 */
public class AssignmentList {

	private final List<VariableAssignment> assignments;

	public AssignmentList(List<VariableAssignment> assignments) {
		this.assignments = assignments;
	}

	public List<VariableAssignment> getAssignments() {
		return assignments;
	}

	/**
	 * @return the assignment of the given name (names ignore case, as variable names do; a later assignment
	 *         overrides an earlier one), or null when there is none
	 */
	public VariableAssignment getAssignment(String name) {
		for (int i = assignments.size() - 1; i >= 0; i--) {
			if (assignments.get(i).getVariableName().getValue().equalsIgnoreCase(name)) {
				return assignments.get(i);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return assignments.stream().map(VariableAssignment::toString).collect(Collectors.joining(" "));
	}
}
