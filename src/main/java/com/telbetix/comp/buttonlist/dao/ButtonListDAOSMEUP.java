/*
 * Loads a ButtonList from a tree node resolved by FUN and turns each child node into a Button.
 * With a FUN to launch, the list's buttons are rebuilt from scratch; without one, only the
 * existing buttons' attributes are re-evaluated. In both paths setButtonAttributes evaluates the
 * raw object fields through the list's expressions.
 */
package com.telbetix.comp.buttonlist.dao;

import com.telbetix.comp.api.AbstractComponentDAO;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.button.Button;
import it.zenviro.comp.button.ButtonList;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.util.TelbetixID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ButtonListDAOSMEUP extends AbstractComponentDAO<ButtonList> implements ButtonListDAO {
    private static final long serialVersionUID = 1L;

    private void loadTreeNode(ButtonList buttonList, TelbetixTreeNode tn) {
        getTelbetixServiceGateway().complete(tn);
        sendMessages(buttonList, tn.getMessages());
    }

    @Override
    protected ButtonList reload(ButtonList buttonList, String funToLaunch, Webup webup) {
        if(null!=funToLaunch && !funToLaunch.trim().isEmpty()) {
            // A fresh root node carries the FUN; the gateway fills it in place, and its messages,
            // debug info and variable assignments are applied to the list before buttons are
            // built.
            TelbetixTreeNode newRoot = new TelbetixTreeNode();
            newRoot.setFun(funToLaunch);
            loadTreeNode(buttonList, newRoot);
            buttonList.setDebugInfo(newRoot.getDebugInfo());
            executeAndLogAssignments(buttonList, buttonList, newRoot.getVariables());
            // restore fun
            newRoot.setFun(buttonList.getFun());

            Iterator<TelbetixTreeNode> children = newRoot.getChildren().iterator();
            List<Button> buttons = new ArrayList<>();
            while (children.hasNext()) {
                Button button = new Button();
                TelbetixObject so = children.next().getUserObject();
                button.setTelbetixObject(so);
                setButtonAttributes(buttonList, button);
                // Each rebuild gives every button a new key, and the previous buttons are replaced
                // as a whole.
                button.setKey(TelbetixID.nextUUID());
                buttons.add(button);
            }
            buttonList.setButtons(buttons);
        }else {
            // Existing keys are kept here; only the evaluated fields change.
            Iterator<Button> ib= buttonList.getButtons().iterator();
            while(ib.hasNext()) {
                Button button = ib.next();
                setButtonAttributes(buttonList, button);
            }
            
        }
        return buttonList;
    }
    
    @Override
    public void setButtonAttributes(BasicTelbetixUIComponent buttonList, Button button) {
        // Raw values stay on the TelbetixObject and only evaluated results go on the button, so
        // each reload re-evaluates them against the list's current state.
        button.setTipo(buttonList.evaluateExpression(button.getTelbetixObject().getTipo()));
        button.setParametro(buttonList.evaluateExpression(button.getTelbetixObject().getParametro()));
        button.setDesc(buttonList.evaluateExpression(button.getTelbetixObject().getTesto()));
        button.setCodice(buttonList.evaluateExpression(button.getTelbetixObject().getCodice()));
        button.setExec(buttonList.evaluateExpression(button.getTelbetixObject().getExec()));

    }

}
