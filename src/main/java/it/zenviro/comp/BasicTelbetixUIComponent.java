/*
 * Abstract base for UI components that holds per-component state (setup, dynamisms, variables,
 * display options) and resolves configuration attributes for subclasses. An attribute lookup first
 * checks the per-type default setup map, then the attached Setup, and finally the Webup setup
 * entry named by this component's "Parent" attribute. Expressions are evaluated through this
 * component's variable context, and the Webup's context is used for the Parent fallback. The
 * parent chain is the section's parent component, or the Webup when there is no section. Ancestor
 * lists, variable-context lookup and dialog detection all walk that chain, so setParentComponent
 * and setWebup should be called before those are used. Subclasses supply getComponentType, which
 * fixes the setup key and the default event used throughout.
 */
package it.zenviro.comp;

import com.telbetix.interpreter.VariableContext;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.toolbar.ToolbarState;

import it.zenviro.comp.button.Button;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.scheda.Section;
import it.zenviro.dyn.Dynamism;
import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.emulator.EmulationRequest;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * BasicTelbetixUIComponent class.
 * <p>
 * This class provide the basic behavior for GUI.
 * </p>
 * <p>
 * You need to override {@link #getComponentType()} when create a new component.
 * </p>
 */
public abstract class BasicTelbetixUIComponent implements TelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	public static final String SHOW_LOADING = "ShowLoading";
	/**
	 * Eleven component types, filled by the instance initializer of an anonymous ArrayList
	 * subclass; the list stays modifiable.
	 */
	public static final List<ComponentType> VIEWAS_TABLE = new ArrayList<ComponentType>() {
		{
			add(ComponentType.BOX);
			add(ComponentType.CAL);
			add(ComponentType.CHA);
			add(ComponentType.EXU);
			add(ComponentType.TML);
			add(ComponentType.GEO);
			add(ComponentType.INP);
			add(ComponentType.MAT);
			add(ComponentType.OUT);
			add(ComponentType.PGB);
			add(ComponentType.SHE);
		}

		// The anonymous subclass is Serializable through ArrayList, so it declares its own version
		// id.
		private static final long serialVersionUID = 1L;

	};
	/**
	 * Created lazily by getDynamisms. setDynamisms may replace it, and if it is set to null a
	 * fresh empty list appears on the next get.
	 */
	private List<Dynamism> dynamisms;
	/**
	 * Starts empty so that getUserSetupContext falls back to the title until an oid is assigned.
	 */
	private String oid = "";
	private String key;
	/**
	 * Only derived inside setKey and has no setter of its own.
	 */
	private String normid;
	private String fun;
	private String ico;
	private ToolbarState toolState;
	private Map<String, String> toolTemplate;
	private List<TelbeTixMessage> messages;

	private String oTitle;
	private String styleClass = "";
	private boolean loaded;
	private String backgroundURL;
	private String imageRepeat;
	private String imageCenter;
	private String imageSize;
	private String imageTop;
	private String imageLeft;
	private String showViewAs;
	private String componentSwitch;
	private String expandButton;
	private String refreshButton;
	private String subNote;
	private TelbetixUIComponent delegator;
	private List<Action> actions;
	protected Setup setup;
	private UIPopup uiPopup;
	/**
	 * Case-insensitive ordering makes "Var" and "VAR" the same entry.
	 */
	private final Map<String, String> variables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private Webup webup;
	private String debugInfo;
	private Section section = null;
	private String rowObject;
	private final Boolean showCmdBar = false;
	private TelbetixTreeNode uiExtButtons = null;
	private EmulationRequest emulationRequest;
	/**
	 * Grows with each addExtendedDebug call and is replaced outright by setExtendedDebug.
	 */
	private String extendedDebug = new String();
	private String fieldID;
	/**
	 * An entry here overrides the Setup for its key in every attribute lookup below.
	 * setDefaultSetup writes only under this component type's key.
	 */
	private final Map<SetupKey, SetupEntry> defaultSetup = new HashMap<>();

	@Override
	public final void addDynamism(Dynamism dynamism) {
		getDynamisms().add(dynamism);
		dynamism.setSource(this);
	}

	@Override
	public String addExtendedDebug(String debug) {
		return extendedDebug = extendedDebug + "\n\n***************************** " + new Date() + " ms:"
				+ System.currentTimeMillis() + " \n" + debug;
	}

	@Override
	public Map<SetupKey, SetupEntry> getDefaultSetup() {
		return defaultSetup;
	}

	/**
	 * @param setupKey  setup key the attribute belongs to
	 * @param attribute attribute to check
	 * @return true if exist the attribute on setup and the value is not empty
	 */
	@Override
	public final boolean existsAndNotEmptyAttribute(final SetupKey setupKey, final String attribute) {
		if (this.defaultSetup != null && this.defaultSetup.get(setupKey) != null) {
			SetupEntry e = this.defaultSetup.get(setupKey);
			return e.getAttributes().get(attribute) != null && !"".equals(e.getAttributes().get(attribute));
		} else {
			if (null != this.setup) {
				String resolvedAttribute = null;
				if (getSetup().existsAttribute(setupKey, attribute)) {
					resolvedAttribute = getResolvedAttributeValue(setupKey, attribute);
				}
				// Covers attributes missing from the Setup or resolving to null by trying the
				// Webup Parent entry.
				if (resolvedAttribute == null) {
					resolvedAttribute = getAttrFromWebup(setupKey, attribute);
				}
				return null != resolvedAttribute && !"".equals(resolvedAttribute.trim());
			} else {
				return false;
			}
		}

	}

	/**
	 * @param attribute attribute to check
	 * @return true if exist the attribute on setup and the value is not empty
	 */
	@Override
	public boolean existsAndNotEmptyAttribute(final String attribute) {
		return existsAndNotEmptyAttribute(this.getComponentType().getSetupKey(), attribute);
	}

	@Override
	public List<Action> getActions() {
		return actions;
	}

	@Override
	public List<? extends TelbetixUIComponent> getAncestors() {
		List<TelbetixUIComponent> components = new LinkedList<>();
		components.add(this);

		TelbetixUIComponent component = getParent();

		while (component != null) {
			components.add(component);
			component = component.getParent();
		}

		return components;
	}

	/**
	 * Looks the attribute up in the webup setup of the "Parent" entry.
	 */
	private String getAttrFromWebup(SetupKey setupKey, final String attribute) {
		// The Parent name is read raw, without expression evaluation.
		String parent = getAttributeValue("Parent");
		String attr = null;

		if (parent != null) {
			// The Webup setup is selected by this component type's key, while the attributes
			// inside it are read under setupKey and the Parent name. The result is null when there
			// is no Parent, no such Setup or no such attribute.
			Setup wSetup = this.getWebup().getSetupMap().get(getComponentType().getSetupKey());
			String inheritedValue = (null == wSetup) ? null
					: wSetup.getAttributes(setupKey, getAttributeValue("Parent")).get(attribute);
			if (null != inheritedValue) {
				// Evaluated in the Webup's own context rather than this component's.
				attr = this.getWebup().evaluateExpression(inheritedValue);
			}
		}
		return attr;
	}

	/**
	 * @param type
	 * @param attribute
	 * @return attribute value or null. You can override this method for custom behavior
	 */
	@Override
	public String getAttributeValue(final ComponentType type, final String attribute) {

		// Raw lookup without evaluation. A default entry wins even when its attribute map is null,
		// in which case the result is null and the Setup is never consulted.
		return (this.defaultSetup != null && this.defaultSetup.get(type.getSetupKey()) != null)
				? (this.defaultSetup.get(type.getSetupKey()).getAttributes() != null
						? this.defaultSetup.get(type.getSetupKey()).getAttributes().get(attribute) : null)
				: (getSetup() == null ? null : getSetup().getAttributes(type.getSetupKey()).get(attribute));
	}

	/**
	 * @param attribute
	 * @return attribute value or null. You can override this method for custom behavior
	 */
	@Override
	public String getAttributeValue(final String attribute) {
		return this.getAttributeValue(this.getComponentType(), attribute);
	}

	@Override
	public String getComponentSwitch() {
		return componentSwitch;
	}

	@Override
	public abstract ComponentType getComponentType();

	@Override
	public VariableContext.ContextType getContextType() {
		// Components present themselves as section-level variable contexts.
		return VariableContext.ContextType.SEC;
	}

	@Override
	public String getDebugInfo() {
		return debugInfo;
	}

	@Override
	public String getDefaultEvent() {
		return this.getComponentType().getDefaultEvent();
	}

	@Override
	public final List<Dynamism> getDynamisms() {
		if (null == this.dynamisms) {
			this.dynamisms = new LinkedList<>();
		}
		return this.dynamisms;
	}

	@Override
	public final List<Dynamism> getDynamisms(final String eventName) {
		// Operator precedence: && binds before ||. A dynamism matches when its event equals
		// eventName ignoring case, or when eventName is this type's default event and the
		// dynamism's event is DEFAULT_EVENT or empty. For example, if the default event is
		// "Click", then "click" returns dynamisms with event "Click", "" or DEFAULT_EVENT.
		return getDynamisms().stream()
				.filter(d -> eventName.equalsIgnoreCase(d.getEvent())
						|| getDefaultEvent().equalsIgnoreCase(eventName) && (d.getEvent().equalsIgnoreCase(Dynamism.DEFAULT_EVENT)
								|| d.getEvent().isEmpty()))
				.collect(Collectors.toList());
	}

	@Override
	public EmulationRequest getEmulationRequest() {
		return this.emulationRequest;
	}

	@Override
	public String getExpandButton() {
		return expandButton;
	}

	@Override
	public String getExtendedDebug() {
		return extendedDebug;
	}

	public void setExtendedDebug(final String info) {
		this.extendedDebug = info;
	}

	@Override
	public String getFieldID() {
		return this.fieldID;
	}

	@Override
	public String getFun() {
		return fun;
	}

	@Override
	public String getUserSetupContext() {

		// The Setup's own context wins when it is non-empty. Otherwise a context is built only for
		// a component inside a section whose parent has a non-empty FUN with a non-empty code on
		// the object at index 1. Every other case returns "".
		String context = "";
		if (null != getSetup() && null != getSetup().getContext() && !"".equals(getSetup().getContext())) {
			context = getSetup().getContext();
		} else {
			if (null != getSection()) {
				if (null != this.getSection().getParentComponent()) {
					String parentFun = this.getSection().getParentComponent().getFun();
					if (null != parentFun && !"".equals(parentFun)) {
						FUN parsedFun = new FUNParser().parse(parentFun);
						if (null != parsedFun.getTelbetixObjs(1) && null != parsedFun.getTelbetixObjs(1).getCodice()
								&& !"".equals(parsedFun.getTelbetixObjs(1).getCodice())) {

							// A delegator's title takes precedence over this component's own
							// title.
							String title = (null != this.getDelegator()) ? this.getDelegator().getTitle()
									: this.getTitle();
							// The shape is "<code>/<oid>", or "<code>/<title>" when the oid is
							// empty. For example, code "ABC", empty oid and title "Sales(2)" give
							// "ABC/Sales(2)".
							context = parsedFun.getTelbetixObjs(1).getCodice() + "/"
									+ ((null != this.getOid() && !"".equals(this.getOid())) ? this.getOid()
											: ((null != title) ? title : ""));
							// After evaluation, parentheses become underscores, so "ABC/Sales(2)"
							// becomes "ABC/Sales_2_".
							context = this.evaluateExpression(context).replaceAll("[()]", "_");
							// The result is capped at 15 characters, so "ABCDEF/LongerTitle" (18
							// characters) becomes "ABCDEF/LongerTi".
							if (context.length() > 15) {
								context = context.substring(0, 15);
							}

						}
					}
				}
			}
		}
		return context;
	}

	@Override
	public String getShowViewAs() {
		return showViewAs;
	}

	@Override
	public String getIco() {
		return ico;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public String getNormId() {
		return this.normid;
	}

	@Override
	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	@Override
	public final String getOid() {
		return this.oid;
	}

	@Override
	public String getOTitle() {
		return this.oTitle;
	}

	@Override
	public TelbetixUIComponent getParent() {
		// Outside any section, the Webup itself acts as the parent component.
		return (null == getSection()) ? getWebup() : getSection().getParentComponent();
	}

	@Override
	public VariableContext getParentVariableContext() {
		// The parent component doubles as the parent variable context, so expression lookup walks
		// the same chain as getAncestors.
		return getParent();
	}

	@Override
	public String getRefreshButton() {
		return this.refreshButton;
	}

	@Override
	public Integer getRefreshSeconds() {
		// Reads the raw "Refresh" attribute. The result is null when there is no Setup or the
		// value is missing, blank or not an integer; " 30 " gives 30 and "-5" is returned as -5.
		Integer refreshSeconds = null;
		Map<String, String> setupMap = getSetupMap();

		if (null != setupMap) {
			String refreshAsString = setupMap.get("Refresh");

			if (null != refreshAsString && !refreshAsString.trim().isEmpty()) {
				try {
					refreshSeconds = Integer.valueOf(refreshAsString.trim());
				} catch (NumberFormatException e) {
					// not a number of seconds: no refresh
				}
			}
		}

		return refreshSeconds;
	}

	public Boolean isRefreshWithRedirect() {
		// True only for "Yes" ignoring case and surrounding spaces. The value is raw and not
		// evaluated.
		Boolean refreshWithRedirect = false;
		Map<String, String> setupMap = getSetupMap();

		if (null != setupMap) {
			String withRedirect = setupMap.get("RefreshWithRedirect");
			refreshWithRedirect = (null != withRedirect && "Yes".equalsIgnoreCase(withRedirect.trim()));
		}

		return refreshWithRedirect;
	}

	public Map<String, String> getResolvedAttributes(SetupKey setupKey) {
		// Uses this component as the evaluation context.
		return getResolvedAttributes(setupKey, BasicTelbetixUIComponent.this);
	}

	/**
	 * Builds a new map in which every attribute value is evaluated in ctx. The default entry takes
	 * precedence over the Setup, there is no Webup fallback, and the map is empty when neither
	 * source exists.
	 */
	public Map<String, String> getResolvedAttributes(SetupKey setupKey, VariableContext ctx) {
		Map<String, String> resolvedAttributes = new HashMap<>();
		Map<String, String> attributes = null;
		if ((this.defaultSetup != null && this.defaultSetup.get(setupKey) != null))
			attributes= this.defaultSetup.get(setupKey).getAttributes();
		else if (null != getSetup())
			attributes = getSetup().getAttributes(setupKey);
		if (attributes != null)
			attributes.entrySet().stream()
					.forEach(entry -> resolvedAttributes.put(entry.getKey(), ctx.evaluateExpression(entry.getValue())));
		return resolvedAttributes;

	}

	/**
	 * @param type      component type you want get the attribute
	 * @param attribute attribute you want get (Note: this method resolve the
	 *                  expression/variables before return)
	 * @return attribute value, null if not exists
	 */
	@Override
	public String getResolvedAttributeValue(final ComponentType type, final String attribute) {
		return this.getResolvedAttributeValue(type.getSetupKey(), attribute);
	}

	/**
	 * @param setupKey  setup key you want get the attribute
	 * @param attribute attribute you want get (Note: this method resolve the
	 *                  expression/variables before return)
	 * @return attribute value, null if not exists
	 */
	@Override
	public String getResolvedAttributeValue(final SetupKey setupKey, final String attribute) {
		return this.getResolvedAttributeValue(setupKey, attribute, BasicTelbetixUIComponent.this);
	}

	/**
	 * @param setupKey  setup key you want get the attribute
	 * @param attribute attribute you want get (Note: this method resolve the
	 *                  expression/variables before return)
	 * @param ctx       alternative variable context for evaluating variables
	 * @return attribute value, null if not exists
	 */
	@Override
	public String getResolvedAttributeValue(final SetupKey setupKey, final String attribute, VariableContext ctx) {

		// A default entry for the key is used even if it lacks the attribute, and that case drops
		// through to the Webup fallback. A value found locally is evaluated in ctx, while a Webup
		// value is evaluated in the Webup's context.
		String attr = null;

		if (getDefaultSetup() != null && getDefaultSetup().get(setupKey) != null)
			attr = getDefaultSetup().get(setupKey).getAttributes().get(attribute);
		else {
			attr = (null != getSetup() && null != getSetup().getAttributes(setupKey))
					? getSetup().getAttributes(setupKey).get(attribute)
					: null;
		}
		if (null != attr) {
			attr = ctx.evaluateExpression(attr);
		} else {
			attr = this.getAttrFromWebup(setupKey, attribute);
		}
		return attr;
	}

	/**
	 * @param attribute attribute you want get
	 * @return attribute value, null if not exists
	 */
	@Override
	public String getResolvedAttributeValue(final String attribute) {
		return this.getResolvedAttributeValue(this.getComponentType(), attribute);
	}

	@Override
	public String getResolvedAttributeValue(final String attribute, VariableContext ctx) {
		return this.getResolvedAttributeValue(this.getComponentType().getSetupKey(), attribute, ctx);
	}

	public String getRowObject() {
		return rowObject;
	}

	@Override
	public Section getSection() {
		return section;
	}

	@Override
	public Setup getSetup() {
		return setup;
	}

	/**
	 * Unresolved attributes for this component type's key, or null when no Setup is attached.
	 */
	private Map<String, String> getSetupMap() {
		Map<String, String> setupMap = null;
		Setup currentSetup = getSetup();

		if (null != currentSetup) {
			setupMap = currentSetup.getAttributes(getComponentType().getSetupKey());
		}
		return setupMap;
	}

	public Boolean getShowCmdBar() {
		return showCmdBar;
	}

	@Override
	public String getStyleClass() {
		return styleClass;
	}

	@Override
	public String getTitle() {
		// The stored title is re-evaluated on every call, so it follows the current variable
		// values.
		return evaluateExpression(this.getOTitle());
	}

	@Override
	public String getSubNote() {
		return this.subNote;
	}

	@Override
	public ToolbarState getToolState() {
		return this.toolState;
	}

	public TelbetixTreeNode getUiExtButtons() {

		return this.uiExtButtons;
	}

	public boolean showExportToExcel() {
		return false;
	}

	public boolean showExportToPdf() {
		return false;
	}

	/**
	 * Returns a fresh copy of the children on each call, or null when no extension buttons are
	 * set.
	 */
	public List<TelbetixTreeNode> getUiExtButtonsAsList() {
		if (this.uiExtButtons == null)
			return null;
		else
			return this.uiExtButtons.getChildren().stream().collect(Collectors.toList());
	}

	@Override
	public UIPopup getUIPopup() {
		return this.uiPopup;
	}

	/**
	 * Builds new Button objects on every call, copying type, parameter, text (as desc), code and
	 * exec from each qualifying tree object. The result is never null and is empty when there is
	 * no popup.
	 */
	public List<Button> getUIPopupButtons() {

		List<Button> uiPopupButtons = new LinkedList<>();

		if (null != getUIPopup()) {
			TelbetixTreeNode telbetixTreeNode;
			for (Iterator<TelbetixTreeNode> it = getUIPopup().getTelbetixTreeNode().getChildren().iterator(); it.hasNext();) {
				telbetixTreeNode = it.next();
				TelbetixObject so = telbetixTreeNode.getUserObject();

				// only key buttons, the system *NEXT key is hidden
				if (("J1;KEY".equalsIgnoreCase(so.getTelbetixClass().getCanonicalForm()))
						&& (!"J1;KEY;*NEXT".equalsIgnoreCase(so.getCanonicalForm()))) {
					Button button = new Button();
					button.setTelbetixObject(so);
					button.setTipo(button.getTelbetixObject().getTipo());
					button.setParametro(button.getTelbetixObject().getParametro());
					button.setDesc(button.getTelbetixObject().getTesto());
					button.setCodice(button.getTelbetixObject().getCodice());
					button.setExec(button.getTelbetixObject().getExec());
					uiPopupButtons.add(button);
				}

			}
		}
		return uiPopupButtons;
	}

	@Override
	public List<? extends VariableContext> getVariableContextAnchestors() {
		return this.getAncestors();
	}

	@Override
	public Map<String, String> getVariables() {
		return variables;
	}

	public List<ComponentType> getViewAs() {
		return null;
	}

	public List<ComponentType> getViewAsList() {
		// Names are split on '|' and must match an enum constant exactly, since valueOf is
		// case-sensitive. For example, "BOX|XYZ|MAT" gives [BOX, MAT] and logs XYZ. An empty
		// segment, as in "BOX||MAT", is logged too.
		if (null != getComponentSwitch() && !getComponentSwitch().isEmpty()) {
			List<ComponentType> list = new LinkedList<>();
			String[] split = getComponentSwitch().split("\\|");
			for (String ct : split) {
				try {
					list.add(ComponentType.valueOf(ct));
				} catch (IllegalArgumentException e) {
					LOGGER.severe("Invalid ComponentType: " + ct);
				}
			}
			return list;
		} else {
			// Used when the switch string is null or empty; the base getViewAs returns null.
			return getViewAs();
		}
	}

	@Override
	public Webup getWebup() {
		return this.webup;
	}

	@Override
	public boolean hasDynamisms() {
		// getDynamisms never returns null, so this reduces to a non-empty check.
		return null != getDynamisms() && !getDynamisms().isEmpty();
	}

	// events are disabled when the component has no dynamisms
	public boolean isEventDisabled() {
		return getDynamisms().isEmpty();
	}

	@Override
	public boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * @return true if component is included in a section exploded as dialog
	 */
	@Override
	public boolean isInDialog() {
		// Only ancestors are compared, starting from the parent and matching by identity against
		// the dialog's component. A Webup must be set before calling this.
		if (null != getWebup().getDialog()) {
			TelbetixUIComponent c = this.getParent();
			while (null != c) {
				if (c == getWebup().getDialog().getComponent()) {
					return true;
				}
				c = c.getParent();
			}
		}
		return false;
	}

	@Override
	public void setActions(final List<Action> actions) {
		this.actions = actions;
	}

	@Override
	public void setComponentSwitch(String componentSwitch) {
		this.componentSwitch = componentSwitch;
	}

	public void setDebugInfo(final String debugInfo) {
		this.debugInfo = debugInfo;
	}

	@Override
	public void setDefaultSetup(SetupEntry entry) {
		// Replaces any earlier default entry for this component type.
		defaultSetup.put(this.getComponentType().getSetupKey(), entry);
	}

	@Override
	public final void setDynamisms(final List<Dynamism> dynamisms) {
		// The list is kept by reference, so later changes to it by the caller are seen here.
		this.dynamisms = dynamisms;
	}

	@Override
	public void setEmulationRequest(EmulationRequest emulationRequest) {
		this.emulationRequest = emulationRequest;
	}

	@Override
	public void setExpandButton(String expandButton) {
		this.expandButton = expandButton;
	}

	@Override
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	@Override
	public void setFun(final String fun) {
		this.fun = fun;
	}

	@Override
	public void setShowViewAs(String showViewAs) {
		this.showViewAs = showViewAs;
	}

	@Override
	public void setIco(final String ico) {
		this.ico = ico;
	}

	@Override
	public final void setKey(final String key) {
		this.key = key;
		// The key must be non-null because replace is called on it. For example, "a:b:c" gives a
		// normid of "a_b_c".
		this.normid = this.key.replace(":", "_");
	}

	@Override
	public void setLoaded(final boolean loaded) {
		this.loaded = loaded;
	}

	public void setMessages(final List<TelbeTixMessage> messages) {
		this.messages = messages;
	}

	@Override
	public final void setOid(final String oid) {
		this.oid = oid;
	}

	@Override
	public void setOTitle(final String oTitle) {
		this.oTitle = oTitle;
	}

	@Override
	public void setParentComponent(final Section section) {
		// Changing the section changes getParent and therefore the ancestor chain and variable
		// lookup.
		this.section = section;
	}

	@Override
	public void setSetup(final Setup setup) {
		this.setup = setup;
	}

	@Override
	public void setStyleClass(final String styleClass) {
		this.styleClass = styleClass;
	}

	@Override
	public void setSubNote(final String subNote) {
		this.subNote = subNote;
	}

	@Override
	public void setToolState(ToolbarState toolState) {
		this.toolState = toolState;
	}

	public void setUiExtButtons(TelbetixTreeNode uiExtButtons) {
		this.uiExtButtons = uiExtButtons;
	}

	@Override
	public void setUIPopup(final UIPopup uiPopup) {
		this.uiPopup = uiPopup;
	}

	@Override
	public void setWebup(final Webup webup) {
		this.webup = webup;
	}

	/**
	 * @return the backgroundURL
	 */
	@Override
	public String getBackgroundURL() {
		return backgroundURL;
	}

	/**
	 * @param backgroundURL the backgroundURL to set
	 */
	@Override
	public void setBackgroundURL(String backgroundURL) {
		this.backgroundURL = backgroundURL;
	}

	@Override
	public TelbetixUIComponent getDelegator() {
		return delegator;
	}

	@Override
	public void setDelegator(TelbetixUIComponent delegator) {
		this.delegator = delegator;
	}

	@Override
	public TelbetixUIComponent getDelegate() {
		// The base class has no delegate: the getter returns null and the setter ignores its
		// argument.
		return null;
	}

	@Override
	public void setDelegate(TelbetixUIComponent newDelegate) {
	}

	@Override
	public String toString() {
		// For example, a BOX component with key "k1" gives Name{"comp": "BOX" - "key": "k1"}.
		return this.getClass().getSimpleName() + "{\"comp\": \"" + this.getComponentType() + "\" - \"key\": \""
				+ this.getKey() + "\"}";
	}

	@Override
	public String getImageRepeat() {
		return imageRepeat;
	}

	@Override
	public void setImageRepeat(String imageRepeat) {
		this.imageRepeat = imageRepeat;
	}

	@Override
	public String getImageCenter() {
		return imageCenter;
	}

	@Override
	public void setImageCenter(String imageCenter) {
		this.imageCenter = imageCenter;
	}

	@Override
	public String getImageSize() {
		return imageSize;
	}

	@Override
	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	@Override
	public String getImageTop() {
		return imageTop;
	}

	@Override
	public void setImageTop(String imageTop) {
		this.imageTop = imageTop;
	}

	@Override
	public String getImageLeft() {
		return imageLeft;
	}

	@Override
	public void setImageLeft(String imageLeft) {
		this.imageLeft = imageLeft;
	}

	@Override
	public void setRefreshButton(String refreshButton) {
		this.refreshButton = refreshButton;
	}

	public boolean hasUIPopupButtons() {
		// True when at least one popup child passes the key-button filter.
		return getUIPopupButtons() != null && !getUIPopupButtons().isEmpty();
	}

	public boolean hasUiExtButtonsAsList() {
		// Also requires that the raw DisableSwipe attribute is not "Yes".
		return getUiExtButtonsAsList() != null && !getUiExtButtonsAsList().isEmpty()
				&& !"Yes".equalsIgnoreCase(getAttributeValue("DisableSwipe"));
	}

	/**
	 * Return true if component should have print menu entry.
	 *
	 * @return false only if the PrintEnabled attribute is "No"
	 */
	public boolean isPrintEnabled() {
		// Printing is enabled by default, and only a resolved value of "No" (ignoring case)
		// disables it.
		if (existsAndNotEmptyAttribute("PrintEnabled"))
			return !"No".equalsIgnoreCase(getResolvedAttributeValue("PrintEnabled"));
		else
			return true;
	}

	@Override
	public Map<String, String> getToolTemplate() {
		return toolTemplate;
	}

	@Override
	public void setToolTemplate(Map<String, String> toolTemplate) {
		this.toolTemplate = toolTemplate;
	}

	public boolean showToolbarExportButton() {
		// The export button follows the print setting.
		return this.isPrintEnabled();
	}

	/**
	 * @return true if component should show the loading visualization
	 */
	@Override
	public boolean isShowLoading() {
		// Same rule as isPrintEnabled: loading is shown unless the resolved ShowLoading value is
		// "No".
		if (existsAndNotEmptyAttribute(SHOW_LOADING))
			return !"No".equalsIgnoreCase(getResolvedAttributeValue(SHOW_LOADING));
		else
			return true;
	}

}
