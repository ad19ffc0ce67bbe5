/*
 * Gives every subclass one server, one Weld container and one bound session for the whole test
 * class, started once before its tests and stopped after them. FIRED is emptied before each test,
 * so each test sees only the events fired during it. The server's list of received FUNs keeps
 * growing across tests, so a test that checks FUNs takes its size first and reads the rest through
 * funsSince. Subclasses get beans through bean, which works only after startBackEnd has set the
 * URL property and booted the container.
 */
package com.telbetix;

import com.telbetix.annotation.SettingsProducer;
import com.telbetix.event.FileDownloaderEvent;
import com.telbetix.event.LocalFileDownloadEvent;
import com.telbetix.event.MessageEvent;
import com.telbetix.event.SVFEvent;
import com.telbetix.notify.NotifyNotVisual;
import com.telbetix.notify.PropagateNotify;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.webui.ActionsExecute;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.emu.Emu;
import it.zenviro.comp.ifl.IFL;
import it.zenviro.setup.SetupKey;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.enterprise.event.Observes;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import loocup.LoocupServer;

/**
 * Base of the tests that run through the container: starts the back-end stand-in on a free port of 127.0.0.1,
 * answering from src/test/resources/replies, points the back-end URL at it and boots Weld SE, with the bean
 * {@link Fired}, which writes each event the tests check into {@link #FIRED} as a line "EventName value".
 */
public abstract class BackEndTestBase {

	protected static LoocupServer loocup;
	protected static WeldContainer container;
	protected static BoundSessionContext session;
	/**
	 * A copy-on-write list, so observers can add to it while a test reads it. It is static because
	 * Weld creates the Fired instance, and that instance has no link to the test object.
	 */
	protected static final List<String> FIRED = new CopyOnWriteArrayList<>();

	public static class Fired {

		void message(@Observes MessageEvent e) {
			// When a message has no component, the key part is empty, so the line reads "Message "
			// followed by a second space and the text.
			FIRED.add("Message " + (null == e.getComponent() ? "" : e.getComponent().getKey()) + " "
					+ e.getTelbetixMessage().getMessage());
		}

		void setupChanged(@Observes SetupChangedEvent<Emu> e) {
			FIRED.add("Setup " + e.getComp().getKey() + " " + e.getComp().getSetup().getAttributes(SetupKey.EMU));
		}

		void download(@Observes FileDownloaderEvent e) {
			FIRED.add("FileDownloaderEvent " + e.getFileName());
		}

		void localDownload(@Observes LocalFileDownloadEvent e) {
			FIRED.add("LocalFileDownloadEvent " + e.getPath());
		}

		void svf(@Observes SVFEvent e) {
			FIRED.add("SVFEvent " + e.getSVF().getKey());
		}

		void ifl(@Observes IFL e) {
			FIRED.add("IFL " + e.getFunToLaunch());
		}

		void notifyNotVisual(@Observes @NotifyNotVisual TelbetixUIComponent c) {
			FIRED.add("NotifyNotVisual " + c.getKey());
		}

		void propagateNotify(@Observes @PropagateNotify TelbetixUIComponent c) {
			FIRED.add("PropagateNotify " + c.getKey());
		}

		void actionsExecute(@Observes @ActionsExecute TelbetixUIComponent c) {
			FIRED.add("ActionsExecute " + c.getKey());
		}
	}

	@BeforeAll
	static void startBackEnd() throws IOException {
		loocup = LoocupServer.start(0, Paths.get("src/test/resources/replies"));
		// The property is set before Weld boots, so beans built from the settings see the server's
		// actual port.
		System.setProperty(SettingsProducer.URL, "http://127.0.0.1:" + loocup.getPort() + "/");
		// Fired is registered explicitly so its observer methods are active in this container.
		container = new Weld().addBeanClass(Fired.class).initialize();
		session = container.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
		// A fresh map serves as the session's storage, which lets session-scoped beans work
		// without a web request. The same session lasts for every test of the class.
		session.associate(new HashMap<>());
		session.activate();
	}

	@BeforeEach
	void clearFired() {
		FIRED.clear();
	}

	@AfterAll
	static void stopBackEnd() {
		// The session is invalidated and deactivated before the container shuts down, and the
		// server stops last.
		session.invalidate();
		session.deactivate();
		container.shutdown();
		loocup.stop();
	}

	/** the FUNs the stand-in received since it had received {@code from} */
	protected static List<String> funsSince(int from) {
		// For example, if the server had received 3 FUNs when the test took from = 3 and has 5
		// now, the last two are returned as a view of the server's list.
		List<String> funs = loocup.getReceivedFuns();
		return funs.subList(from, funs.size());
	}

	protected static <T> T bean(Class<T> type) {
		return container.select(type).get();
	}
}
