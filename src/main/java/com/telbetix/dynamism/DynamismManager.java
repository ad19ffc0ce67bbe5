package com.telbetix.dynamism;

import it.zenviro.dyn.Dynamism;

/**
 * Runs a fired dynamism: its assignments, the reload of its targets or its exec FUN.
 */
public interface DynamismManager {

	void execute(Dynamism dynamism);
}
