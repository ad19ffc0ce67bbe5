/*
 * Turns the attributes of one XML start element into a new UnknownComponent. Each attribute is
 * looked up by its local name. A missing or empty attribute leaves the matching field untouched,
 * except for these defaults: the title becomes "*NONE", and the icon and the six background fields
 * become the empty string. The toolbar state and toolbar template strings are parsed through
 * ToolbarState and Toolbars; every other value is copied as a raw string. Only the element's
 * attributes are read, so the caller's stream position and any child content are left alone.
 */
package com.telbetix.comp.scheda.dao;

import com.telbetix.toolbar.ToolbarState;
import com.telbetix.toolbar.Toolbars;

import it.zenviro.comp.unknown.UnknownComponent;

import javax.xml.namespace.QName;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

public class XMLToUnknown {
	/**
	 * These are the exact attribute names expected in the XML. They are wrapped in QNames without
	 * a namespace, so a prefixed or namespaced attribute with the same local name will not match.
	 */
	private static final String TIT_ATTR_NAME = "Tit";
	private static final String ID_ATTR_NAME = "Id";
	private static final String CLASS_ATTR_NAME = "Class";
	private static final String ICO_ATTR_NAME = "Ico";
	
	private static final String TOOL_ATTR_NAME = "ToolBarState";
	private static final String TOOL_TEMPL_ATTR_NAME = "ToolTemplate";
	private static final String BACKGROUNDURL_ATTR_NAME = "Background";
	private static final String IMAGE_REPEAT_ATTR_NAME = "BackgroundRepeat";
	private static final String IMAGE_CENTER_ATTR_NAME = "BackgroundCenter";
	private static final String IMAGE_SIZE_ATTR_NAME = "BackgroundSize";
	private static final String IMAGE_TOP_ATTR_NAME = "BackgroundTop";
	private static final String IMAGE_LEFT_ATTR_NAME = "BackgroundLeft";
	private static final String SHOW_VIEW_AS = "ShowViewAs";
	private static final String COMPONENT_SWITCH = "ComponentSwitch";
	
	private static final String EXPAND_BUTTON = "ExpandButton";
	private static final String REFRESH_BUTTON = "RefreshButton";
	private static final String SUB_NOTE = "SubNote";

