package com.telbetix.telbetix.connector.reader;

import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.util.EventReaderDelegate;

/**
 * A StAX event reader over a reply, or over a part of it such as a setup block.
 */
public class TelbetixEventReader extends EventReaderDelegate {

	public TelbetixEventReader(Reader reader) throws XMLStreamException {
		super(XMLInputFactory.newInstance().createXMLEventReader(reader));
	}
}
