package it.zenviro.loocup.connector.reader;

import com.telbetix.telbetix.connector.reader.TelbetixEventReader;

import it.zenviro.setup.SetupKey;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads a {@code <UiTelbetix>} reply (see "Reply format" in the README). The elements every reply may hold (Service,
 * Setup, Message, Variable, Action, Popup) are read here; the others go to a {@link BodyReader}. Unknown elements
 * are skipped.
 * <p>
 * Each method that gets an element's start event reads on up to and including the element's end event.
 */
public class ReplyReader {

	/**
	 * Reads the reply elements that are not common to every reply.
	 */
	@FunctionalInterface
	public interface BodyReader {

		/**
		 * @param start the start of a child element of the root
		 * @return false when the element is not known here (it is then skipped)
		 */
		boolean read(StartElement start, XMLEventReader reader) throws XMLStreamException;
	}

	private final Setup setup = new Setup();
	private final List<TelbeTixMessage> messages = new ArrayList<>();
	private final List<Action> actions = new ArrayList<>();
	private final TelbetixVariables variables = new TelbetixVariables();
	private UIPopup uiPopup;
	private ServiceHeader service;

	/**
	 * Reads the reply.
	 *
	 * @throws ConversionException when the reply is not well-formed XML
	 */
	public void read(String xml, BodyReader body) {
		try {
			XMLEventReader reader = new TelbetixEventReader(new StringReader(xml));
			while (!reader.nextEvent().isStartElement()) {
				// up to the root
			}
			XMLEvent event;
			while (!(event = reader.nextEvent()).isEndElement()) {
				if (event.isStartElement()) {
					StartElement start = event.asStartElement();
					if (!readCommon(start, reader) && !body.read(start, reader)) {
						skip(reader);
					}
				}
			}
		} catch (XMLStreamException e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

	public Setup getSetup() {
		return setup;
	}

	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	public List<Action> getActions() {
		return actions;
	}

	public TelbetixVariables getVariables() {
		return variables;
	}

	/**
	 * @return the popup menu, null when the reply has none
	 */
	public UIPopup getUIPopup() {
		return uiPopup;
	}

	/**
	 * @return the Service header, null when the reply has none
	 */
	public ServiceHeader getService() {
		return service;
	}

	private boolean readCommon(StartElement start, XMLEventReader reader) throws XMLStreamException {
		switch (name(start)) {
		case "Service":
			service = new ServiceHeader(attr(start, "Titolo1"), attr(start, "Titolo2"));
			skip(reader);
			return true;
		case "Setup":
			readSetup(setup, start, reader);
			return true;
		case "Message":
			messages.add(message(start));
			skip(reader);
			return true;
		case "Variable":
			addVariable(variables, start);
			skip(reader);
			return true;
		case "Action":
			actions.add(new Action(attr(start, "Fun")));
			skip(reader);
			return true;
		case "Popup":
			TelbetixTreeNode root = new TelbetixTreeNode();
			readNodes(reader, root, Collections.emptyMap());
			uiPopup = new UIPopup(root);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Adds the assignment of a Variable element to the list of its scope (Com, Ssc, Sec, Sch or Loo); another scope
	 * is ignored.
	 */
	public static void addVariable(TelbetixVariables vars, StartElement start) {
		List<String> expressions = Map.of("Com", vars.getComExpressions(), "Ssc", vars.getSscExpressions(), "Sec",
				vars.getSecExpressions(), "Sch", vars.getSchExpressions(), "Loo", vars.getLooExpressions())
				.get(String.valueOf(attr(start, "Scope")));
		if (null != expressions) {
			expressions.add(attr(start, "Value"));
		}
	}

	/**
	 * Reads a Setup element into the setup: each child is an entry of the setup key it is named by, Name names the
	 * entry, the other attributes are its attributes. The child's raw XML is kept too.
	 */
	public static void readSetup(Setup setup, StartElement start, XMLEventReader reader) throws XMLStreamException {
		setup.setContext(attr(start, "Context"));
		XMLEvent event;
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement()) {
				StartElement block = event.asStartElement();
				String blockXml = copy(block, reader);
				SetupKey key = setupKey(name(block));
				if (null != key) {
					String entryName = attr(block, "Name");
					SetupEntry entry = new SetupEntry(null == entryName ? Setup.DEFAULT_NAME : entryName);
					for (Iterator<?> it = block.getAttributes(); it.hasNext();) {
						Attribute a = (Attribute) it.next();
						if (!"Name".equals(a.getName().getLocalPart())) {
							entry.getAttributes().put(a.getName().getLocalPart(), a.getValue());
						}
					}
					setup.getAllSetupEntries(key).add(entry);
					setup.addSetupAsXML(key, blockXml);
				}
			}
		}
	}

	private static SetupKey setupKey(String name) {
		for (SetupKey k : SetupKey.values()) {
			if (k.name().equals(name)) {
				return k;
			}
		}
		return null;
	}

	private static String copy(StartElement start, XMLEventReader reader) throws XMLStreamException {
		StringWriter out = new StringWriter();
		XMLEventWriter writer = XMLOutputFactory.newInstance().createXMLEventWriter(out);
		writer.add(start);
		int depth = 1;
		while (depth > 0) {
			XMLEvent event = reader.nextEvent();
			if (event.isStartElement()) {
				depth++;
			} else if (event.isEndElement()) {
				depth--;
			}
			writer.add(event);
		}
		writer.close();
		return out.toString();
	}

	/**
	 * Reads the Node children of an element into the parent node, down to any depth.
	 *
	 * @param columns the tree's columns: a Node attribute named by a column code goes to the node's row
	 */
	private static void readNodes(XMLEventReader reader, TelbetixTreeNode parent, Map<String, Column> columns)
			throws XMLStreamException {
		XMLEvent event;
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement()) {
				StartElement start = event.asStartElement();
				if ("Node".equals(name(start))) {
					parent.add(readNode(start, reader, columns));
				} else {
					skip(reader);
				}
			}
		}
	}

