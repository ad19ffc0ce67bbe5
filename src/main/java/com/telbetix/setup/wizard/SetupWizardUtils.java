/*
 * Builds values for a setup wizard: combo choices from a table's columns, and the working "temp"
 * setup entry of a UI component. getSetupTempFromInUse first picks the setup in use, preferring
 * the component's default setup map, then the named default entry, then the first non-default
 * entry. It then returns a temp entry that is stored in the component's setup list and holds a
 * copy of that setup's attributes.
 */
package com.telbetix.setup.wizard;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.List;
import java.util.stream.Collectors;

public class SetupWizardUtils {
    
    /**
     * Each column becomes one object that takes its type and parameter from the input field's
     * object, its code from the column's code and its text from the column's text. A null table
     * gives null, not an empty list.
     */
    public static List<TelbetixObject> getComboValuesFromTelbetixTable(TelbetixTable table, InputField inputField) {
        if(table != null) {
            return table.getColumns().stream().map(c -> {
                TelbetixObject so = new TelbetixObject(inputField.getTelbetixObject().getTipo(), 
                        inputField.getTelbetixObject().getParametro(), c.getCode());
                so.setTesto(c.getText());
                return so;
            }).collect(Collectors.toList());
        }
        return null;
    }
    
    public static SetupEntry getSetupTempFromInUse(BasicTelbetixUIComponent comp) {
        SetupEntry setupInUse = null;
        // The component's default setup map wins when it has an entry under the component type's
        // setup key.
        if(comp.getDefaultSetup() != null && comp.getDefaultSetup().get(comp.getComponentType().getSetupKey()) != null) {
            setupInUse = comp.getDefaultSetup().get(comp.getComponentType().getSetupKey());
        }
        else if(null != comp.getSetup()) {
            List<SetupEntry> allEntries = comp.getSetup().getAllSetupEntries(comp.getComponentType().getSetupKey());
            setupInUse = Setup.getSetupEntryByName(allEntries, Setup.DEFAULT_NAME);
            // A named default entry with no attributes counts as missing, so the first non-default
            // entry is tried instead.
            if(null == setupInUse || setupInUse.getAttributes().isEmpty()){
                setupInUse = Setup.getFirstNotDefault(allEntries);
            }
        }

        SetupEntry defaultTempEntry = null;
        if(null != setupInUse) {
            // A setup that is already the temp one is returned as it is, so a temp setup is never
            // copied into itself.
            if(!setupInUse.isTempSetup()) {
                List<SetupEntry> entries = comp.getSetup().getAllSetupEntries(comp.getComponentType().getSetupKey());
                defaultTempEntry = Setup.getSetupEntryByName(entries, "\u00a7__TMP_SETUP__\u00a7");
                // The temp entry is reused by name rather than added again, so the list holds at
                // most one entry made here. Its attributes are cleared first, so keys from an
                // earlier copy don't survive.
                if(null==defaultTempEntry){
                    defaultTempEntry = new SetupEntry("\u00a7__TMP_SETUP__\u00a7");
                    comp.getSetup().getAllSetupEntries(comp.getComponentType().getSetupKey()).add(defaultTempEntry);
                }else
                    defaultTempEntry.getAttributes().clear();
                // The lambda needs an effectively final reference, so the entry is held in a
                // separate local.
                SetupEntry se = defaultTempEntry;
                setupInUse.getAttributes().forEach (( k,v)->se.getAttributes().put(k, v));
            }
            else {
                defaultTempEntry = setupInUse;
            } 
        }
        else {
            // With no setup in use the temp entry starts empty. It is added to the component's
            // setup list only when the component has a setup.
            defaultTempEntry = new SetupEntry("\u00a7__TMP_SETUP__\u00a7");
            if(null != comp.getSetup())
                comp.getSetup().getAllSetupEntries(comp.getComponentType().getSetupKey()).add(defaultTempEntry);
        }
        return defaultTempEntry;
    }

}
