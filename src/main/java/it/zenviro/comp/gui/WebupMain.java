package it.zenviro.comp.gui;

import com.telbetix.comp.event.Login;
import com.telbetix.comp.event.Logout;
import com.telbetix.comp.login.listener.LoginEvent;
import com.telbetix.connection.loocupserver.CurrentSession;
import com.telbetix.connection.loocupserver.LoocupSession;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.event.FileDownloaderEvent;
import com.telbetix.event.LocalFileDownloadEvent;
import com.telbetix.event.MessageEvent;
import com.telbetix.event.SVFEvent;
import com.telbetix.grouping.GroupHelper;
import com.telbetix.grouping.GroupedTable;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.button.Button;
import it.zenviro.comp.label.Label;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.scheda.Section;
import it.zenviro.comp.scheda.visit.IdentifiableComponentComposite;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.webapp.telbetix.model.TelbetixObjectFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * The start: boots the container, logs the configured user in, opens each FUN of the arguments (or of each line of
 * the standard input) in the web-up and prints what loaded, with the messages and downloads. A WUP FUN loads the
 * web-up's setups and leaves the shown component. A line {@code back} goes back in the history.
 */
@ApplicationScoped
public class WebupMain {

	@Inject
	private Webup webup;

	@Inject
	private TelbetixFacade telbetixFacade;

	@Inject
	private TelbetixObjectFormatter formatter;

	@Inject
	@CurrentSession
	private LoocupSession session;

	@Inject
	@Login
	private Event<LoginEvent> loginEvent;

	@Inject
	@Logout
	private Event<LoginEvent> logoutEvent;

	/** The getters that give a component's data, or the content of a data holder, in the order they are tried. */
	private static final String[] DATA = { "getTelbetixForm", "getData", "getRoot", "getTelbetixTreeNode", "getNodes",
			"getButtons", "getHintsTable", "getDelegate", "getTelbetixElementData", "getElement", "getValue",
			"getFunToLaunch", "getTelbetixObject" };

	private PrintStream out;

	public static void main(String[] args) {
		try (WeldContainer container = new Weld().initialize()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			// the session of the one user: its web-up
			BoundSessionContext context = container.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
			// A fresh map is the storage of the one session. The context must be active before
			// WebupMain is resolved and used, since session-scoped beans resolve only while it is
			// active.
			context.associate(new HashMap<>());
			context.activate();
			container.select(WebupMain.class).get().run(args, in, System.out);
			// Invalidate before deactivate, so session beans are destroyed while the context is
			// still active.
			context.invalidate();
			context.deactivate();
		}
	}

