package it.zenviro.comp.gui;

import com.telbetix.annotation.CallBack;
import com.telbetix.annotation.CallBackPage;
import com.telbetix.comp.webup.dao.FunUtilityDAO;
import com.telbetix.data.ComponentManager;
import com.telbetix.data.DataUpdate;
import com.telbetix.field.FieldNotify;
import com.telbetix.gui.ViewUpdate;
import com.telbetix.interpreter.VariableContext;
import com.telbetix.interpreter.expressions.DynamicVariable;
import com.telbetix.menu.MainMenu;
import com.telbetix.notify.Notify;
import com.telbetix.setup.wizard.SetupWizard;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.toolbar.ToolbarState;
import com.telbetix.webui.ComponentDestroyed;
import com.telbetix.webui.ComponentRemoved;
import com.telbetix.webui.DisableSelFirstEvent;
import com.telbetix.webui.EmulatorUndo;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.StylesContainer;
import it.zenviro.comp.dyn.Dyn;
import it.zenviro.comp.ifl.IflFunExec;
import it.zenviro.comp.inputpanel.ConfiguratorField;
import it.zenviro.comp.inputpanel.MultipleConfiguratorField;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.scheda.SchedaDAO;
import it.zenviro.comp.scheda.Section;
import it.zenviro.comp.scheda.visit.IdentifiableComponentComposite;
import it.zenviro.comp.spl.HeaderSpotlight;
import it.zenviro.comp.unknown.UnknownComponent;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.dyn.Dynamism;
import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.emulator.EmulationRequest;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Stack;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.stream.Stream;

import javax.annotation.PreDestroy;
import javax.enterprise.context.SessionScoped;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Session-scoped root of the UI: it owns the current component, its navigation history, the
 * optional dialog and the session variables. Many interface methods throw
 * UnsupportedOperationException or return null.
 */
@XmlRootElement
@SessionScoped
public class Webup implements TelbetixUIComponent, IdentifiableComponentComposite, StylesContainer {

    private static final long serialVersionUID = 1L;
    /**
     * Prefix shared by the request keys below, for example REQ_VARS is "*Requestvars".
     */
    private static final String REQUEST = "*Request";
    public static final String REQ_SFUNCTION = REQUEST + "SFunction";
    public static final String REQ_MODULE = REQUEST + "Module";
    public static final String REQ_VARS = REQUEST + "vars";
    public static final String REQ_DEVICETYPE = REQUEST + "DEVICETYPE";
    public static final String REQ_LOCALADDRESS = REQUEST + "localAddress";
    public static final String REQ_LOCALPORT = REQUEST + "localPort";
    public static final String REQ_LOCALNAME = REQUEST + "localName";
    public static final String REQ_REMOTEUSER = REQUEST + "remoteUser";
    public static final String REQ_REMOTEADDRESS = REQUEST + "remoteAddress";
    public static final String REQ_REMOTEHOST = REQUEST + "remoteHost";
    public static final String REQ_REMOTEPORT = REQUEST + "remotePort";

