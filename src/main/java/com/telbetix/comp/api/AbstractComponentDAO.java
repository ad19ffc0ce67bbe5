package com.telbetix.comp.api;

import com.telbetix.data.TelbeTixConnectionFactory;
import com.telbetix.event.MessageEvent;
import com.telbetix.gui.PaginatorRequestEvent;
import com.telbetix.gui.ViewUpdate;
import com.telbetix.interpreter.VariableContext;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.setup.SetupKey;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.util.TelbetixID;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.event.Event;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * The base of the component DAOs: {@link #load} resolves the FUN of the component and runs {@link #reload}; the
 * helpers apply what a reply carries (setup, assignments, messages).
 */
public abstract class AbstractComponentDAO<T extends TelbetixUIComponent> implements ComponentDAO<T> {

	private static final long serialVersionUID = 1L;

	@Inject
	protected Instance<Webup> webup;

	@Inject
	private TelbeTixConnectionFactory connectionFactory;

	@Inject
	private TelbetixServiceGateway telbetixServiceGateway;

	@Inject
	private FUNProvider webUpFUNProvider;

	@Inject
	@ViewUpdate
	private Event<IdentifiableComponent> viewUpdateEvent;

	@Inject
	private Event<MessageEvent> messageEvent;

	@Inject
	private Event<SetupChangedEvent<T>> setupChangedEvent;

	/**
	 * Loads the component with the data of the given (already resolved) FUN.
	 */
	protected abstract T reload(T comp, String funToLaunch, Webup webup);

	@Override
	public T buildComponent(String fun) {
		T comp;
		try {
			comp = componentClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the component of " + getClass().getName(), e);
		}
		comp.setKey(TelbetixID.nextUUID());
		comp.setFun(fun);
		return comp;
	}

	@Override
	public void load(T comp, Webup webup) {
		String fun = comp.evaluateExpression(comp.getFun());
		reload(comp, fun, webup);
		comp.setLoaded(true);
	}

	/**
	 * Merges the setup of a reply into the component's setup (the reply wins) and fires {@link SetupChangedEvent}.
	 */
	public void applySetup(T comp, Setup s) {
		if (null != s) {
			if (null != comp.getSetup() && s != comp.getSetup()) {
				keepMissing(comp.getSetup(), s);
			}
			comp.setSetup(s);
		}
		setupChangedEvent.fire(new SetupChangedEvent<>(comp));
	}

	/**
	 * Copies into {@code to} the entries and attributes of {@code from} that it lacks.
	 */
	private static void keepMissing(Setup from, Setup to) {
		for (SetupKey k : SetupKey.values()) {
			List<SetupEntry> entries = to.getAllSetupEntries(k);
			for (SetupEntry e : from.getAllSetupEntries(k)) {
				SetupEntry target = Setup.getSetupEntryByName(entries, e.getName());
				if (null == target) {
					entries.add(e);
				} else {
					e.getAttributes().forEach(target.getAttributes()::putIfAbsent);
				}
			}
		}
	}

	protected void executeAndLogAssignments(T comp, VariableContext ctx, TelbetixVariables vars) {
		if (null != vars) {
			comp.executeAssignments(ctx, vars);
			comp.addExtendedDebug("Assignments executed: " + vars);
		}
	}

	protected void sendMessages(T comp) {
		sendMessages(comp, comp.getMessages());
	}

	protected void sendMessages(T comp, List<TelbeTixMessage> msgs) {
		if (null != msgs) {
			msgs.forEach(m -> sendMessage(comp, m));
		}
	}

	protected void sendMessage(T comp, TelbeTixMessage m) {
		MessageEvent me = new MessageEvent();
		me.setComponent(comp);
		me.setTelbetixMessage(m);
		messageEvent.fire(me);
	}

	/**
	 * Appends to the table of the event the rows of the next page: the FUN of the component's *NEXT popup button
	 * gives them, and the popup of that reply replaces the component's one.
	 */
	protected void nextPage(PaginatorRequestEvent<T> e) {
		T comp = e.getComp();
		UITelbetixTable table = null != e.getTable() ? e.getTable() : ((TelbetixDataComponent) comp).getData();
		TelbetixTreeNode next = null == comp.getUIPopup() ? null : comp.getUIPopup().getNextButton();
		if (null != next) {
			TelbetixTable page = getTelbetixServiceGateway().get(TelbetixTable.class, next.getFun());
			page.getRows().forEach(table::addRow);
			ComponentDAO.applyUIPopup(comp, page.getUIPopup());
			sendMessages(comp, page.getMessages());
		}
	}

	/**
	 * @return a new connection to the back end: the caller closes it
	 */
	public Connection getConnection() {
		return connectionFactory.getConnection();
	}

	protected TelbetixServiceGateway getTelbetixServiceGateway() {
		return telbetixServiceGateway;
	}

	protected FUNProvider getWebUpFUNProvider() {
		return webUpFUNProvider;
	}

	protected Event<IdentifiableComponent> getViewUpdateEvent() {
		return viewUpdateEvent;
	}

	/**
	 * @return the class bound to T by the concrete DAO
	 */
	@SuppressWarnings("unchecked")
	private Class<T> componentClass() {
		Map<TypeVariable<?>, Type> bound = new HashMap<>();
		Class<?> c = getClass();
		while (AbstractComponentDAO.class != c) {
			Type sup = c.getGenericSuperclass();
			if (sup instanceof ParameterizedType) {
				ParameterizedType p = (ParameterizedType) sup;
				TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
				Type[] args = p.getActualTypeArguments();
				for (int i = 0; i < vars.length; i++) {
					Type a = args[i];
					bound.put(vars[i], a instanceof TypeVariable ? bound.get(a) : a);
				}
			}
			c = c.getSuperclass();
		}
		return (Class<T>) bound.get(AbstractComponentDAO.class.getTypeParameters()[0]);
	}
}
