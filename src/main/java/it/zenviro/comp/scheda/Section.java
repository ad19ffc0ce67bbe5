/*
 * Groups the components of a scheda into one section, drawn as an accordion when its type is "ACC"
 * and as a tab otherwise. It links back to its parent scheda, and descendantsStream yields the
 * section and then each component's descendants. The active tab comes from a stored index when one
 * is set; otherwise it is worked out from the components. Collapsed state is changed only through
 * setCollapsed and toggleCollapsed.
 */
package it.zenviro.comp.scheda;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.scheda.visit.IdentifiableComponentComposite;
import it.zenviro.data.IdentifiableComponent;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

public class Section implements IdentifiableComponent, IdentifiableComponentComposite {
	
	private static final long serialVersionUID = 1L; // NOSONAR
	
	public List<TelbetixUIComponent> components = new LinkedList<>();
	private String key;
	private Scheda scheda = null;  //NOSONAR
	private String type;
	
	private String oid;
	private String styleClass = "";
	private String activeIndex = null;
	private boolean collapsed;

	public void addComponent(TelbetixUIComponent component) {
		getComponents().add(component);
	}

	@Override
	public Stream<IdentifiableComponent> descendantsStream() {
		return Stream.concat(Stream.of(this), 
				getComponents().stream().flatMap( 
					TelbetixUIComponent::descendantsStream
				)
			);
	}

	/**
	 * Return true if this component may be drawn inside a tab.
	 */
	public boolean drawTab() {
		// False only for a section with exactly one component whose title is "*NONE" ignoring
		// case; the component's title must not be null.
		if (getComponents().size() == 1) {
			TelbetixUIComponent component = getComponents().get(0);
			if (component.getTitle().equalsIgnoreCase("*NONE")) {
				return false;
			}
		}
		return true;
	}

	public String getActiveIndex() {
		// A stored index always wins, and setting it back to null returns to the computed value.
		if(activeIndex != null){
			return activeIndex;
		}
        if (getHasComponents()) {
            // Gives "0" when there is a single component or the first one is loaded. For three
            // components with the first not loaded, or for none at all, it gives "", so no tab is
            // active.
            if (components.size() == 1 || components.get(0).isLoaded()) {
                return "0";
            } else {
                return "";
            }
        } else {
            return "";
        }
	}

	public List<TelbetixUIComponent> getComponents() {
		return components;
	}

	public boolean getHasComponents() {
		return components != null && !components.isEmpty();
	}

	@Override
	public List<IdentifiableComponent> getIdentifiableComponents() {
		// Returns a copy, so changes to the result leave the components as they are.
		return new LinkedList<>(getComponents());
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public String getOID() {
		return oid;
	}

	public Scheda getParentComponent() {
		return scheda;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public String getType() {
		return type;
	}

	/**
	 * Return true if this is an accordion, false if it is a tab.
	 */
	public boolean isAccordion() {
		return "ACC".equalsIgnoreCase(type);
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public boolean isTab() {
		return !isAccordion();
	}

	public void setActiveIndex(String activeIndex) {
		this.activeIndex = activeIndex;
	}

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

	public void setComponents(List<TelbetixUIComponent> comps) {
		this.components = comps;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOID(String oid) {
		this.oid = oid;
	}

	public void setParentComponent(Scheda scheda) {
		this.scheda = scheda;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Toggle collapsed state of the section.
	 */
	public void toggleCollapsed() {
		this.collapsed = !this.collapsed;
	}

    @Override//NOSONAR
	public String toString() {//NOSONAR
		return "Section{" +
				"\"id\": " + this.key + "\"" +
				"}";
	}

	public boolean isHorizontal() {
		// True when the OID ends with a letter, so "1A" is horizontal and "12" is not; the OID
		// must be set first.
		return this.getOID().matches(".*[a-zA-Z]$");
	}

	public void updateActiveIndexFromComponent(TelbetixUIComponent comp) {
		if (this.drawTab()) {
			// indexOf uses equals to find the component; a component that is not in the list, or a
			// section that does not draw tabs, keeps the current active index.
			int index = this.getComponents().indexOf(comp);
			if (index >= 0) {
				this.activeIndex = String.valueOf(index);
			}
		}
	}
}