    /**
     * Case-insensitive keys, so "Foo" and "FOO" address the same variable, and putting one
     * overwrites the other.
     */
    private final Map<String, String> variables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String key = "webup";
    private final String title = "webup_title";
    private String initXml;
    private TelbetixUIComponent component;
    private Dialog dialog;
    private boolean dialogMode = false;
    private boolean debug;
    private TelbetixObject user;
    private final Map<SetupKey, Setup> setupMap = new HashMap<>();
    @Inject
    private Instance<FunUtilityDAO> funUtilityDAO;
    private Map<String, Map<String, String>> styles = new HashMap<>();
    /**
     * Navigation stack whose top is the current component; the bottom entry is never popped by
     * back().
     */
    private final Stack<TelbetixUIComponent> history = new Stack<>();
    private UIPopup uiPopup;
    private boolean loaded;
    private MainMenu mainMenu;
    private TelbetixObject mainObject;
    /**
     * Starts empty, so getFun returns an empty string, not null, until setFun is called.
     */
    private String webupfun = "";
    @Inject
    @CallBackPage
    private String callBackPageOnLogout;
    @Inject
    @CallBack
    private Event<String> callBackEvent;
    @Inject
    @ComponentDestroyed
    private Event<TelbetixUIComponent> componentDestroyedSource;
    @Inject
    @ComponentRemoved
    private Event<TelbetixUIComponent> componentRemovedSource;
    @Inject
    @IflFunExec
    private Event<TelbetixUIComponent> iflFunEvent;
    @Inject
    @Notify
    private Event<TelbetixUIComponent> notifyEvent;
    @Inject
    private Instance<SchedaDAO> instanceSchedaDAO;
    @Inject
    @DataUpdate
    private Event<IdentifiableComponent> dataUpdateEvent;
    @Inject
    private Instance<ComponentManager> componentManagerInstance;
    @Inject
    private Event<DisableSelFirstEvent> disableSelFirstSource;
    @Inject
    @ViewUpdate
    private Event<IdentifiableComponent> viewUpdateEvent;
    @Inject
    @EmulatorUndo
    private Event<TelbetixUIComponent> emulatorUndoEvent;
    @Inject
    @FieldNotify
    private Event<String> fieldNotifyEvent;
    private ConfiguratorField workingConfigurator;
    private MultipleConfiguratorField multiConfigField;
    /**
     * The default locale used by webUp
     */
    private Locale locale = Locale.getDefault();
    private HeaderSpotlight spl;
    private VariableContext vc;
    private SetupWizard setupWizard;
    private GraphicSetup graphicSetup;

    public TelbetixObject getUser() {
        return user;
    }

    public void setUser(TelbetixObject user) {
        this.user = user;
    }

    @Override
    public void addDynamism(Dynamism dynamism) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String addExtendedDebug(String debug) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Destroys the current component (and its delegate, if dynamic) and goes back to the previous component in history.
     * 
     * @param updateView whether the view is refreshed afterwards
     */
    public void back(boolean updateView) {
        // Retrieve the current component from the webup
        TelbetixUIComponent c = this.getWebup().getComponent();
        // Returns before firing any event when there is neither a previous component nor a usable
        // call-back page.
        if (!hasHistory() && !hasCallBackPage()) {
            return;
        }

        // Trigger a component destroyed event to notify other parts of
        // the application that this component is being destroyed
        this.getComponentDestroyedSource().fire(c);

        // If the current component is a dynamic component, retrieve its delegate
        if (ComponentType.DYN.equals(c.getComponentType())) {
            // From here c is the delegate, so the emulator undo event below receives the delegate,
            // not the Dyn wrapper.
            c = ((Dyn) c).getDelegate();

            // Trigger another component destroyed event for the delegate component
            this.getComponentDestroyedSource().fire(c);
        }

        // Move back in the history of components
        backHistory();
        // Fun and MainObject will be setted equals to parent component
        updateMainObject();

        // Notifies the active component, which is the dialog's component when dialog mode is on,
        // not necessarily the one restored from history.
        getNotifyEvent().fire(getActiveComponent());
        notifyField();

        // Update the view with the new component
        if (updateView) {
            updateView();
        }

        // Notify the emulator that the component has been updated
        emulatorUndoEvent.fire(c);

        // Check and execute any IFL functions associated with the new main object
        iflFunEvent.fire(getComponent());
    }

    /**
     * Pops the last component from history stack assigning it to {@link #component}.
     */
    public void backHistory() {
        if (hasHistory()) {
            // The top of the stack is always the current component, so pop discards it and peek
            // yields the previous one. hasHistory guarantees at least two entries, so the stack
            // still holds one after the pop and peek cannot fail.
            this.history.pop();
            // sets a new current component
            this.setComponent(this.history.peek());
        } else if (hasCallBackPage()) {
            // fires CallBackEvent in case of empty history
            this.getCallBackEvent().fire(this.getCallBackPageOnLogout());
        }
    }

