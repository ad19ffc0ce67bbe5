package it.zenviro.transformer.smeupobj.input;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.layout.FUNToLayouts;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads the replies of an update service (see "Input panel" in the README) into forms:
 * <ul>
 * <li>{@code <Form>}: the form's flags (Insert, Update, Delete, InitRow, AlwaysUpdate, AutoInsert, MultiFormat:
 * Yes/No) and the reply's flags (Updated, Refreshed, ReloadLayout); Rid (row index + 1) names the form in a reply
 * for many forms. It may hold the elements below; a Message in it is a message of that form.</li>
 * <li>{@code <Fld Nam="..">}: the field named Nam gets the attributes present (Val, IO, Obb, Ctl, UseAs, Cmp,
 * ComboFun, AutoEnter, Ext); a Message in it is the field's message.</li>
 * <li>{@code <Command Tipo Parametro Codice Testo Fun/>}: a command of the form.</li>
 * <li>{@code <Layout>}: the form's layout.</li>
 * </ul>
 */
public class XMLToInputPanelUpdate {

	private static final String YES = "Yes";

	/**
	 * @param id the row index of a form
	 * @return the form with the row index, null when there is none
	 */
	public static TelbetixForm findForm(List<TelbetixForm> forms, Integer id) {
		for (TelbetixForm form : forms) {
			if (form.getIndexKey() == id) {
				return form;
			}
		}
		return null;
	}

	/**
	 * Reads a reply for one form: every Form element is that form's.
	 *
	 * @throws it.zenviro.transformer.ConversionException when the reply is not well-formed XML
	 */
	static InputPanelResponse read(String xml, TelbetixForm form) {
		InputPanelResponse response = new InputPanelResponse();
		response.setDebugInfo(xml);
		FormReader body = new FormReader(Collections.singletonList(form), response);
		ReplyReader reply = new ReplyReader();
		reply.read(xml, body);
		response.getMessages().addAll(reply.getMessages());
		if (body.layout) {
			FUNToLayouts<InputFieldGroup> funToLayouts = new FUNToLayouts<>();
			funToLayouts.setContentTransformer(new InputFieldGroupFormTransformer(form));
			response.setLayouts(funToLayouts.transformFromXml(xml));
			response.setLayoutDebug(xml);
		}
		return response;
	}

	/**
	 * Reads a reply for many forms: one response per Form element whose Rid names one of the forms.
	 *
	 * @throws it.zenviro.transformer.ConversionException when the reply is not well-formed XML
	 */
	static MultiInputPanelResponse readList(String xml, List<TelbetixForm> forms) {
		MultiInputPanelResponse multi = new MultiInputPanelResponse();
		multi.setDebugInfo(xml);
		FormReader body = new FormReader(forms, null);
		ReplyReader reply = new ReplyReader();
		reply.read(xml, body);
		multi.getResponses().addAll(body.responses);
		multi.getMessages().addAll(reply.getMessages());
		return multi;
	}

