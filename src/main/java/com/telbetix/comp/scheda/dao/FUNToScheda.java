package com.telbetix.comp.scheda.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.data.TelbeTixConnectionFactory;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.cdi.workaround.CDIServiceLocator;
import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.scheda.Section;
import it.zenviro.comp.unknown.UnknownComponent;
import it.zenviro.dyn.Dynamism;
import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.util.TelbetixID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.enterprise.inject.UnsatisfiedResolutionException;
import javax.inject.Inject;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Runs the FUN of a scheda on the back end and reads the reply into the scheda: the titles (Service header), the
 * layout setup (LaySetup), the styles (Style), the sections (Sez, nested) and the components of each section, each
 * element named by the XML tag of its component type. A component is built and loaded through the DAO of its type;
 * an element of no known type (or of a type no DAO loads) becomes an {@link UnknownComponent} through
 * {@link XMLToUnknown}.
 */
public class FUNToScheda {

	private static final String LAY_SETUP = "LaySetup";
	private static final String STYLE = "Style";
	private static final String SEZ = "Sez";
	private static final String DYNAMISM = "Dynamism";
	private static final String SETUP = "Setup";
	private static final String VARIABLE = "Variable";

	@Inject
	private TelbeTixConnectionFactory connectionFactory;

	public Scheda transform(Scheda s, String fun, Webup webup) throws XMLStreamException {
		String xml;
		Connection conn = connectionFactory.getConnection();
		try {
			xml = conn.prepareStatement(fun).executeToXMLString();
		} finally {
			conn.close();
		}
		s.setSections(new ArrayList<>());
		s.setStyles(new HashMap<>());
		NodeLayout<Section> layout = new NodeLayout<>();
		/* the loads of the components read, run once the whole reply is read */
		List<Runnable> toLoad = new ArrayList<>();
		ReplyReader reply = new ReplyReader();
		try {
			reply.read(xml, (start, reader) -> {
				switch (ReplyReader.name(start)) {
				case LAY_SETUP:
					s.setLaySetup(attributes(start, null));
					ReplyReader.skip(reader);
					return true;
				case STYLE:
					s.addStyle(ReplyReader.attr(start, "Name"), attributes(start, "Name"));
					ReplyReader.skip(reader);
					return true;
				case SEZ:
					layout.getChildren().add(readSection(start, reader, s, webup, toLoad));
					return true;
				default:
					return false;
				}
			});
		} catch (ConversionException e) {
			throw e.getCause() instanceof XMLStreamException ? (XMLStreamException) e.getCause()
					: new XMLStreamException(e.getMessage(), e);
		}
		setHorizontal(layout);
		s.setLayout(layout);
		if (null != reply.getService()) {
			s.setTitle1(reply.getService().getTitolo1());
			s.setTitle2(reply.getService().getTitolo2());
		}
		s.setSetup(reply.getSetup());
		s.setActions(reply.getActions());
		s.setMessages(reply.getMessages());
		ComponentDAO.applyUIPopup(s, reply.getUIPopup());
		s.executeAssignments(s, reply.getVariables());
		toLoad.forEach(Runnable::run);
		return s;
	}