	/**
	 * Reads a Node element: its object (Tipo, Parametro, Codice, Testo, Nome, Grp, Leaf), its FUN (Fun, also the
	 * object's exec), its row and its child nodes.
	 */
	public static TelbetixTreeNode readNode(StartElement start, XMLEventReader reader, Map<String, Column> columns)
			throws XMLStreamException {
		TelbetixObject so = new TelbetixObject(attr(start, "Tipo"), attr(start, "Parametro"), attr(start, "Codice"));
		so.setTesto(attr(start, "Testo"));
		so.setNome(attr(start, "Nome"));
		so.setGrp(attr(start, "Grp"));
		so.setLeaf(attr(start, "Leaf"));
		so.setExec(attr(start, "Fun"));
		TelbetixTreeNode node = new TelbetixTreeNode(so);
		node.setFun(attr(start, "Fun"));
		for (Column c : columns.values()) {
			String value = attr(start, c.getCode());
			if (null != value) {
				node.getRow().put(c.getCode(), cell(c, value));
			}
		}
		readNodes(reader, node, columns);
		node.setChildrenRetrieved(node.getChildCount() > 0);
		return node;
	}

	/**
	 * @return the message of a Message element (Livello, absent 0, and Testo)
	 */
	public static TelbeTixMessage message(StartElement start) {
		TelbeTixMessage message = new TelbeTixMessage();
		String livello = attr(start, "Livello");
		message.setLivello(null == livello || livello.trim().isEmpty() ? 0 : Integer.parseInt(livello.trim()));
		message.setMessage(attr(start, "Testo"));
		return message;
	}

	/**
	 * @return the column of a Column element (Cod, Txt, Ogg, IO, Fill, Lun, Formula)
	 */
	public static Column readColumn(StartElement start, XMLEventReader reader) throws XMLStreamException {
		Column c = new Column(attr(start, "Cod"));
		c.setText(attr(start, "Txt"));
		c.setOgg(attr(start, "Ogg"));
		c.setIO(attr(start, "IO"));
		c.setFill(attr(start, "Fill"));
		c.setLun(attr(start, "Lun"));
		c.setFormula(attr(start, "Formula"));
		skip(reader);
		return c;
	}

	/**
	 * @return a cell of the column's type with the value as code
	 */
	public static TelbetixObject cell(Column column, String value) {
		return new TelbetixObject(column.getCanonicalForm() + ";" + value);
	}

	/**
	 * @return the value of the attribute, null when absent
	 */
	public static String attr(StartElement start, String name) {
		Attribute a = start.getAttributeByName(new QName(name));
		return null == a ? null : a.getValue();
	}

	public static String name(StartElement start) {
		return start.getName().getLocalPart();
	}

	/**
	 * Reads on up to and including the end of the element whose start was just read.
	 */
	public static void skip(XMLEventReader reader) throws XMLStreamException {
		int depth = 1;
		while (depth > 0) {
			XMLEvent event = reader.nextEvent();
			if (event.isStartElement()) {
				depth++;
			} else if (event.isEndElement()) {
				depth--;
			}
		}
	}
}
