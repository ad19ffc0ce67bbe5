/*
 * Base for DAOs of table-backed components, loading data through the service gateway by FUN
 * strings built from provider templates. addExtraColumns and addExtraColumn wrap raw data in an
 * ExtendedTable and, for each extra column, build a FUN, load that column's data table and append
 * the computed columns. loadRowObject uses the canonical row object of the component's data to
 * load its default row menu and its extension buttons as tree nodes. The loaders throw a
 * RuntimeException when no service method matches the FUN.
 */
package com.telbetix.comp.api;

import com.telbetix.swipe.SwipeHelper;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.ExtendedTable;
import it.zenviro.transformer.table.ExtraColumn;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.util.ExtraColumnsBuilder;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

public abstract class TelbetixTableDAO<T extends TelbetixDataComponent>   
extends AbstractComponentDAO<T> {
    
    /**
     * Adds extra columns to a component.
     * @return a new table built on the raw data, with the extra columns added
     */
    public ExtendedTable addExtraColumns(T component, TelbetixTable rawData) {
        ExtendedTable table = new ExtendedTable(rawData);
        // With a null or blank Formulas attribute, the returned table only wraps the raw data: it
        // has no extra columns and initColumnsMap is not called.
        if (component.getAttributeValue("Formulas") != null
                && !component.getAttributeValue("Formulas").trim().isEmpty()) {
            List<ExtraColumn> extraColumns = ExtraColumnsBuilder.getExtraColumns(
                    component.getAttributeValue("Formulas"), 
                    table);
            // Each iteration passes table.getExtraColumns() as it stands at that point, so a
            // column built later sees the columns appended by earlier ones, and formula order can
            // change the result.
            extraColumns.forEach(ec -> {
                ec.setObject(ExtraColumnsBuilder.getColumnObject(
                        table, 
                        table.getExtraColumns(), 
                        ec.getSourceColumn()));
                String fun = ExtraColumnsBuilder.buildExtraColumnFUN(
                        ec, getWebUpFUNProvider()
                        .getFUN(WebUpFUNProvider.EXTRA_COLUMN),
                        table.getExtraColumns(), rawData);
                
                // A null FUN skips the column, and no data is loaded for it; the extra-column list
                // is created by the first column that does yield a FUN.
                if (fun != null) {
                    ec.setData(loadTelbetixTable(fun));
                    if (table.getExtraColumns() != null) {
                        table.getExtraColumns().addAll(
                                ExtraColumnsBuilder.calculateColumnCode(ec));
                    } else {
                        table.setExtraColumns(ExtraColumnsBuilder.calculateColumnCode(ec));
                    }
                }    
            });
            
            // This runs after all columns are appended so the columns map covers the extra columns
            // too.
            table.initColumnsMap();
        }
        
        return table;
    }
    
    public ExtendedTable addExtraColumn(TelbetixTable rawData, 
            TelbetixObject derivedObj, 
            String sourceColumn) {
        ExtendedTable table = new ExtendedTable(rawData);
        ExtraColumn ec = new ExtraColumn();
        ec.setSourceColumn(sourceColumn);
        // The derived object's fields map onto the column: codice becomes the attribute, tipo the
        // parameter type and parametro the requested object, while the column object comes from
        // the named source column.
        ec.setAttribute(Optional.of(derivedObj.getCodice()));
        ec.setParamType(derivedObj.getTipo());
        ec.setRequestedObject(derivedObj.getParametro());
        ec.setObject(table.getColumnByName(sourceColumn).getOgg());
        
        String fun = ExtraColumnsBuilder.buildExtraColumnFUN(
                ec, 
                getWebUpFUNProvider().getFUN(WebUpFUNProvider.EXTRA_COLUMN),
                table.getExtraColumns(),
                rawData);
        if (fun != null) {
            ec.setData(loadTelbetixTable(fun));
            if (table.getExtraColumns() != null) {
                table.getExtraColumns().addAll(ExtraColumnsBuilder.calculateColumnCode(ec));
            } else {
                table.setExtraColumns(ExtraColumnsBuilder.calculateColumnCode(ec));
            }
        }   
        return table;
    }
    
    public void loadRowObject(T comp) {
        String canonicalRowObject = SwipeHelper.getCanonicalRowObject(comp.getData());
        
        // An empty canonical row object leaves both menus unset; otherwise it replaces the {0}
        // placeholder in both templates, with MessageFormat's usual quote handling.
        if (!canonicalRowObject.isEmpty()) {            
            String rowFun = MessageFormat.format(
                    getWebUpFUNProvider().getFUN(WebUpFUNProvider.DEFAULT_SWIPE), 
                    canonicalRowObject);   
            comp.setDefaultRowObjectMenu(loadTreeNode(rowFun));
            
            String extBtnFun = MessageFormat.format(
                    getWebUpFUNProvider().getFUN(WebUpFUNProvider.UI_EXT_BUTTONS), 
                    canonicalRowObject);
            comp.setUiExtButtons(loadTreeNode(extBtnFun));                             
        }
    }
    
    public TelbetixTable loadTelbetixTable(String fun) {
        return getTelbetixServiceGateway().get(TelbetixTable.class, fun);
    }
    
    public TelbetixTreeNode loadTreeNode(String fun) {
        return getTelbetixServiceGateway().get(TelbetixTreeNode.class, fun);
    }
    
}