	/**
	 * Opens the FUNs of the arguments, or else those read from the input, between the login and the logout.
	 */
	public void run(String[] args, BufferedReader in, PrintStream out) {
		this.out = out;
		// The same event instance is fired for the login and the logout.
		LoginEvent user = new LoginEvent(session.getUser());
		loginEvent.fire(user);
		if (args.length > 0) {
			for (String fun : args) {
				execute(fun);
			}
		} else {
			try {
				for (String line = in.readLine(); null != line; line = in.readLine()) {
					execute(line);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		logoutEvent.fire(user);
	}

	private void execute(String line) {
		// Blank lines are skipped. A line matches back only as the exact lowercase word after
		// trimming.
		String fun = line.trim();
		if (fun.isEmpty()) {
			return;
		}
		// Each line catches its own runtime failure, so one bad FUN does not stop the lines after
		// it.
		try {
			if ("back".equals(fun)) {
				webup.back(false);
				print(webup.getComponent(), "");
				return;
			}
			Optional<TelbetixUIComponent> c = telbetixFacade.load(webup, fun);
			// A web-up result is not set as the component and not pushed into the history.
			if (c.isPresent() && c.get() instanceof Webup) {
				out.println("WUP setups " + webup.getSetupMap().keySet());
			} else if (c.isPresent()) {
				webup.setComponent(c.get());
				webup.pushHistory();
				webup.updateMainObject();
				print(c.get(), "");
			} else {
				out.println("Nothing loaded: " + fun);
			}
		} catch (RuntimeException e) {
			out.println("Error: " + e);
		}
	}

	/**
	 * Prints the type, id and title of the component, then its data: the parts of a composite (a scheda's sections
	 * with their components), a table, tree nodes or a text. A label's fields print as the label shows them.
	 */
	private void print(IdentifiableComponent ic, String indent) {
		if (ic instanceof Section) {
			Section s = (Section) ic;
			out.println(indent + "Section " + s.getOID() + (s.isAccordion() ? " (accordion)" : " (tab)"));
		} else if (ic instanceof TelbetixUIComponent) {
			TelbetixUIComponent c = (TelbetixUIComponent) ic;
			String title = c instanceof Scheda ? ((Scheda) c).getCompleteTitle() : c.getTitle();
			// Falls back to the key when the oid is null or empty.
			String id = null == c.getOid() || c.getOid().isEmpty() ? c.getKey() : c.getOid();
			out.println(indent + c.getComponentType() + " " + id + " " + (null == title ? "" : title));
			// A label's cells print through getTesto, not through the locale formatter used for
			// other tables.
			if (c instanceof Label && null != ((Label) c).getData()) {
				Label l = (Label) c;
				printTable(l.getData(), (col, row) -> l.getTesto(row.get(col.getCode())), indent + "  ");
			} else {
				printData(get(c), indent + "  ");
			}
			Optional.ofNullable(c.getActions())
					.ifPresent(actions -> actions.forEach(a -> out.println(indent + "  Action " + a.getFun())));
		}
		// Not an else branch: a component that is also a composite prints its own data first, then
		// its parts.
		if (ic instanceof IdentifiableComponentComposite) {
			((IdentifiableComponentComposite) ic).getIdentifiableComponents().forEach(p -> print(p, indent + "  "));
		}
	}

	/**
	 * Prints a component's data by its kind: a table (a cell formatted in the Webup's locale), a tree's nodes, a form's
	 * fields with their values and descriptions, a button as evaluated, an object, a text, the items of a list, a
	 * component loaded in its place; any other holder is printed through the first of {@link #DATA} that gives a value.
	 */
	private void printData(Object data, String indent) {
		if (data instanceof TelbetixTable) {
			printTable((TelbetixTable) data, (col, row) -> formatter.formatCell(col, row, webup.getLocale()), indent);
		} else if (data instanceof TelbetixTreeNode) {
			TelbetixTreeNode n = (TelbetixTreeNode) data;
			printData(n.getUserObject(), indent);
			// A node with no user object prints nothing itself, so its children keep its indent.
			n.getChildren().forEach(child -> printData(child, null == n.getUserObject() ? indent : indent + "  "));
		} else if (data instanceof TelbetixForm) {
			((TelbetixForm) data).getInputFieldList().forEach(
					f -> out.println(indent + f.getName() + " = " + f.getValue() + description(f.getTelbetixObject())));
		} else if (data instanceof Button) {
			Button b = (Button) data;
			out.println(indent + b.getCodice() + " " + b.getDesc() + " " + b.getExec());
		} else if (data instanceof TelbetixObject) {
			out.println(indent + ((TelbetixObject) data).getCodice() + description((TelbetixObject) data));
		} else if (data instanceof Collection) {
			((Collection<?>) data).forEach(o -> printData(o, indent));
		} else if (data instanceof TelbetixUIComponent) {
			print((TelbetixUIComponent) data, indent);
		} else if (data instanceof String) {
			out.println(indent + data);
		} else if (null != data) {
			// Ends when no getter of DATA gives a value, since printData ignores null.
			printData(get(data), indent);
		}
	}

	/**
	 * Prints a table's visible columns and rows, a group header as its label and a cell as the given function shows it.
	 */
	private void printTable(TelbetixTable t, BiFunction<Column, Map<String, TelbetixObject>, String> cell,
			String indent) {
		List<Column> columns = t.getVisibleColumns();
		// A column with no text is headed by its code.
		out.println(indent + columns.stream().map(col -> Objects.toString(col.getText(), col.getCode()))
				.collect(Collectors.joining(" | ")));
		for (Map<String, TelbetixObject> row : t.getRows()) {
			// A group header row shows only the group's label, not one cell per column.
			out.println(indent + (GroupHelper.isHeaderRow(row)
					? row.get(GroupedTable.GROUPING_ROW_COLUMN_CODE).getCodice()
					: columns.stream().map(col -> Objects.toString(cell.apply(col, row), ""))
							.collect(Collectors.joining(" | "))));
		}
	}

	/**
	 * @return the object's description after a space, "" when it has none
	 */
	private static String description(TelbetixObject o) {
		return null == o || null == o.getTesto() || o.getTesto().isEmpty() ? "" : " " + o.getTesto();
	}

	/**
	 * @return what the first getter of {@link #DATA} that the object has gives, null when none gives a value
	 */
	private static Object get(Object o) {
		for (String getter : DATA) {
			try {
				// getMethod finds only public methods, inherited ones included.
				Object v = o.getClass().getMethod(getter).invoke(o);
				if (null != v) {
					return v;
				}
			} catch (NoSuchMethodException e) {
				// next getter
			} catch (IllegalAccessException | InvocationTargetException e) {
				// A getter that throws becomes an IllegalStateException, which execute prints as
				// an error line.
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	/**
	 * IF_EXISTS: an event fired before a WebupMain instance exists neither creates one nor reaches
	 * it.
	 */
	void onMessage(@Observes(notifyObserver = Reception.IF_EXISTS) MessageEvent e) {
		out.println("Message " + e.getTelbetixMessage().getLivello() + ": " + e.getTelbetixMessage().getMessage());
	}

	void onDownload(@Observes(notifyObserver = Reception.IF_EXISTS) FileDownloaderEvent e) {
		out.println("Download: " + e.getFileName());
	}

	void onLocalDownload(@Observes(notifyObserver = Reception.IF_EXISTS) LocalFileDownloadEvent e) {
		out.println("Download: " + e.getPath());
	}

	void onFileViewer(@Observes(notifyObserver = Reception.IF_EXISTS) SVFEvent e) {
		out.println("File viewer: " + e.getSVF().getSetup().getAttributes(SetupKey.SVF));
	}
}