	/**
	 * Reads a Sez element (Id, Typ ACC for an accordion, Class, Dim): its components and sub-sections. A Sez holding
	 * components, or no sub-section, becomes a section of the scheda and the content of its layout node.
	 */
	private NodeLayout<Section> readSection(StartElement start, XMLEventReader reader, Scheda s, Webup webup,
			List<Runnable> toLoad) throws XMLStreamException {
		NodeLayout<Section> node = new NodeLayout<>();
		node.getAttributes().putAll(attributes(start, null));
		node.setDim(ReplyReader.attr(start, "Dim"));
		Section section = new Section();
		section.setKey(TelbetixID.nextUUID());
		section.setOID(ReplyReader.attr(start, "Id"));
		section.setType(ReplyReader.attr(start, "Typ"));
		if (null != ReplyReader.attr(start, "Class")) {
			section.setStyleClass(ReplyReader.attr(start, "Class"));
		}
		section.setParentComponent(s);
		XMLEvent event;
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement()) {
				StartElement child = event.asStartElement();
				if (SEZ.equals(ReplyReader.name(child))) {
					node.getChildren().add(readSection(child, reader, s, webup, toLoad));
				} else {
					section.addComponent(readComponent(child, reader, section, webup, toLoad));
				}
			}
		}
		if (section.getHasComponents() || !node.getHasChildren()) {
			node.setContent(section);
			s.addSection(section);
		}
		setHorizontal(node);
		return node;
	}

	/**
	 * Reads a component element: the attributes XMLToUnknown reads (Id, Tit, Class, Ico, …), Fun, and the children
	 * Setup (as the reply's Setup) and Dynamism.
	 */
	private TelbetixUIComponent readComponent(StartElement start, XMLEventReader reader, Section section, Webup webup,
			List<Runnable> toLoad) throws XMLStreamException {
		UnknownComponent unknown = XMLToUnknown.transform(start);
		Optional<ComponentDAO<TelbetixUIComponent>> dao = Arrays.stream(ComponentType.values())
				.filter(t -> t.getXMLTagName().equals(ReplyReader.name(start)))
				.findFirst()
				.flatMap(FUNToScheda::daoOf);
		TelbetixUIComponent comp;
		if (dao.isPresent()) {
			TelbetixUIComponent built = dao.get().buildComponent(ReplyReader.attr(start, "Fun"));
			copy(unknown, built);
			toLoad.add(() -> dao.get().load(built, webup));
			comp = built;
		} else {
			comp = unknown;
			comp.setKey(TelbetixID.nextUUID());
		}
		comp.setParentComponent(section);
		comp.setWebup(webup);
		XMLEvent event;
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement()) {
				StartElement child = event.asStartElement();
				if (SETUP.equals(ReplyReader.name(child))) {
					Setup setup = new Setup();
					ReplyReader.readSetup(setup, child, reader);
					comp.setSetup(setup);
				} else if (DYNAMISM.equals(ReplyReader.name(child))) {
					comp.addDynamism(readDynamism(child, reader));
				} else {
					ReplyReader.skip(reader);
				}
			}
		}
		return comp;
	}

	/**
	 * @return the DAO of the type, empty when no bean loads it
	 */
	@SuppressWarnings("unchecked")
	private static Optional<ComponentDAO<TelbetixUIComponent>> daoOf(ComponentType ct) {
		try {
			return Optional.of((ComponentDAO<TelbetixUIComponent>) CDIServiceLocator
					.createInstance(ct.getTypeLiteral().getType()));
		} catch (UnsatisfiedResolutionException e) {
			return Optional.empty();
		}
	}

	private static void copy(UnknownComponent from, TelbetixUIComponent to) {
		to.setOid(from.getOid());
		to.setOTitle(from.getOTitle());
		to.setIco(from.getIco());
		to.setBackgroundURL(from.getBackgroundURL());
		to.setImageRepeat(from.getImageRepeat());
		to.setImageCenter(from.getImageCenter());
		to.setImageSize(from.getImageSize());
		to.setImageTop(from.getImageTop());
		to.setImageLeft(from.getImageLeft());
		if (null != from.getStyleClass()) {
			to.setStyleClass(from.getStyleClass());
		}
		if (null != from.getToolState()) {
			to.setToolState(from.getToolState());
		}
		if (null != from.getToolTemplate()) {
			to.setToolTemplate(from.getToolTemplate());
		}
		if (null != from.getShowViewAs()) {
			to.setShowViewAs(from.getShowViewAs());
		}
		if (null != from.getComponentSwitch()) {
			to.setComponentSwitch(from.getComponentSwitch());
		}
		if (null != from.getExpandButton()) {
			to.setExpandButton(from.getExpandButton());
		}
		if (null != from.getRefreshButton()) {
			to.setRefreshButton(from.getRefreshButton());
		}
		if (null != from.getSubNote()) {
			to.setSubNote(from.getSubNote());
		}
	}

	/**
	 * Reads a Dynamism element: Event, Targets (ids separated by |), Exec, Enabled, Title, and its Variable children.
	 */
	private static Dynamism readDynamism(StartElement start, XMLEventReader reader) throws XMLStreamException {
		Dynamism d = new Dynamism();
		if (null != ReplyReader.attr(start, "Event")) {
			d.setEvent(ReplyReader.attr(start, "Event"));
		}
		String targets = ReplyReader.attr(start, "Targets");
		if (null != targets && !targets.isEmpty()) {
			d.getTargets().addAll(Arrays.asList(targets.split("\\|")));
		}
		d.exec(ReplyReader.attr(start, "Exec"));
		d.setEnabled(ReplyReader.attr(start, "Enabled"));
		d.setTitle(ReplyReader.attr(start, "Title"));
		TelbetixVariables vars = d.getVariables();
		XMLEvent event;
		while (!(event = reader.nextEvent()).isEndElement()) {
			if (event.isStartElement()) {
				StartElement v = event.asStartElement();
				if (VARIABLE.equals(ReplyReader.name(v))) {
					ReplyReader.addVariable(vars, v);
				}
				ReplyReader.skip(reader);
			}
		}
		return d;
	}

	/**
	 * A node is horizontal when the Id of its first sub-section ends with a letter (as Section.isHorizontal).
	 */
	private static void setHorizontal(NodeLayout<Section> node) {
		if (node.getHasChildren()) {
			String id = node.getChildren().get(0).getAttributes().getOrDefault("Id", "");
			node.setHorizontal(id.matches(".*[a-zA-Z]$"));
		}
	}

	private static Map<String, String> attributes(StartElement start, String excluded) {
		Map<String, String> map = new LinkedHashMap<>();
		for (Iterator<?> it = start.getAttributes(); it.hasNext();) {
			Attribute a = (Attribute) it.next();
			if (!a.getName().getLocalPart().equals(excluded)) {
				map.put(a.getName().getLocalPart(), a.getValue());
			}
		}
		return map;
	}
}
