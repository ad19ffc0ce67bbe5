/*
 * Tree UI component that wraps a root TelbetixTreeNode and reads its display flags from setup
 * attributes, looking in the TRE section first and then in ACC. setRoot and setSetup fire events
 * on a private PropertyChangeSupport that the component listens to itself. propertyChange then
 * reconciles the two: a root with no setup takes the tree's setup, and the tree's empty TRE and
 * ACC sections are filled from the root's setup. Changing the root also clears userData. The
 * function and the popup are delegated to the root. The remaining helpers decide header icons,
 * cell icons, images and button CSS from canonical class forms.
 */
package it.zenviro.comp.tree;

import com.telbetix.interpreter.VariableContext;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.dyn.Dynamism;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class Tree extends BasicTelbetixUIComponent implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private static final String ROOT_PROPERTY_NAME = "root";

	private static final String SETUP_PROPERTY_NAME = "setup";

	private TelbetixTreeNode root;
	private TelbetixTreeNode editingNode;
	private boolean isEditing;
	private String filter;
	private String columnCode;
	private Object selected;
	private Object userData;
	/**
	 * Used only for the component's own root and setup events, so the listener set stays private.
	 */
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public Tree() {
		super();
		// Registers the component on its own support, so each setRoot or setSetup call comes back
		// through propertyChange.
		this.getPcs().addPropertyChangeListener(this);
	}

	public int getClickItem() {
		int index = -1;
		Setup s = getSetup();
		if (null != s && existsAndNotEmptyAttribute("ClickItem")) {
			// The resolved value is trimmed and parsed as an int, so " 3 " gives 3; -1 means no
			// ClickItem attribute.
			index = Integer.parseInt(getResolvedAttributeValue("ClickItem").trim());
		}
		return index;
	}

	public TelbetixTreeNode getEditingNode() {
		return this.editingNode;
	}

	public boolean getIsEditing() {
		return this.isEditing;
	}

	public void setIsEditing(final boolean isEditing) {
		this.isEditing = isEditing;
	}

	public int getSelItem() {
		int index = -1;
		Setup s = getSetup();
		if (null != s && existsAndNotEmptyAttribute("SelItem")) {
			index = Integer.parseInt(getResolvedAttributeValue("SelItem").trim());
		}
		return index;
	}

	public String getSelName() {
		if (existsAndNotEmptyAttribute("SelName")) {
			return getResolvedAttributeValue("SelName");
		} else {
			return null;
		}
	}

	public String getColumnCode() {
		return this.columnCode;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.TRE;
	}

	@Override
	public String getDebugInfo() {
		if (null != root) {
			return root.getDebugInfo();
		}
		return null;
	}

	public String getFilter() {
		return this.filter;
	}

	@Override
	public String getFun() {
		// Delegates to the root, so a root must be set before the function is read; setFun has the
		// same requirement.
		return root.getFun();
	}

	private PropertyChangeSupport getPcs() {
		return this.pcs;
	}

	public Boolean getReadOnly() {
		// This is true unless the value equals "No" in any case. An unset attribute resolves to
		// null, and equalsIgnoreCase(null) is false, so the result is true.
		return !"No".equalsIgnoreCase(getResolvedAttributeValue("ReadOnly"));
	}

	public TelbetixTreeNode getRoot() {
		return this.root;
	}

	public Object getSelected() {
		return this.selected;
	}

	public boolean getSelFirst() {
		boolean selfirst = false;
		if (existsAndNotEmptyAttribute("SelFirst")) {
			// This comparison is case-sensitive, unlike DynExpand or ShowColumns: "yes" gives
			// false.
			selfirst = "Yes".equals(getResolvedAttributeValue("SelFirst"));
		}
		return selfirst;
	}

	@Override
	public Setup getSetup() {
		// The setup is created lazily, so attribute lookups and propertyChange never get null from
		// this getter.
		if (null == setup) {
			setup = new Setup();
		}
		return setup;
	}

	@Override
	public UIPopup getUIPopup() {
		// The component's own popup takes precedence; the root's popup is the fallback, and null
		// is returned when there is no root.
		if (super.getUIPopup() != null) {
			return super.getUIPopup();
		}
		return root != null ? root.getUIPopup() : null;
	}

	public Object getUserData() {
		return this.userData;
	}

	public boolean hasAction() {
		return !getDynamisms().isEmpty();
	}

	public Boolean hasDoubleClick() {
		Collection<Dynamism> dblC = getDynamisms("DblClick");
		return (dblC != null && !dblC.isEmpty()) ? true : false;
	}

	public boolean hasExpandDyn() {
		List<Dynamism> expandDyn = getDynamisms("Expand");
		return (expandDyn != null && !expandDyn.isEmpty()) ? true : false;
	}

	public boolean isDynExpand() {
		return existsAndNotEmptyAttribute("DynExpand") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("DynExpand"));
	}

	public boolean isShowColumns() {
		return existsAndNotEmptyAttribute("ShowColumns") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowColumns"));
	}

	public boolean isExpanded() {
		return existsAndNotEmptyAttribute("Expanded") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("Expanded"));
	}

	public boolean isFilterable() {
		if (existsAndNotEmptyAttribute("FilterEnabled")) {
			return "Yes".equals(getResolvedAttributeValue("FilterEnabled"));
		} else {
			return false;
		}
	}

	public boolean isFiltered() {
		return filter != null && !filter.trim().isEmpty();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Both setters fire before assigning their field, so the new root or setup has to come
		// from the event value rather than from the getters.
		final String eventName = evt.getPropertyName();
		TelbetixTreeNode r;
		if (ROOT_PROPERTY_NAME.equals(eventName)) {
			// Any new root discards userData attached to the previous tree.
			this.setUserData(null);
			r = (TelbetixTreeNode) evt.getNewValue();
		} else {
			r = getRoot();
		}

		Setup s;
		if (SETUP_PROPERTY_NAME.equals(eventName)) {
			s = (Setup) evt.getNewValue();
		} else {
			s = getSetup();
		}

		if ((ROOT_PROPERTY_NAME.equals(eventName) || SETUP_PROPERTY_NAME.equals(eventName)) && null != s && null != r) {
			Setup rSetup = r.getSetup();
			// When the root has no setup, it adopts the tree's setup. rSetup stays null in that
			// case, so the copy steps below are skipped.
			if (rSetup == null) {
				r.setSetup(s);
			}
			// The root's ACC attributes are copied only when the tree's ACC section is empty, so
			// values already on the tree are kept.
			if (null != rSetup && s.getAttributes(ComponentType.ACC.getSetupKey()).isEmpty()) {
				s.setAttributes(ComponentType.ACC.getSetupKey(),
						rSetup.getAttributes(ComponentType.ACC.getSetupKey()));
			}

			// The same fill-if-empty rule applies to the TRE section.
			if (null != rSetup && s.getAttributes(ComponentType.TRE.getSetupKey()).isEmpty()) {
				s.setAttributes(ComponentType.TRE.getSetupKey(),
						rSetup.getAttributes(ComponentType.TRE.getSetupKey()));
			}
		}
	}

	public void setColumnCode(final String columnCode) {
		this.columnCode = columnCode;
	}

	public void setEditingNode(TelbetixTreeNode node) {
		this.editingNode = node;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public void setFun(final String fun) {
		root.setFun(fun);
	}

	public void setRoot(final TelbetixTreeNode root) {
		// PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
		// so re-setting the same root does not rerun propertyChange.
		getPcs().firePropertyChange(ROOT_PROPERTY_NAME, this.root, root);
		this.root = root;
	}

	public void setSelected(final Object selected) {
		this.selected = selected;
	}

	@Override
	public void setSetup(final Setup setup) {
		getPcs().firePropertyChange(SETUP_PROPERTY_NAME, this.setup, setup);
		this.setup = setup;
	}

	public void setUserData(final Object userData) {
		this.userData = userData;
	}

	public boolean hasHeaderIcon(Column column) {
		// A header icon needs all of these: the Icone flag is set, the column has a non-empty Ogg,
		// and the column has a defined class.
		if (getShowIcons() && null != column && null != column.getOgg() && !"".equals(column.getOgg()) && column.isTelbetixClassDefined()) {
			return true;
		}
		return false;
	}

	public Boolean getShowIcons() {
		if (existsAndNotEmptyAttribute("Icone")) {
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("Icone"));
		}
		return false;
	}

	public String getHeaderIconName(Column column) {
		return column.getCanonicalForm();
	}

	public Boolean getShowHeader() {
		if (existsAndNotEmptyAttribute("ShowHeader")) {
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowHeader"));
		}
		return false;
	}

	public boolean hasImage(Column column, TelbetixObject telbetixObject) {
		// An image cell needs a column whose canonical form is J4;IMG and an object with a
		// non-empty code.
		if (null != column && null != column.getOgg() && "J4;IMG".equals(column.getCanonicalForm()) && !"".equals(telbetixObject.getCodice()) && null != telbetixObject.getCodice()) {
			return true;
		}
		return false;
	}

	public boolean hasIcon(Column column, TelbetixObject telbetixObject) {
		if (null != telbetixObject && null != telbetixObject.getTelbetixClass() && null != telbetixObject.getCodice()  && !telbetixObject.getCodice().isEmpty()) {
			// The icon classes J4;ICO, VO;COD_VER and J4;WEBICO, or a column Ogg containing "[",
			// show an icon whatever the Icone flag says.
			if ("J4;ICO".equals(telbetixObject.getTelbetixClass().getCanonicalForm()) || "VO;COD_VER".equals(telbetixObject.getTelbetixClass().getCanonicalForm()) || "J4;WEBICO".equals(telbetixObject.getTelbetixClass().getCanonicalForm()) || column.getOgg().contains("[")) {
				return true;
			}
			
			if(getShowIcons()) {
				// With Icone on, any coded object shows an icon except buttons, plain string or
				// text classes, type NR, and objects whose canonical form is ";;".
				if (!telbetixObject.getCodice().isEmpty() && !"J4;BTN".equals(telbetixObject.getTelbetixClass().getCanonicalForm()) && !"J1;STR".equals(telbetixObject.getTelbetixClass().getCanonicalForm()) && !"J1;TXT".equals(telbetixObject.getTelbetixClass().getCanonicalForm()) && !"NR".equals(telbetixObject.getTelbetixClass().getTipo()) && !";;".equals(telbetixObject.getCanonicalForm())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean addCssClass(TelbetixObject telbetixObject) {
		// Buttons get the CSS class unless their icon prefix is a web icon. For example, code
		// "J4;WEBICO;X;Y" gives "J4;WEBICO;X", which starts with the excluded prefix, so the
		// result is false.
		if (telbetixObject.isButton() && !buttonIcon(telbetixObject).startsWith("J4;WEBICO;")) {
			return true;
		}
		return false;
	}

	public String buttonIcon(TelbetixObject telbetixObjectSelected) {
		if (telbetixObjectSelected != null && !telbetixObjectSelected.getCodice().isEmpty()) {
			// The limit of 5 keeps any extra separators in the last chunk; only the first three
			// chunks are rejoined with ";".
			String[] chunks = telbetixObjectSelected.getCodice().split(";", 5);
			return chunks[0] + ";" + chunks[1] + ";" + chunks[2];
		}
		return "";
	}

	@Override
	public boolean existsAndNotEmptyAttribute(String attribute) {
		// An attribute counts as present if either the TRE or the ACC section has it non-empty.
		return existsAndNotEmptyAttribute(SetupKey.TRE, attribute) || existsAndNotEmptyAttribute(SetupKey.ACC, attribute);
	}

	@Override
	public String getAttributeValue(String attribute) {
		// The ACC lookup inside orElse runs on every call, but its result is used only when the
		// TRE value is null.
		return Optional.ofNullable(getAttributeValue(ComponentType.TRE, attribute)).orElse(getAttributeValue(ComponentType.ACC, attribute));
	}

	@Override
	public String getResolvedAttributeValue(String attribute) {
		// Same TRE-then-ACC fallback, applied to the resolved value.
		return Optional.ofNullable(getResolvedAttributeValue(SetupKey.TRE, attribute)).orElse(getResolvedAttributeValue(SetupKey.ACC, attribute));
	}

	@Override
	public String getResolvedAttributeValue(String attribute, VariableContext ctx) {
		// The same fallback again, resolving against the given variable context.
		return Optional.ofNullable(getResolvedAttributeValue(SetupKey.TRE, attribute, ctx)).orElse(getResolvedAttributeValue(SetupKey.ACC, attribute, ctx));
	}

}
