package it.zenviro.transformer.smeupobj.input;

/**
 * Runs the *INIT of an update service: the Fld elements of its reply give the initial values of a new record
 * (see {@link XMLToInputPanelUpdate}).
 */
public class FUNToInputPanelInit extends FUNToInputPanelForm {
}
