package it.zenviro.transformer.smeupobj.input;

import com.telbetix.telbetix.connector.reader.TelbetixEventReader;

import it.zenviro.transformer.table.form.TelbetixForm;

import javax.xml.stream.XMLStreamException;

/**
 * Completes a form from the EXU setup block of a reply, {@code <EXU ..>} holding the Form, Fld and Command
 * elements of the input panel replies (see {@link XMLToInputPanelUpdate}).
 */
public class XMLToInputPanelSetup {

	public static void completeForm(TelbetixEventReader reader, TelbetixForm form) throws XMLStreamException {
		while (reader.hasNext()) {
			if (reader.nextEvent().isStartElement()) {
				XMLToInputPanelUpdate.readChildren(reader, form);
				return;
			}
		}
	}
}