    @PreDestroy
    public void backToFirst() {
        // Each back(false) pops one entry because hasHistory is true while size > 1, so the loop
        // ends with only the bottom entry left. The view is not refreshed during teardown.
        while (getHistory().size() > 1) {
            back(false);
        }
    }

    /**
     * Looks for a component in history whose winID (or key) matches the target
     *
     * @return the component inside history or null if no one is present
     * @param target
     */
    public TelbetixUIComponent findTargetInHistory(String target) {
        // A null target never matches and yields null. A Scheda is matched by winID and any other
        // component by key. A Stack streams from bottom to top, so the oldest matching entry is
        // returned.
        Optional<TelbetixUIComponent> comp = history.stream()
                .filter(c -> (target != null && ((c instanceof Scheda && target.equals(((Scheda) c).getWinID())
                || !(c instanceof Scheda) && target.equals(c.getKey())))))
                .findFirst();
        return comp != null && comp.isPresent() ? comp.get() : null;
    }

    /**
     * Looks for a component in dialog history whose winID (or key) matches the target
     *
     * @return the component inside dialog history or null if no one is present
     * @param target
     */
    public TelbetixUIComponent findTargetInDialogHistory(String target) {
        // dialog must already be set. Matching follows the same rules as findTargetInHistory,
        // applied to the dialog history.
        Optional<TelbetixUIComponent> comp = dialog.getDialogHistory().stream()
                .filter(c -> (target != null && (c instanceof Scheda && target.equals(((Scheda) c).getWinID())
                || !(c instanceof Scheda) && target.equals(c.getKey()))))
                .findFirst();
        return comp != null && comp.isPresent() ? comp.get() : null;
    }

    /**
     * Calculate the specific dynamic variable by resolving it's local situation.
     * <p/>
     * If the variable is considered to be <code>LOCAL</code> (from webup tool point of view) the utility method <code>resolveDynamicLocalvariable()</code> is delegated to calculate the
     * specific variable value.
     * <p/>
     * If the variable is <code>NOT-LOCAL</code> to webup its value is retrieved through the {@link FunUtilityDAO}
     *
     * @param variable The observed dynamic variable
     *
     * @return The calculated value of the variable
     */
    private String calculateDynamicVariable(DynamicVariable variable) {
        // A null variable gives a null value without touching the DAO.
        String value = null;

        if (variable != null) {
            LOGGER.log(Level.FINEST, "Dynamic variable ''{0}'' in {1}", new Object[]{variable.getKey(), toString()});
            if (variable.isLocal()) {
                // The variable is local
                value = resolveDynamicLocalvariable(variable);
            } else {
                // The variable is not local so it is resolved by the DAO
                value = getFunUtilityDAO().getVariableValue(variable.getValue() != null ? variable.getValue() : variable.getKey());
            }
        }
        return value;
    }

    /**
     * The utility method can override the default logic for resolving some peculiar dynamic variable values
     *
     * @param variable The local dynamic variable
     *
     * @return The value of the variable
     */
    String resolveDynamicLocalvariable(DynamicVariable variable) {
        String value = null;

        // Only WINID is resolved locally; any other local variable yields null.
        if (DynamicVariable.WINID.equals(variable)) {
            value = this.getWinID();
        }

        return value;
    }

    /**
     * The utility method return the <code>WINID</code> associated to the current webup (or <code>KEY</code>)
     *
     * @return A {@link String} representing the {@code winid}
     */
    String getWinID() {
        String value;

        // The WINID (or KEY) depends on the type the currently loaded component
        // If current component is a SCHEDA the winid is its WINID, otherwise it's its KEY
        if (this.getComponent() instanceof Scheda) {
            value = ((Scheda) this.getComponent()).getWinID();
        } else {
            value = this.getComponent().getKey();
        }

        return value;
    }

    /**
     * Clears current components history
     */
    public void clearHistory() {
        this.history.clear();
    }

    @Override
    public Stream<IdentifiableComponent> descendantsStream() {
        // This webup comes first, followed by the current component's descendants.
        return Stream.concat(Stream.of(this), getComponent().descendantsStream());
    }