	/**
	 * Reads the Form, Fld and Command children of the element whose start was just read.
	 */
	static void readChildren(XMLEventReader reader, TelbetixForm form) throws XMLStreamException {
		FormReader body = new FormReader(Collections.singletonList(form), new InputPanelResponse());
		XMLEvent event;
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement() && !body.read(event.asStartElement(), reader)) {
				ReplyReader.skip(reader);
			}
		}
	}

	/**
	 * Reads the elements of a reply that concern forms.
	 */
	private static class FormReader implements ReplyReader.BodyReader {

		private final List<TelbetixForm> forms;
		/** the response of the only form, null when the reply is for many forms */
		private final InputPanelResponse single;
		private final List<InputPanelResponse> responses = new ArrayList<>();
		private boolean layout;

		FormReader(List<TelbetixForm> forms, InputPanelResponse single) {
			this.forms = forms;
			this.single = single;
		}

		@Override
		public boolean read(StartElement start, XMLEventReader reader) throws XMLStreamException {
			switch (ReplyReader.name(start)) {
			case "Form":
				readForm(start, reader);
				return true;
			case "Fld":
				readField(start, reader, single == null ? null : forms.get(0));
				return true;
			case "Command":
				if (single != null) {
					addCommand(start, forms.get(0));
				}
				ReplyReader.skip(reader);
				return true;
			case "Layout":
				layout = true;
				ReplyReader.skip(reader);
				return true;
			default:
				return false;
			}
		}

		private void readForm(StartElement start, XMLEventReader reader) throws XMLStreamException {
			TelbetixForm form;
			InputPanelResponse response;
			if (single != null) {
				form = forms.get(0);
				response = single;
			} else {
				String rid = ReplyReader.attr(start, "Rid");
				form = rid == null ? null : findForm(forms, Integer.parseInt(rid.trim()) - 1);
				if (form == null) {
					ReplyReader.skip(reader);
					return;
				}
				response = new InputPanelResponse();
				response.setId(form.getIndexKey());
				responses.add(response);
			}
			applyForm(start, form);
			applyFlags(start, response);
			XMLEvent event;
			while (!(event = reader.nextEvent()).isEndElement()) {
				if (event.isStartElement()) {
					StartElement child = event.asStartElement();
					switch (ReplyReader.name(child)) {
					case "Fld":
						readField(child, reader, form);
						break;
					case "Command":
						addCommand(child, form);
						ReplyReader.skip(reader);
						break;
					case "Message":
						response.getMessages().add(ReplyReader.message(child));
						ReplyReader.skip(reader);
						break;
					case "Layout":
						layout = true;
						ReplyReader.skip(reader);
						break;
					default:
						ReplyReader.skip(reader);
						break;
					}
				}
			}
		}

		private static void readField(StartElement start, XMLEventReader reader, TelbetixForm form) throws XMLStreamException {
			String name = ReplyReader.attr(start, "Nam");
			InputField field = form == null ? null : form.getInputFieldByName(name);
			if (field != null) {
				applyField(start, field);
			}
			XMLEvent event;
			while (!(event = reader.nextEvent()).isEndElement()) {
				if (event.isStartElement()) {
					StartElement child = event.asStartElement();
					if (field != null && "Message".equals(ReplyReader.name(child))) {
						field.setMessage(ReplyReader.message(child));
					}
					ReplyReader.skip(reader);
				}
			}
		}
	}

	private static void applyForm(StartElement start, TelbetixForm form) {
		if (has(start, "Insert")) {
			form.setInsertEnabled(yes(start, "Insert"));
		}
		if (has(start, "Update")) {
			form.setUpdateEnabled(yes(start, "Update"));
		}
		if (has(start, "Delete")) {
			form.setDeleteEnabled(yes(start, "Delete"));
		}
		if (has(start, "InitRow")) {
			form.setInitRow(yes(start, "InitRow"));
		}
		if (has(start, "AlwaysUpdate")) {
			form.setAlwaysUpdate(yes(start, "AlwaysUpdate"));
		}
		if (has(start, "AutoInsert")) {
			form.setAutoInsert(yes(start, "AutoInsert"));
		}
		if (has(start, "MultiFormat")) {
			form.setMultiFormat(yes(start, "MultiFormat"));
		}
	}

	private static void applyFlags(StartElement start, InputPanelResponse response) {
		if (has(start, "Updated")) {
			response.setUpdate(yes(start, "Updated"));
		}
		if (has(start, "Refreshed")) {
			response.setRefreshUpdate(yes(start, "Refreshed"));
		}
		if (has(start, "ReloadLayout")) {
			response.setReloadLayout(yes(start, "ReloadLayout"));
		}
	}

	private static void applyField(StartElement start, InputField field) {
		if (has(start, "Val")) {
			field.setValue(ReplyReader.attr(start, "Val"));
		}
		if (has(start, "IO")) {
			field.setIO(ReplyReader.attr(start, "IO"));
		}
		if (has(start, "Obb")) {
			field.setObb(ReplyReader.attr(start, "Obb"));
		}
		if (has(start, "Ctl")) {
			field.setCtl(ReplyReader.attr(start, "Ctl"));
		}
		if (has(start, "UseAs")) {
			field.setUseAs(ReplyReader.attr(start, "UseAs"));
		}
		if (has(start, "ComboFun")) {
			field.setComboFun(ReplyReader.attr(start, "ComboFun"));
		}
		if (has(start, "AutoEnter")) {
			field.setAutoEnter(yes(start, "AutoEnter"));
		}
		if (field instanceof InputFieldTelbetixTable) {
			if (has(start, "Cmp")) {
				((InputFieldTelbetixTable) field).setGraphComp(GraphComp.fromString(ReplyReader.attr(start, "Cmp")));
			}
			if (has(start, "Ext")) {
				((InputFieldTelbetixTable) field).setExtension(ReplyReader.attr(start, "Ext"));
			}
		}
	}

	/**
	 * Adds the command to the form, in place of a command with the same code.
	 */
	private static void addCommand(StartElement start, TelbetixForm form) {
		TelbetixObject so = new TelbetixObject(value(start, "Tipo"), value(start, "Parametro"), value(start, "Codice"));
		so.setTesto(ReplyReader.attr(start, "Testo"));
		so.setExec(ReplyReader.attr(start, "Fun"));
		InputButton button = new InputButton();
		button.setTelbetixObject(so);
		button.initIconFromTelbetixObject();
		if (form.getCommands() == null) {
			form.setCommands(new ArrayList<>());
		}
		form.getCommands().removeIf(c -> c.getTelbetixObject().getCodice().equals(so.getCodice()));
		form.getCommands().add(button);
	}

	private static boolean has(StartElement start, String name) {
		return ReplyReader.attr(start, name) != null;
	}

	private static boolean yes(StartElement start, String name) {
		return YES.equalsIgnoreCase(ReplyReader.attr(start, name).trim());
	}

	private static String value(StartElement start, String name) {
		String value = ReplyReader.attr(start, name);
		return value == null ? "" : value;
	}
}
