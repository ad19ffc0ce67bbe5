package com.telbetix.setup.wizard;

import java.io.Serializable;

/**
 * The setup wizard of the webup (its values are built by {@link SetupWizardUtils}).
 */
public class SetupWizard implements Serializable {

	private static final long serialVersionUID = 1L;
}
