/*
 * Turns data fetched through the service gateway into flat lists of TelbetixObject entries. Table
 * data is read row by row, taking the first two visible columns as code and text; tree data is
 * walked depth first, with each entry's text indented by its level. Tables are cached in the
 * variable context when it is an InputPanel or UpdateMatrix. A field class whose text is ";" makes
 * each entry keep the class found in the data instead of the given one.
 */
package com.telbetix.field;

import com.telbetix.comp.api.TelbetixServiceGateway;
import com.telbetix.comp.webup.dao.FunUtilityDAO;
import com.telbetix.interpreter.VariableContext;

import it.zenviro.comp.inputpanel.InputPanel;
import it.zenviro.comp.updatematrix.UpdateMatrix;
import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Named;

@Named
public class FieldObjectsHelper {

    private static final Logger LOGGER = Logger.getLogger(FieldObjectsHelper.class.toString());

    @Inject
    private TelbetixServiceGateway telbetixServiceGateway;

    @Inject
    private FunUtilityDAO funUtilityDAO;

    /**
     * For any other kind of context a new empty HashMap is returned on every call, so anything
     * stored in it is lost.
     */
    public static Map<Object, TelbetixTable> getCache(VariableContext vc) {
        if (vc instanceof InputPanel) {
            return ((InputPanel) vc).getCache();
        } else if (vc instanceof UpdateMatrix) {
            return ((UpdateMatrix) vc).getCache();
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Preorder walk: each node is added before its children, which get lvl + 1. At lvl 2 the
     * prefix is eight non-breaking-space entities, so nested text shows as indented.
     */
    private static void addObjectsFromTreeNode(TelbetixTreeNode node, List<TelbetixObject> telbetixObjectsList, int lvl, TelbetixClass fieldClass) {
        if (node != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lvl; i++) {
                sb.append("&#160;&#160;&#160;&#160;");
            }
            TelbetixObject so = new TelbetixObject();
            if (!";".equals(fieldClass.toString())) {
                so.setTelbetixClass(fieldClass);
            } else {
                so.setTelbetixClass(node.getUserObject().getTelbetixClass());
            }
            so.setCodice(rtrim(node.getUserObject().getCodice()));
            so.setExec(node.getUserObject().getExec());
            so.setTesto(sb.toString() + node.getUserObject().getTesto());
            telbetixObjectsList.add(so);
            node.getChildren().forEach(child -> addObjectsFromTreeNode(child, telbetixObjectsList, lvl + 1, fieldClass));
        }
    }

    /**
     * Trims only the trailing whitespace
     */
    public static String rtrim(String s) {
        // Scans back from the last character while it is whitespace. For "ab  ", i starts at 3,
        // stops at 1, and "ab" is returned; an all-whitespace string gives "".
        int i = s.length() - 1;
        while (i >= 0 && Character.isWhitespace(s.charAt(i))) {
            i--;
        }
        return s.substring(0, i + 1);
    }

    FunUtilityDAO getFunUtilityDAO() {
       return this.funUtilityDAO;
    }

    public List<TelbetixObject> getObjectsFromMat(String comboFun, VariableContext vc, boolean excludeBlanks, TelbetixClass fieldClass) {
        TelbetixTable t;

        // Each access calls getCache again. For contexts other than InputPanel and UpdateMatrix
        // each call makes a separate new map, so this lookup misses and the later put is
        // discarded.
        if (getCache(vc).containsKey(comboFun)) {
            LOGGER.log(Level.INFO, "retrieving {0} from cache", comboFun);
            t = getCache(vc).get(comboFun);
        } else {
            t = this.getTelbetixServiceGateway().get(TelbetixTable.class, comboFun);
            // Tables with at most one column give null, not an empty list, and are not cached.
            if (t.getColumnCount() <= 1) {
                return null;
            }
          getCache(vc).put(comboFun, t);

        }
        List<TelbetixObject> telbetixObjectsList = new ArrayList<>();
        int idxcod;
        int idxdes;
        int idx;
        int colSize = t.getColumnCount();
        // For each row the hidden-column scan starts again from column 0. With columns hidden,
        // visible, hidden, visible, the code comes from index 1 and the description from index 3.
        // A row with fewer than two visible columns adds nothing.
        for (int i = 0; i < t.getRowCount(); i++) {
            // first visible column holds the code, the next visible one the description
            idx = 0;
            while ((idx < colSize) && t.getColumn(idx).isHidden()) {
                ++idx;
            }
            if (idx < colSize) {
                idxcod = idx;
                String codice = t.getColumnValuesByIndex(idxcod).get(i).getCodice();

                idx++;

                while ((idx < colSize) && t.getColumn(idx).isHidden()) {
                    ++idx;
                }

                if (idx < colSize) {
                    idxdes = idx;

                    TelbetixObject descriptionObject = t.getColumnValuesByIndex(idxdes).get(i);
                    // A null or blank description text falls back to the description cell's code.
                    String testo = descriptionObject.getTesto() == null || descriptionObject.getTesto().trim().isEmpty() ? descriptionObject.getCodice() : descriptionObject.getTesto();
                    // A row is dropped only when code and text are both blank and excludeBlanks is
                    // set.
                    if ("".equals(codice.trim()) && "".equals(testo.trim()) && excludeBlanks) {
                        continue;
                    }

                    TelbetixObject so = new TelbetixObject();
                    if (!";".equals(fieldClass.toString())) {
                        so.setTelbetixClass((fieldClass));
                    } else {
                        so.setTelbetixClass(t.getColumnValuesByIndex(idxcod).get(i).getTelbetixClass());
                    }
                    so.setCodice(rtrim(codice));
                    so.setTesto(testo);
                    telbetixObjectsList.add(so);
                }

            }
        }
        return telbetixObjectsList;
    }

    public List<TelbetixObject> getObjectsFromTre(String comboFun, VariableContext vc, boolean excludeBlanks, TelbetixClass fieldClass) {
        TelbetixTreeNode root = this.getTelbetixServiceGateway().get(TelbetixTreeNode.class, comboFun);
        List<TelbetixObject> telbetixObjectsList = new ArrayList<>();

        if (root != null) {
            // The root itself is not listed; its children start at level 0, with no indentation.
            root.getChildren().forEach(c -> addObjectsFromTreeNode(c, telbetixObjectsList, 0, fieldClass));
        }
        return telbetixObjectsList;
    }

    protected TelbetixServiceGateway getTelbetixServiceGateway() {
        return telbetixServiceGateway;
    }

    public void setTelbetixServiceGateway(TelbetixServiceGateway telbetixServiceGateway) {
        this.telbetixServiceGateway = telbetixServiceGateway;
    }
}