    @Override
    public boolean existsAndNotEmptyAttribute(SetupKey setupKey, String attribute) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean existsAndNotEmptyAttribute(String attribute) {
        throw new UnsupportedOperationException();
    }

    private Scheda extractMainScheda(TelbetixUIComponent current) {
        Scheda mainScheda = null;

        if (current != null) {
            // An EXD component is cast directly to Scheda. Any other component counts only when
            // its section has a non-null component list and a parent Scheda.
            if (ComponentType.EXD.equals(current.getComponentType())) {
                // The current component is a SCHEDA
                mainScheda = (Scheda) current;
            } else if (current.getSection() != null && current.getSection().components != null && null != current.getSection().getParentComponent()) {
                // The component is a subcomponent so go to artificial parent
                mainScheda = current.getSection().getParentComponent();
            }
        }

        return mainScheda;
    }

    public String findValue(String name) {
        return this.getVariableValue(name);
    }

    /**
     * fix the history stack making the current component as last
     */
    public void fixHistory() {
        // Pops until the top entry has the same key as the current component. If no entry matches,
        // the stack ends up empty. Keys are compared, not winIDs, and the current key must be
        // non-null.
        while (!getHistory().isEmpty() && !getComponent().getKey().equals(this.getHistory().peek().getKey())) {
            getHistory().pop();
        }
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public List<TelbetixUIComponent> getAncestors() {
        List<TelbetixUIComponent> components = new LinkedList<>();
        components.add(this);
        // getParent returns null here, so the list holds only this webup.
        for (TelbetixUIComponent c = this.getParent(); c != null; c = c.getParent()) {
            components.add(c);
        }
        return components;
    }

    public String getApplicationContext() {
        // Returns an empty string when the component has no *CONAP value.
        String context = getComponent().get("*CONAP");
        return context != null ? context : "";
    }

    @Override
    public String getAttributeValue(ComponentType type, String attribute) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAttributeValue(String attribute) {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the callBackEvent
     */
    @XmlTransient
    public Event<String> getCallBackEvent() {
        return callBackEvent;
    }

    /**
     * @return the callBackPageOnLogout
     */
    public String getCallBackPageOnLogout() {
        return callBackPageOnLogout;
    }

    @Override
    public String getClassId() {
        return "";
    }

    /**
     * @return the component
     */
    public TelbetixUIComponent getComponent() {
        // Lazily installs an UnknownComponent, so callers never receive null. This is why
        // pushHistory and getWinID need no null handling.
        if (null == component) {
            component = new UnknownComponent();
        }
        return component;
    }

    public Instance<ComponentManager> getComponentManagerInstance() {
        return componentManagerInstance;
    }

    public Event<TelbetixUIComponent> getComponentDestroyedSource() {
        return componentDestroyedSource;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.WUP;
    }

    @Override
    public ContextType getContextType() {
        return ContextType.WUP;
    }

    public Event<IdentifiableComponent> getDataUpdateEvent() {
        return dataUpdateEvent;
    }

    /**
     * The utility method return the data entry format string related to current locale
     *
     * @return The data patter string
     */
    public String getDatePatternByLocale() {
        // Assumes the short date instance for the locale is a SimpleDateFormat. The result uses
        // the locale's localized pattern letters.
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, getLocale());
        SimpleDateFormat f = (SimpleDateFormat) format;
        String pattern = f.toLocalizedPattern();

        // Only the language is compared, so every Italian or English country variant is widened.
        // For example, a short pattern dd/MM/yy becomes dd/MM/yyyy.
        if (getLocale().getLanguage().equals(Locale.ITALY.getLanguage()) || getLocale().getLanguage().equals(Locale.ENGLISH.getLanguage())) {

            // The short pattern has a two digit year
            // In this case this is fixed by replacing the value
            pattern = f.toLocalizedPattern().replace("yy", "yyyy");
        }

        return pattern;
    }
    
    public String getNotLocalizedDatePatternByLocale() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, getLocale());
        SimpleDateFormat f = (SimpleDateFormat) format;
        // Unlike getDatePatternByLocale, this returns the pattern with the standard, non-localized
        // pattern letters.
        String pattern = f.toPattern();

