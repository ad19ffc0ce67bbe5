/*
 * Holds the component currently shown in a dialog, a stack of earlier components for back
 * navigation, and the size at which to render it. pushDialogHistory records the current component
 * on the stack. backDialogHistory treats the top entry as the one on display: it drops that entry
 * and shows the one below it. Width and height come from an EXD component's layout setup when that
 * setup has a non-empty value, and otherwise default to "80%".
 */
package it.zenviro.comp.gui;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.scheda.Scheda;

import java.io.Serializable;
import java.util.Stack;

/**
 * Mantiene il frammento corrente e lo storico dei frammenti visualizzati in un
 * dialog.
 *
 *
 */
public class Dialog implements Serializable {

    private static final long serialVersionUID = 1L;

    //History of dialog states
    private final Stack<TelbetixUIComponent> dialogHistory = new Stack<>();

    // E' il frammento corrente
    private TelbetixUIComponent component;

    private final String width = "80%";

    private final String height = "80%";

    //Id of component to process for "backTo" navigation click
    private String idBackTo = "";

    /**
     * At least one entry is always kept, so with a single entry nothing happens. For example, with
     * a stack of [A, B], B is popped, A becomes current and the stack is left as [A].
     */
    public void backDialogHistory() {
        if (dialogHistory.size() > 1) {
            dialogHistory.pop();
            setComponent(dialogHistory.peek());
        }
    }

    public TelbetixUIComponent getComponent() {
        return component;
    }

    public Stack<TelbetixUIComponent> getDialogHistory() {
        return dialogHistory;
    }

    public String getExdHeight() {
        // This needs a current component, because a null one throws NullPointerException. The cast
        // that follows assumes every EXD component is a Scheda.
        if (this.component.getComponentType().equals(ComponentType.EXD)) {
            Scheda sch = (Scheda) this.component;
            if (null != sch.getLaySetup() && null != sch.getLaySetup().get("Height")) {
                // An empty "Height" falls back to the default, so "" gives "80%" and "500px" gives
                // "500px".
                return sch.getLaySetup().get("Height").equals("") ? height : sch.getLaySetup().get("Height");
            }
        }
        return height;
    }

    public String getExdWidth() {
        if (this.component.getComponentType().equals(ComponentType.EXD)) {
            Scheda sch = (Scheda) this.component;
            if (null != sch.getLaySetup() && null != sch.getLaySetup().get("Width")) {
                return sch.getLaySetup().get("Width").equals("") ? width : sch.getLaySetup().get("Width");
            }
        }
        return width;
    }

    public String getIdBackTo() {
        return idBackTo;
    }

    /**
     * Uses the same guard as backDialogHistory, so it is true only when there is an entry to go
     * back to.
     */
    public boolean hasDialogHistory() {
        return dialogHistory.size() > 1;
    }

    /**
     * A null component is not recorded.
     */
    public void pushDialogHistory() {
        if (getComponent() != null) {
            dialogHistory.push(getComponent());
        }
    }

    public void setComponent(TelbetixUIComponent component) {
        this.component = component;
    }

    public void setIdBackTo(String idBackTo) {
        this.idBackTo = idBackTo;
    }

}
