package it.zenviro.transformer.layout;

import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.box.BoxObject;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads layouts: every {@code <Layout>} element of the XML (as LayoutProvider.getLayoutXml writes it, or a standard
 * layout /layouts/&lt;name&gt;.xml) becomes one root node holding its {@code <Sez>} sections, nested as in the XML.
 * <ul>
 * <li>A node keeps the element's attributes; a section's Dim is also its dim.</li>
 * <li>A node is horizontal when the Pos of its first sub-section ends with a letter (A, B… lie side by side,
 * 1, 2… one under the other).</li>
 * <li>A section without sub-sections, or with {@code <Fld Nam Cmp/>} fields, gets as content what the content transformer
 * makes of its fields.</li>
 * </ul>
 */
public class FileToLayouts {

	private static final String LAYOUT = "Layout";
	private static final String SEZ = "Sez";
	private static final String FLD = "Fld";
	private static final String POS = "Pos";
	private static final String DIM = "Dim";

	private FileToLayouts() {
	}

	/**
	 * @param is                 the layout XML
	 * @param table              the table the layout shows (the content transformer binds the fields to it)
	 * @param contentTransformer makes the content of a section from its fields
	 * @return the layouts, one per {@code <Layout>} element
	 * @throws ConversionException when the XML cannot be read
	 */
	public static <T> List<NodeLayout<T>> transform(InputStream is, TelbetixTable table, LayoutContentTransformer<T> contentTransformer) {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ConversionException(e.getMessage(), e);
		}
		List<NodeLayout<T>> layouts = new ArrayList<>();
		if (LAYOUT.equals(root.getNodeName())) {
			layouts.add(node(root, contentTransformer));
		} else {
			NodeList list = root.getElementsByTagName(LAYOUT);
			for (int i = 0; i < list.getLength(); i++) {
				layouts.add(node((Element) list.item(i), contentTransformer));
			}
		}
		return layouts;
	}

	private static <T> NodeLayout<T> node(Element element, LayoutContentTransformer<T> contentTransformer) {
		NodeLayout<T> node = new NodeLayout<>();
		node.getAttributes().putAll(attributes(element));
		if (element.hasAttribute(DIM)) {
			node.setDim(element.getAttribute(DIM));
		}
		List<Map<String, String>> fields = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (SEZ.equals(n.getNodeName())) {
				node.getChildren().add(node((Element) n, contentTransformer));
			} else if (FLD.equals(n.getNodeName())) {
				fields.add(attributes((Element) n));
			}
		}
		if (node.getHasChildren()) {
			String pos = node.getChildren().get(0).getAttributes().getOrDefault(POS, "");
			node.setHorizontal(!pos.isEmpty() && !Character.isDigit(pos.charAt(pos.length() - 1)));
		}
		if (!node.getHasChildren() || !fields.isEmpty()) {
			node.setContent(contentTransformer.transform(fields));
		}
		return node;
	}

	private static Map<String, String> attributes(Element element) {
		Map<String, String> attributes = new LinkedHashMap<>();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
		return attributes;
	}

	/**
	 * Fills a layout with the table: a section without fields shows every visible column of the table (that is how a
	 * standard layout such as PS01 shows any table).
	 */
	public static void fillLayout(NodeLayout<LinkedList<BoxObject>> layout, TelbetixTable table) {
		layout.getLeaves().stream().filter(leaf -> leaf.getContent().isEmpty())
				.forEach(leaf -> table.getVisibleColumns().forEach(column -> {
					BoxObject boxObject = new BoxObject(table);
					boxObject.setColumnName(column.getCode());
					leaf.getContent().add(boxObject);
				}));
	}

	/**
	 * Gives each field of the layouts the object of the same name (a label's objects, named as its columns).
	 */
	public static void fillLayoutFromObjects(List<NodeLayout<LinkedList<BoxObject>>> layouts, List<TelbetixObject> objects) {
		Map<String, TelbetixObject> byName = new HashMap<>();
		objects.forEach(o -> byName.put(o.getNome(), o));
		layouts.forEach(layout -> layout.getLeaves()
				.forEach(leaf -> leaf.getContent().forEach(boxObject -> {
					TelbetixObject object = byName.get(boxObject.getColumnName());
					if (object != null) {
						boxObject.setTelbetixObject(object);
						boxObject.initType();
					}
				})));
	}
}