        if (getLocale().getLanguage().equals(Locale.ITALY.getLanguage()) || getLocale().getLanguage().equals(Locale.ENGLISH.getLanguage())) {

            // The short pattern has a two digit year
            // In this case this is fixed by replacing the value
            pattern = f.toPattern().replace("yy", "yyyy");
        }

        return pattern;
    }

    @Override
    public String getDebugInfo() {
        return null;
    }

    /**
     * The utility method gets the decimal separator used on the current locale
     *
     * @return The decimal separator string
     */
    public String getDecimalSeparatorByLocale() {
        DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance(getLocale());
        // Returned as a one-character string, for example "," for an Italian locale and "." for an
        // English one.
        return "" + nf.getDecimalFormatSymbols().getDecimalSeparator();
    }

    @Override
    public String getDefaultEvent() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the dialog
     */
    public Dialog getDialog() {
        return dialog;
    }

    public Event<DisableSelFirstEvent> getDisableSelFirstSource() {
        return disableSelFirstSource;
    }

    @Override
    public List<Dynamism> getDynamisms() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Dynamism> getDynamisms(String eventName) {
        return null;
    }

    @Override
    public EmulationRequest getEmulationRequest() {
        return null;
    }

    @Override
    public String getExtendedDebug() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getFieldID() {
        return null;
    }

    @Override
    public String getFun() {
        return webupfun;
    }

    FunUtilityDAO getFunUtilityDAO() {
        return funUtilityDAO.get();
    }

    public GraphicSetup getGraphicSetup() {
        return graphicSetup;
    }

    /**
     * The utility method gets the group separator used on the current locale
     *
     * @return The grouping separator string
     */
    public String getGroupingSeparatorByLocale() {
        DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance(getLocale());
        // Returned as a one-character string, for example "." for an Italian locale and "," for an
        // English one.
        return "" + nf.getDecimalFormatSymbols().getGroupingSeparator();
    }

    /**
     * @return the history
     */
    public Stack<TelbetixUIComponent> getHistory() {
        return history;
    }

    @Override
    public String getIco() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<IdentifiableComponent> getIdentifiableComponents() {
        List<IdentifiableComponent> l = new LinkedList<>();
        l.add(getComponent());
        return l;
    }

    /**
     * Returns the Webup InitXML
     *
     * @return the initXml
     */
    public String getInitXml() {
        return initXml;
    }

    @Override
    public String getKey() {
        // The key is the fixed oid "webup"; setKey and setOid throw.
        return getOid();
    }

    /**
     * @return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * @return the mainMenu
     */
    public MainMenu getMainMenu() {
        return mainMenu;
    }

    /**
     * @return the mainObject
     */
    public TelbetixObject getMainObject() {
        return mainObject;
    }

    @Override
    public List<TelbeTixMessage> getMessages() {
        throw new UnsupportedOperationException();
    }

    /**
     * Fixed ISO-style pattern, independent of the current locale, for example 2024-03-15.
     */
    public String getMobileDatePattern() {
        return "yyyy-MM-dd";
    }

    /**
     * @return the multiConfigField
     */
    public MultipleConfiguratorField getMultiConfigField() {
        return multiConfigField;
    }

    @Override
    public String getOid() {
        return key;
    }

    @Override
    public String getOTitle() {
        return title;
    }

    @Override
    public TelbetixUIComponent getParent() {
        return null;
    }

    @Override
    public VariableContext getParentVariableContext() {
        return vc;
    }

    @Override
    public Integer getRefreshSeconds() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getResolvedAttributeValue(ComponentType type, String attribute) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getResolvedAttributeValue(SetupKey k, String attribute) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getResolvedAttributeValue(SetupKey k, String attributeName, VariableContext ctx) {
        return null;
    }

    @Override
    public String getResolvedAttributeValue(String attribute) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getResolvedAttributeValue(String attributeName, VariableContext ctx) {
        return null;
    }

    /**
     *
     * @return the instanceSchedaDAO
     */
    public Instance<SchedaDAO> getInstanceSchedaDAO() {
        return instanceSchedaDAO;
    }

    @Override
    public Section getSection() {
        return null;
    }

    @Override
    public Setup getSetup() {
        return null;
    }

    /**
     * @return the setupMap
     */
    public Map<SetupKey, Setup> getSetupMap() {
        return setupMap;
    }

    public SetupWizard getSetupWizard() {
        return setupWizard;
    }

    public HeaderSpotlight getSpl() {
        // Created on first use with a back-reference to this webup.
        if (spl == null) {
            spl = new HeaderSpotlight();
            spl.setWebup(this);
        }
        return spl;
    }

    @Override
    public String getStyleClass() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, Map<String, String>> getStyles() {
        return styles;
    }

    @Override
    public List<StylesContainer> getStylesContainerAncestors() {
        return null;
    }

    @Override
    public String getSubNote() {
        return null;
    }

    @Override
    public String getTitle() {
        // Empty when the current component is neither a Scheda nor inside a Scheda section.
        Scheda main = extractMainScheda(getComponent());
        return main != null ? main.getCompleteTitle() : "";
    }

    @Override
    public ToolbarState getToolState() {
        return null;
    }

    @Override
    public UIPopup getUIPopup() {
        return uiPopup;
    }

    Event<IdentifiableComponent> getViewUpdateEvent() {
        return viewUpdateEvent;
    }

    @Override
    public List<VariableContext> getVariableContextAnchestors() {
        List<VariableContext> l = new LinkedList<>();
        // This webup comes first and the parent context second, when one is set.
        l.add(this);
        if (this.vc != null) {
            l.add(this.vc);
        }
        return l;
    }

    @Override
    public Map<String, String> getVariables() {
        return variables;
    }

    public String getVariableValue(String variableName) {
        String value;

        // Lookup order is dynamic variable first, then this webup's own variables, then the parent
        // context. The parent is asked only when the own value is null.
        if (isDynamicVariable(variableName)) {
            // The variable name requires a dynamic variable resolution
            value = calculateDynamicVariable(DynamicVariable.getByKey(variableName));
        } else {
            // Try to retrieve the value from Webup context AND then from the parent context
            value = getVariables().get(variableName);
            if (value == null && getParentVariableContext() != null) {
                value = getParentVariableContext().get(variableName);
            }
        }
        return value;
    }

    @Override
    public Webup getWebup() {
        return this;
    }

    public ConfiguratorField getWorkingConfigurator() {
        return workingConfigurator;
    }

    public boolean hasCallBackPage() {
        String page = this.getCallBackPageOnLogout();
        // A page that is null, empty or ends with /webuplogin.jsf counts as no call-back page.
        return page != null && !page.isEmpty() && !page.endsWith("/webuplogin.jsf");
    }

    @Override
    public boolean hasDynamisms() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean hasHistory() {
        // Consider only multiple history
        return (this.history.size() > 1);
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDialogEnabled() {
        // Dialog mode needs both the flag and a dialog instance; the flag alone is not enough.
        return dialogMode && (null != getDialog());
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isInDialog() {
        return false;
    }

    /***
     * Notifies the field identifier of the currently active component by issuing a field notify event.
     *
     * This method retrieves the currently active component from the Webup environment. If this component has no Field identifier, the event is not propagated
     */
    public void notifyField() {

        TelbetixUIComponent comp = getActiveComponent();

        // No field notify event is fired when the active component has no field ID.
        Optional.ofNullable(comp.getFieldID()).ifPresent(id -> fieldNotifyEvent.fire(id));
    }

    /**
     * Add current component to history stack
     */
    public void pushHistory() {
        if (this.getComponent() != null) {
            // The current component is pushed even when it is already on top. A later back() then
            // pops the copy and stays on the same component.
            this.history.push(this.getComponent());
        }
    }

    @Override
    public void setActions(List<Action> actions) {
        // no actions allowed
    }

    /**
     * @param callBackEvent the callBackEvent to set
     */
    public void setCallBackEvent(Event<String> callBackEvent) {
        this.callBackEvent = callBackEvent;
    }

    /**
     * @param callBackPageOnLogout the callBackPageOnLogout to set
     */
    public void setCallBackPageOnLogout(String callBackPageOnLogout) {
        this.callBackPageOnLogout = callBackPageOnLogout;
    }

    /**
     * @param component the component to set
     */
    public void setComponent(TelbetixUIComponent component) {
        this.component = component;
    }

    /**
     * @param debug the debug to set
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * @param dialog the dialog to set
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setDialogEnabled(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    @Override
    public void setDynamisms(List<Dynamism> dynamisms) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setEmulationRequest(EmulationRequest emulationRequest) {
        // Not supported
    }

    @Override
    public void setFieldID(String fieldID) {
        // Not supported
    }

    /**
     * @param fun the webupfun to set
     */
    @Override
    public void setFun(String fun) {
        this.webupfun = fun;
    }

    void setFunUtilityDAO(Instance<FunUtilityDAO> funUtilityDAO) {
        this.funUtilityDAO = funUtilityDAO;
    }

    public void setGraphicSetup(GraphicSetup graphicSetup) {
        this.graphicSetup = graphicSetup;
    }

    @Override
    public void setIco(String ico) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @param initXml the initXml to set
     */
    public void setInitXml(String initXml) {
        this.initXml = initXml;
    }

    @Override
    public void setKey(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * @param locale the locale to set
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * @param mainMenu the mainMenu to set
     */
    public void setMainMenu(MainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    /**
     * @param mainObject the mainObject to set
     */
    public void setMainObject(TelbetixObject mainObject) {
        this.mainObject = mainObject;
    }

    /**
     * @param multiConfigField the multiConfigField to set
     */
    public void setMultiConfigField(MultipleConfiguratorField multiConfigField) {
        this.multiConfigField = multiConfigField;
    }

    @Override
    public void setOid(String id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOTitle(String oTitle) {
        throw new UnsupportedOperationException();
    }

    public void setVc(VariableContext vc) {
        this.vc = vc;
    }

    @Override
    public void setParentComponent(Section aSection) {
        // Not supported
    }

    @Override
    public void setSetup(Setup setup) {
        throw new UnsupportedOperationException();
    }

    public void setSetupWizard(SetupWizard setupWizard) {
        this.setupWizard = setupWizard;
    }

    public void setSpl(HeaderSpotlight spl) {
        this.spl = spl;
    }

    @Override
    public void setStyleClass(String styleClass) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setStyles(Map<String, Map<String, String>> styles) {
        this.styles = styles;
    }

    @Override
    public void setSubNote(String subNote) {
        // Not supported
    }

    @Override
    public void setToolState(ToolbarState toolState) {
        // Not supported
    }

    @Override
    public void setUIPopup(UIPopup popup) {
        this.uiPopup = popup;
    }

    @Override
    public void setWebup(Webup webup) {
        // Not supported
    }

    /**
     * @param workingConfigurator the workingConfigurator to set
     */
    public void setWorkingConfigurator(ConfiguratorField workingConfigurator) {
        this.workingConfigurator = workingConfigurator;
    }

    /**
     * toggle debug status
     */
    public void toggleDebug() {
        this.debug = !this.debug;
    }

    @Override
    public String toString() {
        return "Webup{" + "key=" + key + '}';
    }

    @Override
    public void setBackgroundURL(String backgroundURL) {
        // do nothing
    }

    @Override
    public String getBackgroundURL() {
        return null;
    }

    @Override
    public void setImageRepeat(String imageRepeat) {
    }

    @Override
    public String getImageRepeat() {
        return null;
    }

    @Override
    public void setImageCenter(String imageCenter) {
    }

    @Override
    public String getImageCenter() {
        return null;
    }

    @Override
    public void setImageSize(String imageSize) {
    }

    @Override
    public String getImageSize() {
        return null;
    }

    @Override
    public void setImageTop(String imageTop) {
    }

    @Override
    public String getImageTop() {
        return null;
    }

    @Override
    public void setImageLeft(String imageLeft) {
    }

    @Override
    public String getImageLeft() {
        return null;
    }

    @Override
    public String getShowViewAs() {
        return null;
    }

    @Override
    public void setShowViewAs(String showViewAs) {
    }

    @Override
    public String getComponentSwitch() {
        return null;
    }

    @Override
    public void setComponentSwitch(String componentSwitch) {
    }

    @Override
    public String getExpandButton() {
        return null;
    }

    @Override
    public String getRefreshButton() {
        return null;
    }

    /**
     * Every ComponentDestroyed event is re-fired as ComponentRemoved. For a Dyn component, back()
     * therefore produces removed events for both the wrapper and its delegate.
     */
    public void onComponentDestroyed(@Observes @ComponentDestroyed TelbetixUIComponent c) {
        // When a component is destroyed, fire the component removed event.
        componentRemovedSource.fire(c);
    }

    @Override
    public void setExpandButton(String expandButton) {
    }

    @Override
    public void setRefreshButton(String refreshButton) {
    }

    void setDisableSelFirstSource(Event<DisableSelFirstEvent> disableSelFirstSource) {
        this.disableSelFirstSource = disableSelFirstSource;
    }

    void setInstanceSchedaDAO(Instance<SchedaDAO> instanceSchedaDAO) {
        this.instanceSchedaDAO = instanceSchedaDAO;
    }

    void setComponentManagerInstance(Instance<ComponentManager> componentManagerInstance) {
        this.componentManagerInstance = componentManagerInstance;
    }

    void setComponentDestroyedSource(Event<TelbetixUIComponent> componentDestroyedSource) {
        this.componentDestroyedSource = componentDestroyedSource;
    }

    void setDataUpdateEvent(Event<IdentifiableComponent> dataUpdateEvent) {
        this.dataUpdateEvent = dataUpdateEvent;
    }

    void setViewUpdateEvent(Event<IdentifiableComponent> viewUpdateEvent) {
        this.viewUpdateEvent = viewUpdateEvent;
    }

    public void updateMainObject() {
        // The main object becomes the first object of the current component's parsed fun (index
        // 0), and the webup fun is copied from the same component.
        FUN fun = new FUNParser().parse(this.getComponent().getFun());

        this.setFun(this.getComponent().getFun());
        //update main object
        TelbetixObject newMainObject = fun.getTelbetixObjs(0);
        this.setMainObject(newMainObject);
    }

    public void updateView() {
        // The event carries this webup, not the current component.
        getViewUpdateEvent().fire(this.getWebup());
    }

    public Event<TelbetixUIComponent> getIflFunEvent() {
        return iflFunEvent;
    }

    public TelbetixUIComponent getActiveComponent() {
        // When dialog mode is active, notifications and field events target the dialog's component
        // instead of the main one.
        if (isDialogEnabled()) {
            return getDialog().getComponent();
        } else {
            return getComponent();
        }
    }

    public Event<TelbetixUIComponent> getNotifyEvent() {
        return notifyEvent;
    }

    @Override
    public TelbetixUIComponent getDelegator() {
        return null;
    }

    @Override
    public void setDelegator(TelbetixUIComponent delegator) {
    }

    @Override
    public TelbetixUIComponent getDelegate() {
        return null;
    }

    @Override
    public void setDelegate(TelbetixUIComponent newDelegate) {
    }

    @Override
    public Map<String, String> getToolTemplate() {
        return null;
    }

    @Override
    public void setToolTemplate(Map<String, String> toolTemplate) {
    }

    @Override
    public String getUserSetupContext() {
        return "";
    }

    @Override
    public Map<SetupKey, SetupEntry> getDefaultSetup() {
        return null;
    }

    @Override
    public void setDefaultSetup(SetupEntry entry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

}