	/**
	 * The element must be non-null. The method is static and keeps no state, so each call builds
	 * an independent component.
	 */
	public static UnknownComponent transform(StartElement element) {

		UnknownComponent comp = new UnknownComponent();
		
		// getAttributeByName returns null for an absent attribute, which is why every value below
		// is null-checked before getValue is read.
		Attribute idAttr        	= element.getAttributeByName(new QName(ID_ATTR_NAME));
		Attribute titAttr       	= element.getAttributeByName(new QName(TIT_ATTR_NAME));
		Attribute classAttr     	= element.getAttributeByName(new QName(CLASS_ATTR_NAME));
		Attribute icoAttr       	= element.getAttributeByName(new QName(ICO_ATTR_NAME));
		
		Attribute toolStateAttr 	= element.getAttributeByName(new QName(TOOL_ATTR_NAME));
		Attribute toolTemplate  	= element.getAttributeByName(new QName(TOOL_TEMPL_ATTR_NAME));
		
		Attribute backgroundURLAttr = element.getAttributeByName(new QName(BACKGROUNDURL_ATTR_NAME));
		
		Attribute imageRepeatAttr 	= element.getAttributeByName(new QName(IMAGE_REPEAT_ATTR_NAME));
		Attribute imageCenterAttr 	= element.getAttributeByName(new QName(IMAGE_CENTER_ATTR_NAME));
		Attribute imageSizeAttr   	= element.getAttributeByName(new QName(IMAGE_SIZE_ATTR_NAME));
		Attribute imageTopAttr    	= element.getAttributeByName(new QName(IMAGE_TOP_ATTR_NAME));
		Attribute imageLeftAttr   	= element.getAttributeByName(new QName(IMAGE_LEFT_ATTR_NAME));
				  
		Attribute showViewAs	 	= element.getAttributeByName(new QName(SHOW_VIEW_AS));
		Attribute componentSwitch	= element.getAttributeByName(new QName(COMPONENT_SWITCH));
		
		Attribute expandButton		= element.getAttributeByName(new QName(EXPAND_BUTTON));
		Attribute refreshButton		= element.getAttributeByName(new QName(REFRESH_BUTTON));
		Attribute subNote			= element.getAttributeByName(new QName(SUB_NOTE));
		
		// Id has no default: when it is absent or empty, the component keeps whatever oid it was
		// constructed with.
		if (idAttr != null && !idAttr.getValue().isEmpty())
			comp.setOid(idAttr.getValue());

		// Both Tit="" and a missing Tit produce the title "*NONE", so the title is always set.
		if (titAttr != null && !titAttr.getValue().isEmpty())
			comp.setOTitle(titAttr.getValue());
		else
			comp.setOTitle("*NONE");

		if (classAttr != null && !classAttr.getValue().isEmpty())
			comp.setStyleClass(classAttr.getValue());

		// A missing icon becomes "" rather than null, so later readers of the icon need no null
		// check.
		if (icoAttr != null && !icoAttr.getValue().isEmpty())
			comp.setIco(icoAttr.getValue());
		else
			comp.setIco("");
		
		// fromStringToState yields an Optional. An unrecognised value such as "XYZ" therefore sets
		// the tool state explicitly to null instead of leaving it unset.
		if (toolStateAttr != null && !toolStateAttr.getValue().isEmpty()) {
			comp.setToolState(
					ToolbarState.fromStringToState(toolStateAttr.getValue()).orElse(null));
		}

		if (toolTemplate != null && !toolTemplate.getValue().isEmpty()) {
			// The template string is turned into a map by Toolbars; when the attribute is absent
			// or empty, no map is set.
			comp.setToolTemplate(Toolbars.fromToolTemplateToMap(toolTemplate.getValue()));
		}

		// All six background fields are always assigned, with "" meaning not specified. For
		// example, BackgroundSize missing gives imageSize "".
		if (backgroundURLAttr != null && !backgroundURLAttr.getValue().isEmpty()) {
			comp.setBackgroundURL(backgroundURLAttr.getValue());
		} else {
			comp.setBackgroundURL("");
		}
		
		if (imageRepeatAttr != null && !imageRepeatAttr.getValue().isEmpty()) {
			comp.setImageRepeat(imageRepeatAttr.getValue());
		} else {
			comp.setImageRepeat("");
		}
		
		if (imageCenterAttr != null && !imageCenterAttr.getValue().isEmpty()) {
			comp.setImageCenter(imageCenterAttr.getValue());
		} else {
			comp.setImageCenter("");
		}
		
		if (imageSizeAttr != null && !imageSizeAttr.getValue().isEmpty()) {
			comp.setImageSize(imageSizeAttr.getValue());
		} else {
			comp.setImageSize("");
		}
		
		if (imageTopAttr != null && !imageTopAttr.getValue().isEmpty()) {
			comp.setImageTop(imageTopAttr.getValue());
		} else {
			comp.setImageTop("");
		}
		
		if (imageLeftAttr != null && !imageLeftAttr.getValue().isEmpty()) {
			comp.setImageLeft(imageLeftAttr.getValue());
		} else {
			comp.setImageLeft("");
		}
		
		// The view, switch, button and note attributes are set only when present and non-empty,
		// and are passed through without parsing.
		if (showViewAs != null && !showViewAs.getValue().isEmpty()) {
			comp.setShowViewAs(showViewAs.getValue());
		}
		
		if (componentSwitch != null && !componentSwitch.getValue().isEmpty()) {
			comp.setComponentSwitch(componentSwitch.getValue());
		}
		
		if (expandButton != null && !expandButton.getValue().isEmpty()) {
			comp.setExpandButton(expandButton.getValue());
		}
		
		if (refreshButton != null && !refreshButton.getValue().isEmpty()) {
			comp.setRefreshButton(refreshButton.getValue());
		}
		
		if (subNote != null && !subNote.getValue().isEmpty()) {
			comp.setSubNote(subNote.getValue());
		}

		return comp;
	}
}
