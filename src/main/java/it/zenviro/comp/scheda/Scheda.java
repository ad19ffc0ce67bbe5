/*
 * Models a scheda as an ordered list of sections, each holding UI components, together with named
 * style maps and a layout setup map. descendantsStream yields the scheda first and then, depth
 * first, each section and its components. Style lookup runs upward: getStylesContainerAncestors
 * follows section parents from the enclosing scheda toward the root and adds the webup last.
 * Several flags and the window id come from keys of the layout setup map.
 */
package it.zenviro.comp.scheda;

import com.telbetix.interpreter.VariableContext;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.StylesContainer;
import it.zenviro.comp.scheda.layout.Representable;
import it.zenviro.comp.scheda.visit.IdentifiableComponentComposite;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.transformer.layout.NodeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Scheda extends BasicTelbetixUIComponent implements StylesContainer,
		IdentifiableComponentComposite, Representable<Section> {

	public static final String WINDOW_ID = "WinId";
	private static final long serialVersionUID = 1L; // NOSONAR
	private List<Section> sections = new ArrayList<>();
	private NodeLayout<Section> layout;
	private Map<String, String> laySetup;//NOSONAR
	private Map<String, Map<String, String>> styles = new HashMap<>();//NOSONAR

	private String title1;
	private String title2;

	public void addSection(Section section) {
		getSections().add(section);
	}

	public void addStyle(String name, Map<String, String> style) {
		// Recreates the map if setStyles put null in it; a second style with the same name
		// replaces the first.
		if (styles == null) {
			styles = new HashMap<>();
		}
		styles.put(name, style);
	}

	@Override
	public Stream<IdentifiableComponent> descendantsStream() {
		return Stream.concat(Stream.of(this),
				getSections().stream().flatMap(Section::descendantsStream)
		);
	}

	@Override
	public String getClassId() {
		// Wraps the normalized id as "." + id + " ", so an id "x" gives ".x ".
		return "." + getNormId() + " ";
	}

	public String getCompleteTitle() {
		// Title2 wins over title1 when it is not blank; if both are blank or null the title is
		// "Scheda".
		String tit = "";
		if (getTitle2() != null && !getTitle2().trim().isEmpty()) {
			tit = getTitle2();
		} else if (getTitle1() != null && !getTitle1().trim().isEmpty()) {
			tit = getTitle1();
		}
		return "".equals(tit)? "Scheda" : tit;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.EXD;
	}

	@Override
	public VariableContext.ContextType getContextType() {
		return VariableContext.ContextType.SCH;
	}

	@Override
	public List<IdentifiableComponent> getIdentifiableComponents() {
		// Returns a new list, so adding to or removing from it leaves the sections of the scheda
		// as they are.
		return new LinkedList<>(getSections());
	}

	@Override
	public NodeLayout<Section> getLayout() {
		return layout;
	}

	/**
	 * Return the customized layout settings object
	 */
	public Map<String, String> getLaySetup() {
		return laySetup;
	}

	public List<Section> getSections() {
		return sections;
	}

	@Override
	public Map<String, Map<String, String>> getStyles() {
		return styles;
	}

	@Override
	public List<StylesContainer> getStylesContainerAncestors() {
		// Ancestors are gathered nearest first: the component holding this scheda's section, then
		// its own section's parent, and so on. Only those that are StylesContainers are kept.
		List<StylesContainer> ancestorsStyleComponents = new LinkedList<>();
		Section sec = this.getSection();
		TelbetixUIComponent component = null;
		if (sec != null) {
			component = this.getSection().getParentComponent();
		}

		while (component != null) {
			if (component instanceof StylesContainer) {
				ancestorsStyleComponents.add((StylesContainer) component);
			}
			// The walk stops at the first component that has no section.
			component = component.getSection() != null ? component.getSection().getParentComponent() : null;
		}

		// The webup is always added last, even when no ancestor was found.
		ancestorsStyleComponents.add(this.getWebup());
		return ancestorsStyleComponents;
	}

	public String getTitle1() {
		return title1;
	}

	public String getTitle2() {
		return title2;
	}

	/**
	 * Return true if geolocation is enabled for this scheda
	 * 
	 * @return a boolean
	 */
	public boolean isGeoEnabled() {
		if (laySetup != null) {
			String deviceBtns = getLaySetup().get("DeviceBtns");
			if (deviceBtns != null) {
				// DeviceBtns is split on "|", so "print|GEO" enables geolocation because one part
				// equals "geo" ignoring case.
				String[] split = deviceBtns.split("\\|");
				for (String value : split) {
					if (value.equalsIgnoreCase("geo")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isPrintEnabled() {
		// With a setup map, printing is on unless Printable is "No" in any case; a missing key
		// also leaves it on.
		return getLaySetup() != null
				&& !"No".equalsIgnoreCase(getLaySetup().get("Printable"));
	}

	/**
	 * EXD SHOWCASE
	 */
	public boolean isShowcaseEXD() {
		// The match is case-sensitive and only checks the start of title2.
		return getTitle2() == null ? false : getTitle2().startsWith("SHOWCASE");
	}

	@Override
	public void setLayout(NodeLayout<Section> layout) {
		this.layout = layout;
	}

	/**
	 * @param laySetup The laySetup to set.
	 */
	public void setLaySetup(Map<String, String> laySetup) {
		this.laySetup = laySetup;
	}

	/**
	 * @param sections The sections to set.
	 */
	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	@Override
	public void setStyles(Map<String, Map<String, String>> styles) {
		this.styles = styles;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getWinID() {
		// Uses WinId from the layout setup when the key is there, even if its value is null;
		// otherwise it uses the component key.
		if (null != getLaySetup()) {
			return getLaySetup().containsKey(WINDOW_ID)?
				getLaySetup().get(WINDOW_ID) : getKey();
		}
		return getKey();
	}
}
