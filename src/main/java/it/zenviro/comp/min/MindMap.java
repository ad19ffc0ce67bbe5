/*
 * Configures a mind-map component. It holds the tree to draw and an opaque cache object, and
 * derives the fake-root text and an inline CSS style from resolved attributes. Whenever an
 * attribute is missing or empty, it falls back to the default in MindMapSetupAttribute.
 */
package it.zenviro.comp.min;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.logging.Logger;

public class MindMap extends BasicTelbetixUIComponent {

	private static final Logger LOGGER = Logger.getLogger(MindMap.class.getName());
	public static final String FAKE_ROOT_CODE = "*FAKEROOT";

	private static final long serialVersionUID = 1L;
	private Object cache;
	private TelbetixTreeNode telbetixTreeNode;

	public TelbetixTreeNode getTelbetixTreeNode() {
		return telbetixTreeNode;
	}

	public void setTelbetixTreeNode(TelbetixTreeNode telbetixTreeNode) {
		this.telbetixTreeNode = telbetixTreeNode;
	}

	public Object getCache() {
		return cache;
	}

	public void setCache(Object cache) {
		this.cache = cache;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.MIN;
	}

	public String getFakeRootTxt() {
		String fakeRootTxt = MindMapSetupAttribute.FAKE_ROOT_TXT.getDefaultValue();
		if (existsAndNotEmptyAttribute(MindMapSetupAttribute.FAKE_ROOT_TXT.getLabel())) {
			fakeRootTxt = getResolvedAttributeValue(MindMapSetupAttribute.FAKE_ROOT_TXT.getLabel());
		}
		return fakeRootTxt;
	}

	/**
	 * Concatenates "label: value; " for HEIGHT and then WIDTH, with each label lowercased. A set
	 * value gains "px" unless it ends in "%", so 300 becomes 300px while 50% stays as is. Defaults
	 * are appended unchanged, and trim drops only the final space.
	 */
	public String getStyle() {
		String styleValue = "";
		MindMapSetupAttribute styleAttributes[] = { MindMapSetupAttribute.HEIGHT, MindMapSetupAttribute.WIDTH };
		for (MindMapSetupAttribute styleAttribute : styleAttributes) {
			String styleAttributeValue = styleAttribute.getLabel().toLowerCase() + ": ";
			if (existsAndNotEmptyAttribute(styleAttribute.getLabel())) {
				styleAttributeValue += getResolvedAttributeValue(styleAttribute.getLabel());
				if (!styleAttributeValue.endsWith("%")) {
					styleAttributeValue += "px";
				}
			} else {
				styleAttributeValue += styleAttribute.getDefaultValue();
			}
			styleAttributeValue += "; ";
			styleValue += styleAttributeValue;
		}

		return styleValue.trim();
	}

}
