/*
 * Serves a component that has a search value and optional hints. When its setup changes,
 * setupChanged restores the default search text and resets the selected row. It then calls init,
 * which builds the hints function from a provider template and checks that its program exists. If
 * it does, init appends the component's hint input and takes the first returned row as the
 * selection. execute reads the command to run from the first child of a fetched tree, and reload
 * copies debug info, setup and popup from a tree.
 */
package com.telbetix.comp.spl.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.webup.dao.FunUtilityDAO;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.spl.SpotLight;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.logging.Logger;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

public class SpotLightDAOTelbetix extends AbstractComponentDAO<SpotLight> implements SpotLightDAO {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(SpotLightDAOTelbetix.class.getName());
    @Inject
    private FUNProvider funProvider;
    
    @Inject    
    private FunUtilityDAO funUtilityDAO;

    /**
     * Changes the FUN object itself, appending the hints input after one space, and returns it as
     * text. Example: input "X" with hints "Y" becomes "X Y". With null hints the function is
     * returned unchanged.
     */
    @Override
    public String adjustFun(FUN fun, SpotLight spl) {
        String hintsInput = spl.getHintsInput();
        if (hintsInput != null) {
            String newInput = fun.getInput() + " " + hintsInput;
            fun.setInput(newInput);
            return fun.toString();
        } else {
            return fun.toString();
        }

    }

    /**
     * Returns the exec value of the first child of the fetched tree, or null when there is no
     * tree, no child, no user object or an empty exec.
     */
    @Override
    public String execute(String fun) {
         
         TelbetixTreeNode result = getTelbetixServiceGateway().get(TelbetixTreeNode.class, fun);
         
         if (result != null && result.getChildCount() > 0) {
             if ((result.getChildren().get(0).getUserObject() != null) &&
                 (result.getChildren().get(0).getUserObject().getExec() != null) &&
                 (!result.getChildren().get(0).getUserObject().getExec().isEmpty()))                         
             return result.getChildren().get(0).getUserObject().getExec();
                 
         }
         
         return  null;
    }
    
    
    public FUNProvider getFunProvider() {
        return funProvider;
    }

    

   /**
    * Does nothing unless hints are on. A missing history context and a null search value both
    * become empty strings before going into the template.
    */
   private void init(SpotLight spl) {

        if (spl.isHints()) {
            String historyCtx = spl.existsAndNotEmptyAttribute(SpotLight.HISTORY_CTX) ? spl.getAttributeValue(SpotLight.HISTORY_CTX) : "";
            String searchValue = Optional.ofNullable(spl.getSearchValue()).orElse("");
            // MessageFormat fills the template's positional placeholders 0, 1 and 2 with the
            // history context, hints service and search value.
            String fun = MessageFormat.format(getFunProvider().getFUN(WebUpFUNProvider.SPL_INI), historyCtx, spl.getHintsService(),searchValue);
                                            
            FUNParser fp = new FUNParser();
            FUN funToModify = fp.parse(fun);
            // The program named by the function is looked up as an object first; if it does not
            // exist, no hints are loaded.
            String programma = funToModify.getFunzione().trim();

            if (getFunUtilityDAO().existsObject(new TelbetixObject("OJ;*PGM;" + programma))) {
                // Hint input is appended before expressions are evaluated, so expressions inside
                // it are resolved too.
                fun = adjustFun(funToModify, spl);
                fun = spl.evaluateExpression(fun);

                TelbetixTable t = getTelbetixServiceGateway().get(TelbetixTable.class, fun);
                // With no rows, the row value and hints table are left as they were; init is only
                // called from setupChanged, which has just reset the row.
                if (t.getRowCount() > 0) {
                    spl.setRowValue(t.getRows().get(0));
                    spl.setHintsTable(t);
                }
            }
        }

    }

    /**
     * Unlike init, this fetches no hints. It copies the debug info from the tree for the launched
     * function, and its setup and popup only when present. The webup argument is unused.
     */
    @Override
    protected SpotLight reload(SpotLight spl, String funToLaunch, Webup webup) {
        TelbetixTreeNode node = getTelbetixServiceGateway().get(TelbetixTreeNode.class, funToLaunch);
        spl.setDebugInfo(node.getDebugInfo());
        if(node.getSetup() != null){
            applySetup(spl, node.getSetup());
        }
        
        if(node.getUIPopup()!=null){
            spl.setUIPopup(node.getUIPopup());
        }
        
        return spl;
    }

    public void setFunProvider(FUNProvider funProvider) {
        this.funProvider = funProvider;
    }
    
    
    
    
    /**
     * CDI observer for setup changes on this component type. Order matters: the search value is
     * set before init so the hints function uses it. The row is reset to its default before init,
     * which may replace it with the first hint row.
     */
    public void setupChanged(@Observes SetupChangedEvent<SpotLight> event) {
        SpotLight s = event.getComp();
        String defaultValue = s.getDefaultText();
        if(defaultValue != null){
            s.setSearchValue(defaultValue); //SET IL VALORE DI DEFAULT
        }
        s.setRowValue(null);
        s.setRowDefaultValue();
        init(s);
    }
    
    /**
     * @return the funUtilityDAO
     */
    protected FunUtilityDAO getFunUtilityDAO() {
        return funUtilityDAO;
    }

    /**
     * @param funUtilityDAO the funUtilityDAO to set
     */
    protected void setFunUtilityDAO(FunUtilityDAO funUtilityDAO) {
        this.funUtilityDAO = funUtilityDAO;
    }
}
