/*
 * Loads a Fld's choices from a FUN as a tree, or from its original objects when no FUN is given.
 * It then fixes the selected TelbetixObject and fills in descriptions. reload and setupChanged
 * both finish with the same three steps in the same order: default value, then row selection, then
 * decoding. A default therefore sets the value first, an explicit selected row or the first row
 * can replace it, and only objects still lacking text are decoded.
 */
package com.telbetix.comp.fld.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.webup.dao.FunUtilityDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.fld.Fld;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.GraphComp;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Implementation of the Telbetix specific {@link FldDAO}
 */
public class FldDAOTelbetix extends AbstractComponentDAO<Fld> implements FldDAO {

    private static final long serialVersionUID = 1L;

    /**
     * This is the attribute that setupChanged checks to choose the GraphComp.
     */
    private static final String TYPE = "Type";

    @Inject
    private FunUtilityDAO funUtilityDAO;

    public FunUtilityDAO getFunUtilityDAO() {
	return funUtilityDAO;
    }

    @Override
    public void decode(Fld fld) {
	// A selected tree node takes priority. Its object is decoded only when its text is null or
	// empty, so a description that is already loaded is kept.
	if (fld.getTelbetixTreeNode() != null && fld.getTelbetixTreeNode().getUserObject().canBeDecoded()) {
	    if ("".equals(fld.getTelbetixTreeNode().getUserObject().getTesto()) || null == fld.getTelbetixTreeNode().getUserObject().getTesto()) {
		TelbetixObject so = fld.getTelbetixTreeNode().getUserObject();
		so.setTesto(getFunUtilityDAO().getDec(so));
	    }
	} else if (null != fld.getTelbetixObject()) {
	    if (fld.getTelbetixObject().isJLTelbetixObject()) {
		if (fld.getTelbetixObjectList() != null && !fld.getTelbetixObjectList().isEmpty()) {
		    // For a JL object, only list entries with a null or empty text are collected, and all
		    // of them are passed in one getMultipleDec call.
		    List<TelbetixObject> toBeDecoded = fld.getTelbetixObjectList().stream().filter(so -> (so.getTesto() == null || so.getTesto().isEmpty())).collect(Collectors.toList());
		    if (!toBeDecoded.isEmpty()) {
			getFunUtilityDAO().getMultipleDec(toBeDecoded);
		    }
		}
	    } else if (fld.getTelbetixObject().canBeDecoded()) {
		TelbetixObject so = fld.getTelbetixObject();
		so.setTesto(getFunUtilityDAO().getDec(so));
	    }
	}
    }

    @Override
    protected Fld reload(Fld fld, String funToLaunch, Webup webup) {
	// Root and objects are cleared first, so nothing from a previous load survives when the FUN is
	// blank or the gateway returns a different tree.
	fld.setRoot(null);
	fld.clearTelbetixObject();
	if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
	    TelbetixTreeNode root = this.getTelbetixServiceGateway().get(TelbetixTreeNode.class, funToLaunch);
	    // In autocomplete mode the tree is not kept as root, but its setup, variables, messages
	    // and actions are still applied.
	    if (!fld.isAutocomplete()) {
		fld.setRoot(root);
	    }
	    fld.setDebugInfo(root.getDebugInfo());
	    applySetup(fld, root.getSetup());
	    executeAndLogAssignments(fld, fld, root.getVariables());
	    sendMessages(fld, root.getMessages());
	    fld.setActions(root.getActions());
	} else if (!fld.isAutocomplete() && fld.getOriginalDoggs() != null) {
	    // With no FUN, each original object is cloned before it is added, so later edits to the
	    // field's objects leave the originals unchanged.
	    fld.getOriginalDoggs().forEach(so -> fld.addTelbetixObject(so.clone()));
	}
	if (fld.getTelbetixObject() == null) {
	    // When no object was set, the type and parameter come from the first child with an empty
	    // code. For example, a child of type CL with parameter X gives CL/X/"". With no children,
	    // an empty object is used.
	    if (fld.getRoot() != null && fld.getRoot().getChildCount() > 0) {
		TelbetixObject so = ((TelbetixTreeNode) fld.getRoot().getChildAt(0)).getUserObject();
		fld.setTelbetixObject(new TelbetixObject(so.getTipo(), so.getParametro(), ""));
	    } else {
		fld.setTelbetixObject(new TelbetixObject());
	    }
	}
	updateDefaultValue(fld);
	updateSelection(fld);
	decode(fld);
	return fld;
    }

    /**
     * An {@link SetupChangedEvent} on {@link Fld} should check if it contains
     * the Type setup of the component and adjust the {@link GraphComp}
     * accordingly
     * 
     * @param event
     */
    public void setupChanged(@Observes SetupChangedEvent<Fld> event) {
	Fld fld = event.getComp();
	// If Type is present, GraphComp is rebuilt from its resolved value; otherwise it is reset to
	// null.
	if (fld.existsAndNotEmptyAttribute(TYPE)) {
	    fld.setGraphComp(GraphComp.fromString(fld.getResolvedAttributeValue(TYPE)));
	} else {
	    fld.setGraphComp(null);
	}
	updateDefaultValue(fld);
	updateSelection(fld);
	decode(fld);

    }

    @Override
    public void updateSelection(Fld fld) {
	if (fld.hasSelectRow() || fld.isSelFirst()) {
	    // Row numbers are 1-based. SelFirst means row 1, which is child index 0, and it takes
	    // precedence over getSelectRow.
	    Integer rowIndex = fld.isSelFirst() ? Integer.valueOf(1) : fld.getSelectRow();
	    if (rowIndex != null && fld.getRoot() != null) {
		// A row beyond the child count is ignored. For example, row 3 needs at least 3 children
		// and then selects getChildAt(2).
		if (fld.getRoot().getChildren().size() >= rowIndex.intValue()) {
		    fld.setTelbetixTreeNode((TelbetixTreeNode) fld.getRoot().getChildAt(rowIndex.intValue() - 1));
		    if (null != fld.getTelbetixTreeNode()) {
			TelbetixObject so = fld.getTelbetixTreeNode().getUserObject();
			// The selection is copied into a new object along with its text, so the tree node's
			// own object is not shared with the field.
			fld.setTelbetixObject(new TelbetixObject(so.getTipo(), so.getParametro(), so.getCodice()));
			fld.getTelbetixObject().setTesto(so.getTesto());
		    }
		}
	    }
	}
    }

    private void updateDefaultValue(Fld fld) {
	if (fld.hasDefaultValue()) {
	    // The default value replaces any current object. A JL object with a non-empty value
	    // rebuilds the node list, and any other object is wrapped in a single new tree node.
	    fld.setTelbetixObject(new TelbetixObject(fld.getDefaultValue()));
	    if (fld.getTelbetixObject().isJLTelbetixObject() && !fld.getValue().isEmpty()) {
		fld.updateTreeNodeList();
	    } else {
		fld.setTelbetixTreeNode(new TelbetixTreeNode(fld.getTelbetixObject()));
	    }
	}
    }

}
