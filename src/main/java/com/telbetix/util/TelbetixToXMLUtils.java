package com.telbetix.util;

import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.form.InputPanelRequest;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes the changes of forms as the request XML that the "input_panel" FUN carries:
 *
 * <pre>
 * &lt;Requests&gt;
 *   &lt;Request Rid="1" OpIndex="0" Operation="V"&gt;
 *     &lt;Before&gt;&lt;Fld Nam="A" Val="old" AutoEnter="No"/&gt;…&lt;/Before&gt;
 *     &lt;After&gt;&lt;Fld Nam="A" Val="new" AutoEnter="No"/&gt;…&lt;/After&gt;
 *   &lt;/Request&gt;
 * &lt;/Requests&gt;
 * </pre>
 *
 * Rid is the row index + 1, as the FUN's RID.
 */
public class TelbetixToXMLUtils {

	public static String requestToTelbetixXML(InputPanelRequest request) throws XMLStreamException {
		return requestsToTelbetixXML(Collections.singletonList(request));
	}

	public static String requestsToTelbetixXML(List<InputPanelRequest> requests) throws XMLStreamException {
		StringWriter out = new StringWriter();
		XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		w.writeStartElement("Requests");
		for (InputPanelRequest request : requests) {
			w.writeStartElement("Request");
			w.writeAttribute("Rid", String.valueOf(request.getRowIndex() + 1));
			w.writeAttribute("OpIndex", String.valueOf(request.getOpIndex()));
			w.writeAttribute("Operation", request.getOperation() == null ? "" : request.getOperation());
			writeFields(w, "Before", request.getBefore());
			writeFields(w, "After", request.getAfter());
			w.writeEndElement();
		}
		w.writeEndElement();
		w.close();
		return out.toString();
	}

	private static void writeFields(XMLStreamWriter w, String element, List<InputField> fields) throws XMLStreamException {
		w.writeStartElement(element);
		for (InputField f : fields) {
			w.writeEmptyElement("Fld");
			w.writeAttribute("Nam", f.getName());
			w.writeAttribute("Val", f.getValue());
			w.writeAttribute("AutoEnter", f.isAutoEnter() ? "Yes" : "No");
		}
		w.writeEndElement();
	}
}
