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

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.scheda.Section;
import it.zenviro.comp.scheda.visit.IdentifiableComponentComposite;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * The start: boots the container, logs the configured user in, opens each FUN of the arguments (or of each line of
 * the standard input) in the web-up and prints what loaded, with the messages and downloads. A line {@code back}
 * goes back in the history.
 */
@ApplicationScoped
public class WebupMain {

	@Inject
	private Webup webup;

	@Inject
	private TelbetixFacade telbetixFacade;

	@Inject
	@CurrentSession
	private LoocupSession session;

	@Inject
	@Login
	private Event<LoginEvent> loginEvent;

	@Inject
	@Logout
	private Event<LoginEvent> logoutEvent;

	private PrintStream out;

	public static void main(String[] args) {
		try (WeldContainer container = new Weld().initialize()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			container.select(WebupMain.class).get().run(args, in, System.out);
		}
	}

	/**
	 * Opens the FUNs of the arguments, or else those read from the input, between the login and the logout.
	 */
	public void run(String[] args, BufferedReader in, PrintStream out) {
		this.out = out;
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
		String fun = line.trim();
		if (fun.isEmpty()) {
			return;
		}
		try {
			if ("back".equals(fun)) {
				webup.back(false);
				print(webup.getComponent(), "");
				return;
			}
			Optional<TelbetixUIComponent> c = telbetixFacade.load(webup, fun);
			if (c.isPresent()) {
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
	 * with their components), a table, tree nodes or a text.
	 */
	private void print(IdentifiableComponent ic, String indent) {
		if (ic instanceof Section) {
			Section s = (Section) ic;
			out.println(indent + "Section " + s.getOID() + (s.isAccordion() ? " (accordion)" : " (tab)"));
		} else if (ic instanceof TelbetixUIComponent) {
			TelbetixUIComponent c = (TelbetixUIComponent) ic;
			String title = c instanceof Scheda ? ((Scheda) c).getCompleteTitle() : c.getTitle();
			String id = null == c.getOid() || c.getOid().isEmpty() ? c.getKey() : c.getOid();
			out.println(indent + c.getComponentType() + " " + id + " " + (null == title ? "" : title));
			printData(c, indent + "  ");
		}
		if (ic instanceof IdentifiableComponentComposite) {
			((IdentifiableComponentComposite) ic).getIdentifiableComponents().forEach(p -> print(p, indent + "  "));
		}
	}

	private void printData(TelbetixUIComponent c, String indent) {
		Object data = get(c, "getData");
		if (null == data) {
			data = get(c, "getRoot");
		}
		if (data instanceof UITelbetixTable) {
			UITelbetixTable t = (UITelbetixTable) data;
			List<Column> columns = t.getVisibleColumns();
			out.println(indent + columns.stream().map(Column::getText).collect(Collectors.joining(" | ")));
			for (Map<String, TelbetixObject> row : t.getRows()) {
				out.println(indent + columns.stream().map(col -> row.get(col.getCode()))
						.map(o -> null == o ? "" : o.getCodice()).collect(Collectors.joining(" | ")));
			}
		} else if (data instanceof TelbetixTreeNode) {
			printNodes((TelbetixTreeNode) data, indent);
		} else if (null != data) {
			out.println(indent + data);
		}
	}

	private void printNodes(TelbetixTreeNode parent, String indent) {
		for (TelbetixTreeNode n : parent.getChildren()) {
			out.println(indent + n.getUserObject().getCodice() + " " + n.getUserObject().getTesto());
			printNodes(n, indent + "  ");
		}
	}

	/**
	 * @return what the component's getter of that name gives, null when it has none
	 */
	private static Object get(TelbetixUIComponent c, String getter) {
		try {
			return c.getClass().getMethod(getter).invoke(c);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	void onMessage(@Observes(notifyObserver = Reception.IF_EXISTS) MessageEvent e) {
		out.println("Message " + e.getTelbetixMessage().getLivello() + ": " + e.getTelbetixMessage().getMessage());
	}

	void onDownload(@Observes(notifyObserver = Reception.IF_EXISTS) FileDownloaderEvent e) {
		out.println("Download: " + e.getFileName());
	}

	void onLocalDownload(@Observes(notifyObserver = Reception.IF_EXISTS) LocalFileDownloadEvent e) {
		out.println("Download: " + e.getPath());
	}
}
