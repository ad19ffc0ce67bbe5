package com.telbetix.interpreter.assignments;

/**
 * One parsed NAME(VALUE) pair. The value is kept verbatim, nested parentheses included.
 */
public class VariableAssignment {

	private final Token variableName;
	private final Token variableValue;

	public VariableAssignment(String name, String value) {
		this.variableName = new Token(name);
		this.variableValue = new Token(value);
	}

	public Token getVariableName() {
		return variableName;
	}

	public Token getVariableValue() {
		return variableValue;
	}

	@Override
	public String toString() {
		return variableName.getValue() + "(" + variableValue.getValue() + ")";
	}

	/**
	 * A piece of text of an assignment: its name or its value.
	 */
	public static class Token {

		private final String value;

		public Token(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
