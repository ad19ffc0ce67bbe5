package it.zenviro.comp.gui;

import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.interpreter.assignments.VariableAssignment;
import com.telbetix.telbetix.connector.fun.FUN;

import java.io.Serializable;

/**
 * The graphic setup of a FUN: its GRAPHIC(...) section, NAME(value) pairs.
 */
public class GraphicSetup implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String SLOW_F = "SlowF";

	private final boolean slowF;

	public GraphicSetup(FUN fun) {
		VariableAssignment a = AssigmentExecutor.compile(fun.getSetupGrafico()).getAssignment(SLOW_F);
		this.slowF = a != null && "Yes".equalsIgnoreCase(a.getVariableValue().getValue().trim());
	}

	/**
	 * @return true when the setup marks the FUN as slow (SlowF(Yes)): it is not loaded now
	 */
	public boolean isSlowF() {
		return slowF;
	}
}
