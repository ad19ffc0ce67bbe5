/*
 * Builds and reloads Box components from a table loaded by FUN through the service gateway.
 * buildComponent only creates a keyed, empty box; reload fills it by loading the table, applying
 * setup, popup, variable assignments and messages, then the layout and, when present, the row
 * object. setupChanged reacts to setup change events for a box by reloading its layout and
 * re-sorting its data by the box's column sort map.
 */
package com.telbetix.comp.box.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.util.LayoutProvider;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.box.Box;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.util.TelbetixID;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.text.MessageFormat;
import java.util.Map;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

public class BoxDAOTelbetix
        extends TelbetixTableDAO<Box>
        implements BoxDAO {
    private static final long serialVersionUID = 1L;
    @Inject
    private LayoutProvider layoutProvider;
    @Inject
    private FUNProvider fp;
    @Inject
    private FUNProvider webUpFUNProvider;

    @Override
    public Box buildComponent(String f) {
        // A new random key is made on each call, and no data is loaded until reload runs.
        Box box = new Box();
        // create the key for the box
        box.setKey(TelbetixID.nextUUID());
        box.setFun(f);
        return box;
    }

    FUNProvider getFp() {
        return fp;
    }

    private LayoutProvider getLayoutProvider() {
        return layoutProvider;
    }

    private void loadBox(Box box, String funToLaunch) {

        String fun = funToLaunch;
        if (null == fun || fun.isEmpty()) {
            // With no FUN given, the layout-default-values template is formatted with the box's
            // layout name.
            fun = MessageFormat.format(getFp().getFUN(WebUpFUNProvider.LAYOUT_DEFAULT_VALUES),
                    box.getLayoutName());
        }

        // data....
        TelbetixTable table = getTelbetixServiceGateway().get(TelbetixTable.class, fun);
        // A null table leaves the box unchanged.
        if (null != table) {
            box.setActions(table.getActions());

            UITelbetixTable telbetixTable = new UITelbetixTable(table);
            box.setData(telbetixTable);       
               
            if (table.getSetup() != null) {
                applySetup(box, table.getSetup());
            }

            // apply the popup menu
            ComponentDAO.applyUIPopup(box, table.getUIPopup());

            // variables assignments
            executeAndLogAssignments(box, box, table.getVariables());

            // send the messages
            sendMessages(box, table.getMessages());

            // load the layout configuration...
            if (box.getSetup() != null) {
                // The setup is read only after applySetup and the other table steps, so the layout
                // uses the box's setup as it stands after loading.
                getLayoutProvider().loadBoxLayout(box, box.getSetup());
            }           
            
            //carico anche il row object
            if(box.getRowObject() != null && !box.getRowObject().trim().isEmpty()) {          
                loadRowObject(box);
            }    
            
        }
        

       
    }
    

    @Override
    protected Box reload(Box box, String funToLaunch, Webup webup) {
        // The webup argument is not used; the same box instance is filled in place and returned.
        loadBox(box, funToLaunch);
        return box;
    }

    private void setLayoutProvider(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }
    
    /**
     * CDI calls this for each fired SetupChangedEvent of a Box; the first key the sort map yields
     * becomes the sort column.
     */
    public void setupChanged(@Observes SetupChangedEvent<Box> event) {
        getLayoutProvider().loadBoxLayout(event.getComp(), event.getComp().getSetup());
        Box b = event.getComp();
        b.resolveColumnDftSort();
        if(b.getColumnSortValue().size()>0)
            b.setSortColumn(b.getColumnSortValue().keySet().toArray()[0].toString());
        //esegue il sort per colonna
        {
                 // Keys and flags are copied in the map's entry order into parallel arrays:
                 // {A=true, B=false} gives cols [A, B] and descs [true, false].
                 Map<String,Boolean> sortMap = b.getColumnSortValue();
                 if (null != sortMap) {
                     String[] cols = new String[sortMap.size()];
                     boolean[] descs = new boolean[sortMap.size()];
                     int x =0;
                     for (Map.Entry<String, Boolean> entry : sortMap.entrySet()) {
                        cols[x] = entry.getKey();
                        descs[x]= entry.getValue();
                        x++;
                     }
                   // Sorting runs only with at least one column and loaded data.
                   if (sortMap.size() > 0 &&
                           null != b.getData()) {
                         b.getData().sortBy( cols, descs );
                     }
                 }
        }
    }
    
}
