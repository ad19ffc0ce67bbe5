/*
 * Holds one UI reaction bound to a source component: the event that fires it, its target
 * identifiers, an optional enabling expression and a map of implicit variable names to codes. The
 * implicitVariables overloads fill that map from objects, single rows, popup maps or multi-row
 * selections. addAllshToImplicitVariables then folds the whole map, plus the expression lists of
 * the variables, into one *ALLSH entry, so it belongs after the other fills. checkEnabled
 * evaluates the enabling expression against the source's variables, overlaid by the implicit ones
 * once that map exists.
 */
package it.zenviro.dyn;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.unknown.UnknownComponent;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAnyElement;

public class Dynamism implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_EVENT = "defaultevent";

    private List<String> targets;

    private String title;

    /**
     * The event that trigger dynamism. Default: DEFAULT_EVENT.
     */
    private String event = DEFAULT_EVENT;

    /**
     * Expression text; checkEnabled treats null or blank as always enabled.
     */
    private String enabled;

    private TelbetixUIComponent source;

    private TelbetixVariables variables;

    /**
     * Implicit variable names mapped to their values (the TelbetixObject codes).
     */
    private Map<String, String> implicitVariables;

    private String exec;

    public Dynamism() {
    }

    public Dynamism(final TelbetixUIComponent source) {
        this.source = source;
    }

    /**
     * Gets its result by evaluating the expression to a string, which must be non-empty and then
     * pass the source's validateExpression. A non-null source is required whenever an expression
     * is set.
     */
    public boolean checkEnabled() {
        if (null == getEnabled() || getEnabled().trim().isEmpty()) {
            return true;
        } else {
            String fun;
            if (implicitVariables == null) {
                fun = getSource().evaluateExpression(getEnabled());
            } else {
                // evaluate on a temporary component holding source and implicit variables
                final TelbetixUIComponent fakeComp = new UnknownComponent();
                // Implicit variables are put after the source's, so on a shared name the implicit
                // value wins.
                fakeComp.getVariables().putAll(getSource().getVariables());
                fakeComp.getVariables().putAll(implicitVariables);
                // The temporary component is attached to the source's section only for the
                // evaluation and detached again right after.
                fakeComp.setParentComponent(getSource().getSection());
                fun = fakeComp.evaluateExpression(getEnabled());
                fakeComp.setParentComponent(null);
            }
            return !fun.isEmpty() && getSource().validateExpression(fun);
        }
    }

    /**
     * Only stores the value and returns this for chaining.
     */
    public Dynamism exec(final String v) {
        //TODO: set related variables!
        exec = v;
        return this;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getEvent() {
        return event;
    }

    public String getExec() {
        return exec;
    }

    /**
     * Lazy creation means that after any call here, checkEnabled takes the overlay branch even if
     * the map stays empty.
     */
    public Map<String, String> getImplicitVariables() {
        if (null == implicitVariables) {
            implicitVariables = new HashMap<>();
        }
        return implicitVariables;
    }

    public @XmlAnyElement
    TelbetixUIComponent getSource() {
        return source;
    }

    public List<String> getTargets() {
        if (null == targets) {
            targets = new LinkedList<>();
        }
        return targets;
    }

    public String getTitle() {
        return title;
    }

    public TelbetixVariables getVariables() {
        if (null == variables) {
            variables = new TelbetixVariables();
        }
        return variables;
    }

    public Dynamism implicitVariables(final Map<String, TelbetixObject> m) {

        // Each object contributes only its code; a key already present is overwritten.
        m.forEach((k,v) -> {
            getImplicitVariables().put(k, v.getCodice());
        }
        );

        return this;
    }

    public Dynamism implicitPopupVariables(final Map<String, TelbetixObject> m) {

        m.forEach((k,v) -> {
            // Same as the plain map form, but keys get a "POPUP." prefix, so key "A" is stored as
            // "POPUP.A".
            getImplicitVariables().put("POPUP." + k, v.getCodice());
        }
        );

        return this;
    }

    public Dynamism implicitVariables(final List<Map<String, TelbetixObject>> list) { 
        // A null or empty list adds nothing, and a single row is handled like a plain map.
        if ((null != list) && !list.isEmpty()) {
            if (list.size() == 1) {
                return implicitVariables(list.get(0));
            } else {
                // Keys are taken from the first row only; each later row is looked up by those
                // keys.
                list.get(0).forEach((k,v) -> {
                    // in case of multiple selection join the values of the same key with a semicolon (192;125;780)
                    final String mergedCodes = list.stream().map(r -> r.get(k).getCodice()).collect(Collectors.joining(";"));
                    getImplicitVariables().put(k, mergedCodes);
                }
                );
            }
        }
        return this;
    }

    //TODO: SOVRASCRIVE IMPLICITVARIABLE DI POPUP SE TRA I PARAMETRI AZIONE?! NON CI ENTRANO SE DA TABELLA?
    public Dynamism implicitVariables(final String prefix, final TelbetixObject so) {

        // Writes up to seven entries under the prefix, each only when its source value is
        // non-null: T1 type, P1 parameter, K1 code, Nm name, FU exec and Tx text. It also writes
        // the name followed by ".Tx" when both text and name exist, so prefix "X" with name "ABC"
        // and text "hi" gives XTx and XABC.Tx, both "hi".
        final Map<String, String> ivs = getImplicitVariables();
        if ((null != so.getTelbetixClass()) && (null != so.getTelbetixClass().getTipo())) {
            ivs.put(prefix + "T1", so.getTelbetixClass().getTipo());
        }
        if ((null != so.getTelbetixClass()) && (null != so.getTelbetixClass().getParametro())) {
            ivs.put(prefix + "P1", so.getTelbetixClass().getParametro());
        }
        if (null != so.getCodice()) {
            ivs.put(prefix + "K1", so.getCodice());
        }
        if (null != so.getNome()) {
            ivs.put(prefix + "Nm", so.getNome());
        }
        if (null != so.getExec()) {
            ivs.put(prefix + "FU", so.getExec());
        }
        if (null != so.getTesto()) {
            final String tx = so.getTesto();
            ivs.put(prefix + "Tx", tx);
            if (null != so.getNome()) {
                ivs.put(prefix + so.getNome() + ".Tx", tx);
            }
        }

        return this;
    }

    public Dynamism implicitVariables(final TelbetixObject so) {
        // An empty prefix yields bare keys such as T1 and K1.
        return implicitVariables("", so);
    }

    public void addAllshToImplicitVariables() {

        // Builds space-separated key(value) pairs in the map's iteration order, so {A=1, B=2}
        // gives "A(1) B(2)" in some order.
        String allsh = getImplicitVariables().keySet().stream()
        .map(k -> k + "(" + getImplicitVariables().get(k) + ")")
        .collect(Collectors.joining(" "));

        // Each non-empty expression list is appended space-joined, in the order com, ssc, sec,
        // sch, loo; getVariables creates an empty set if none was given.
        if (!getVariables().isEmpty()) {
            if (!getVariables().getComExpressions().isEmpty()) {
                allsh += (" " + getVariables().getComExpressions().stream().collect(Collectors.joining(" ")));
            }
            if (!getVariables().getSscExpressions().isEmpty()) {
                allsh += (" " + getVariables().getSscExpressions().stream().collect(Collectors.joining(" ")));
            }
            if (!getVariables().getSecExpressions().isEmpty()) {
                allsh += (" " + getVariables().getSecExpressions().stream().collect(Collectors.joining(" ")));
            }
            if (!getVariables().getSchExpressions().isEmpty()) {
                allsh += (" " + getVariables().getSchExpressions().stream().collect(Collectors.joining(" ")));
            }
            if (!getVariables().getLooExpressions().isEmpty()) {
                allsh += (" " + getVariables().getLooExpressions().stream().collect(Collectors.joining(" ")));
            }
        }

        getImplicitVariables().put("*ALLSH", allsh);
    }

    public void setEnabled(final String enabled) {
        this.enabled = enabled;
    }

    public void setEvent(final String event) {
        this.event = event;
    }

    public void setSource(final TelbetixUIComponent source) {
        this.source = source;
    }

    public void setTargets(final List<String> targets) {
        this.targets = targets;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setVariables(final TelbetixVariables variables) {
        this.variables = variables;
    }

    @Override
    public String toString() {
        // The source component is left out of the text.
        return "Dynamism{" + "targets=" + targets + ", title=" + title + ", event=" + event + ", implicitVariables=" + implicitVariables + ", exec=" + exec + ", enabled=" + enabled + ", TelbetixVariables=" + variables + '}';
    }
}
