package it.zenviro.transformer.smeupobj.input;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The default Ext attributes of each graphical component, by its code ({@link GraphComp#getXmlAttributeValue()}).
 * A field's Ext attribute "&lt;code&gt;&lt;attribute&gt;" overrides them.
 */
public class Defaults implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Defaults DEFAULTS = new Defaults();

	private final Map<String, Map<String, String>> values = new HashMap<>();

	private Defaults() {
		for (GraphComp g : GraphComp.values()) {
			values.put(g.getXmlAttributeValue(), new HashMap<>());
		}
		put(GraphComp.SLD, "0", "100");
		put(GraphComp.RNG, "0", "100");
		put(GraphComp.PGB, "0", "100");
		put(GraphComp.RTG, "0", "5");
		// the service of the configurator's input panel
		values.get(GraphComp.CFM.getXmlAttributeValue()).put("InpGes", "LOA32_SE");
	}

	public static Defaults defaults() {
		return DEFAULTS;
	}

	/**
	 * @return the default attributes of the component code, null for an unknown code
	 */
	public Map<String, String> get(String comp) {
		return values.get(comp);
	}

	private void put(GraphComp g, String min, String max) {
		values.get(g.getXmlAttributeValue()).put("Min", min);
		values.get(g.getXmlAttributeValue()).put("Max", max);
	}
}
