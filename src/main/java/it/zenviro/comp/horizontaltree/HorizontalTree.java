package it.zenviro.comp.horizontaltree;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Estende {@link BasicTelbetixUIComponent} per riuscire a gestire la la
 * visualizzazione di un albero su più colonne.
 *
 */
public class HorizontalTree extends BasicTelbetixUIComponent implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private static final String ROOT_PROPERTY_NAME = "root";

	private TelbetixTreeNode root;
	private Object userData;
	/**
	 * The selected value of the tree. The content of this variable is used by the
	 * renderer in order to select the right row when the treeData has been updated.
	 */
	private Object selected;

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public HorizontalTree() {
		super();
		// The tree listens to its own events, so every root change runs propertyChange.
		pcs.addPropertyChangeListener(this);

	}

	public boolean isShowIcons() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowIcons"));
	}

	@Override
	public String getDebugInfo() {
		if (null != root) {
			return root.getDebugInfo();
		}
		return null;
	}

	public TelbetixTreeNode getRoot() {
		return root;
	}

	public void setRoot(TelbetixTreeNode root) {
		// The event fires before the field changes, so getRoot() still returns the old root inside
		// propertyChange. PropertyChangeSupport fires nothing when the old and new roots are equal
		// and non-null. Setting the same root again therefore neither clears userData nor
		// reapplies the setup.
		pcs.firePropertyChange(ROOT_PROPERTY_NAME, this.root, root);
		this.root = root;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getSelected() {
		return selected;
	}

	public void setSelected(Object selected) {
		this.selected = selected;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.HTR;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String eventName = evt.getPropertyName();
		if (ROOT_PROPERTY_NAME.equals(eventName)) {
			// The root has been updated so we must unset the userData, otherwise it will not
			// be possible to select the same element more than once
			setUserData(null);
			// A null root only clears userData.
			if (null != evt.getNewValue()) {
				((TelbetixTreeNode) evt.getNewValue()).setSetup(this.getSetup());
			}
		}
	}

	public boolean isDynExpand() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("DynExpand"));
	}
}
