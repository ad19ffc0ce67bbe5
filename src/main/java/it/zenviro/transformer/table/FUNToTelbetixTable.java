/*
 * Turns a FUN's XML reply into a TelbetixTableImpl. read passes the reply to ReplyReader with a
 * callback that takes over only a Table element, handing its event reader to readTable, then
 * copies the header parts ReplyReader collected onto the table. Inside Table, Column elements must
 * come before the Row elements that use them, because each Row is read against the columns already
 * in the map.
 */
package it.zenviro.transformer.table;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Runs a FUN and reads the reply's {@code <Table>} (Column elements, then Row elements with one attribute per column
 * code) and header into a {@link TelbetixTableImpl}.
 */
public class FUNToTelbetixTable extends FUNToContent<TelbetixTable> {

	/**
	 * @return the table, with the raw reply as debug info
	 */
	@Override
	protected TelbetixTable read(String xml) {
		TelbetixTableImpl table = new TelbetixTableImpl();
		ReplyReader reply = new ReplyReader();
		reply.read(xml, (start, reader) -> {
			if (!"Table".equals(ReplyReader.name(start))) {
				return false;
			}
			readTable(table, reader);
			return true;
		});
		table.setService(reply.getService());
		table.setSetup(reply.getSetup());
		table.setMessages(reply.getMessages());
		table.setVariables(reply.getVariables());
		table.setActions(reply.getActions());
		table.setUIPopup(reply.getUIPopup());
		table.setDebugInfo(xml);
		return table;
	}

	private static void readTable(TelbetixTableImpl table, XMLEventReader reader) throws XMLStreamException {
		XMLEvent event;
		// Stops at the first end element at this level, which is Table's own end tag, provided
		// readColumn and skip consume each child through its end tag.
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement()) {
				StartElement start = event.asStartElement();
				String name = ReplyReader.name(start);
				if ("Column".equals(name)) {
					Column c = ReplyReader.readColumn(start, reader);
					table.getColumnsMap().put(c.getCode(), c);
				} else if ("Row".equals(name)) {
					Map<String, TelbetixObject> row = new LinkedHashMap<>();
					// Columns added after this Row do not fill it. An attribute missing from the
					// Row leaves no cell here, and addRow then fills it with an empty cell of the
					// column's type.
					for (Column c : table.getColumns()) {
						String value = ReplyReader.attr(start, c.getCode());
						if (null != value) {
							row.put(c.getCode(), ReplyReader.cell(c, value));
						}
					}
					// The Row's content is skipped after its attributes are read, so the loop
					// resumes after the Row's end tag.
					ReplyReader.skip(reader);
					table.addRow(row);
				} else {
					ReplyReader.skip(reader);
				}
			}
		}
	}
}
