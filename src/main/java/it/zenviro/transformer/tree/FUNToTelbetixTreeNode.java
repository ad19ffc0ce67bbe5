package it.zenviro.transformer.tree;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;
import it.zenviro.transformer.table.Column;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Runs a FUN and reads the reply's {@code <Tree>} (Column elements, then nested Node elements) and header into a
 * root {@link TelbetixTreeNode}: the top Node elements are its children, the columns its columns.
 */
public class FUNToTelbetixTreeNode extends FUNToContent<TelbetixTreeNode> {

	/**
	 * @return the root node, with the raw reply as debug info
	 */
	@Override
	protected TelbetixTreeNode read(String xml) {
		TelbetixTreeNode root = new TelbetixTreeNode();
		ReplyReader reply = new ReplyReader();
		reply.read(xml, (start, reader) -> {
			if (!"Tree".equals(ReplyReader.name(start))) {
				return false;
			}
			readTree(root, reader);
			return true;
		});
		root.setService(reply.getService());
		root.setSetup(reply.getSetup());
		root.setMessages(reply.getMessages());
		root.setVariables(reply.getVariables());
		root.setActions(reply.getActions());
		root.setUIPopup(reply.getUIPopup());
		root.setDebugInfo(xml);
		return root;
	}

	private static void readTree(TelbetixTreeNode root, XMLEventReader reader) throws XMLStreamException {
		XMLEvent event;
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement()) {
				StartElement start = event.asStartElement();
				String name = ReplyReader.name(start);
				if ("Column".equals(name)) {
					Column c = ReplyReader.readColumn(start, reader);
					root.getColumnsMap().put(c.getCode(), c);
				} else if ("Node".equals(name)) {
					root.add(ReplyReader.readNode(start, reader, root.getColumnsMap()));
				} else {
					ReplyReader.skip(reader);
				}
			}
		}
	}
}
