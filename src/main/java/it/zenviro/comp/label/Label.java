/*
 * Holds output-only text with an optional layout tree. Objects are collected through addObject,
 * and fillLayout hands them to FileToLayouts to populate the layouts, so objects should be added
 * before it is called. The first layout is the default and decides the container CSS class. Each
 * object's text comes from its testo, or from its codice when testo is blank, and is then passed
 * through expression evaluation.
 */
package it.zenviro.comp.label;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.comp.LayoutContainer;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.box.BoxObject;
import it.zenviro.transformer.layout.FileToLayouts;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Field that hasn't an input (only output)
 */
public class Label extends BasicTelbetixUIComponent implements LayoutContainer {

	private static final long serialVersionUID = 1L;
	
	private static final String LAYOUT = "Layout";
	private static final String LAYOUT_INLINE = "LayoutInline";
	
	private List<TelbetixObject> objects;
	private List<NodeLayout<LinkedList<BoxObject>>> layouts;
	private String layoutDebug;
	private TelbetixTable data;
	
	public void addObject(TelbetixObject o) {
		getObjects().add(o);
	}
	
	/**
	 * Does nothing when no layouts were set, while an empty list is still passed on.
	 */
	public void fillLayout() {
		if(getLayouts() != null) {
			FileToLayouts.fillLayoutFromObjects(getLayouts(), getObjects());
		}
	}
	
	@Override
	public ComponentType getComponentType() {
		return ComponentType.LAB;
	}

	@Override
	public TelbetixTable getData() {
		return data;
	}

	/**
	 * Returns null for a null or empty list, so callers must check before use.
	 */
	public NodeLayout<LinkedList<BoxObject>> getDefaultLayout() {
		return layouts != null && layouts.size() > 0 ? layouts.get(0) : null;
	}

	/**
	 * A default layout with children gives "wrapper flex-rows" when horizontal and "wrapper
	 * flex-cols" otherwise; a missing or childless layout gives "lastContainer".
	 */
	public String getHtmlClass() {
		String cls;
		NodeLayout<LinkedList<BoxObject>> defaultLayout = getDefaultLayout();
		if(defaultLayout != null && defaultLayout.getHasChildren()) {
			cls = "wrapper ".concat(defaultLayout.isHorizontal() ? "flex-rows" : "flex-cols");
		} else {
			cls = "lastContainer";
		}
		return cls;
	}
	
	public Map<String, String> getLabelStyle() {
		return getResolvedAttributes(SetupKey.LAB);
	}
	
	public String getLayout() {
		return getResolvedAttributeValue(LAYOUT);
	}

	@Override
	public String getLayoutDebug() {
		return layoutDebug;
	}
	
	public String getLayoutInline() {
		return getResolvedAttributeValue(LAYOUT_INLINE);
	}
	
	public List<NodeLayout<LinkedList<BoxObject>>> getLayouts() {
		return layouts;
	}

	/**
	 * Creates the list lazily, so addObject never hits null and a setObjects(null) is replaced on
	 * the next access.
	 */
	public List<TelbetixObject> getObjects() {
		if(objects == null) {
			objects = new ArrayList<TelbetixObject>();
		}
		return objects;
	}
	
	/**
	 * Whitespace-only testo counts as blank, so testo "  " with codice "A1" yields "A1" before
	 * evaluation; a null object yields null.
	 */
	public String getTesto(TelbetixObject so) {
		String testo = null;
		if(so != null) {
			if((so.getTesto() == null) || (so.getTesto().trim().isEmpty())) {
				testo = so.getCodice();
			} else {
				testo = so.getTesto();
			}
			testo = evaluateExpression(testo);
		}
		return testo;
	}

	public boolean hasLayout() {
		return existsAndNotEmptyAttribute(LAYOUT);
	}

	public boolean hasLayoutInline() {
		return existsAndNotEmptyAttribute(LAYOUT_INLINE);
	}

	public void setData(TelbetixTable data) {
		this.data = data;
	}

	@Override
	public void setLayoutDebug(String layoutDebug) {
		this.layoutDebug = layoutDebug;
	}
	
	public void setLayouts(List<NodeLayout<LinkedList<BoxObject>>> layouts) {
		this.layouts = layouts;
	}

	public void setObjects(List<TelbetixObject> objects) {
		this.objects = objects;
	}
	
}
