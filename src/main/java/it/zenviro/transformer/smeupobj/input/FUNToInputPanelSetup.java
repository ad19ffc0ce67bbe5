package it.zenviro.transformer.smeupobj.input;

/**
 * Runs the *SETUP of an update service and applies its reply to the form: the form's flags, its fields' setup,
 * its commands and its layout (see {@link XMLToInputPanelUpdate}).
 */
public class FUNToInputPanelSetup extends FUNToInputPanelForm {
}
