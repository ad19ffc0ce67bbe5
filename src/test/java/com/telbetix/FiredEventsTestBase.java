package com.telbetix;

import com.telbetix.event.FileDownloaderEvent;
import com.telbetix.event.LocalFileDownloadEvent;
import com.telbetix.event.SVFEvent;
import com.telbetix.notify.NotifyNotVisual;
import com.telbetix.notify.PropagateNotify;
import com.telbetix.webui.ActionsExecute;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.ifl.IFL;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.enterprise.event.Observes;

import org.jboss.weld.environment.se.Weld;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests that check the events a load fires: the container also holds the bean {@link Fired}, which
 * writes each event into {@link #FIRED} as a line "EventName value".
 */
public abstract class FiredEventsTestBase extends BackEndTestBase {

	protected static final List<String> FIRED = new CopyOnWriteArrayList<>();

	public static class Fired {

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

	/** Boots the container again, with {@link Fired} added. */
	@BeforeAll
	static void addFired() {
		container.shutdown();
		container = new Weld().addBeanClass(Fired.class).initialize();
	}

	@BeforeEach
	void clearFired() {
		FIRED.clear();
	}
}
