package com.telbetix.data;

import com.telbetix.comp.event.Logout;
import com.telbetix.comp.login.listener.LoginEvent;
import com.telbetix.connection.loocupserver.CurrentSession;
import com.telbetix.connection.loocupserver.LoocupSession;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.gui.BackEvent;
import com.telbetix.gui.DialogBackEvent;
import com.telbetix.gui.ExitEvent;
import com.telbetix.hardrefresh.HardrefreshEvent;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Dialog;
import it.zenviro.comp.gui.Webup;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Navigates the web-up on the events of the virtual FUNs: back (to a target in history, if named), back in the
 * dialog, hard refresh of the shown component, exit.
 */
public class NavigationObserver {

	@Inject
	private Webup webup;

	@Inject
	private TelbetixFacade telbetixFacade;

	@Inject
	@CurrentSession
	private LoocupSession session;

	@Inject
	@Logout
	private Event<LoginEvent> logoutEvent;

	/**
	 * Goes back once, or back to the component in history whose win id (or key) is the parameter.
	 */
	public void onBack(@Observes BackEvent e) {
		// A null or blank parameter, or one not found in the history, falls back to a single back
		// step.
		TelbetixUIComponent target = isEmpty(e.getParam()) ? null : webup.findTargetInHistory(e.getParam());
		if (null == target) {
			webup.back(true);
		} else {
			// Compares by identity, and stops when the history runs out, so a target that is never
			// reached ends at the oldest component.
			while (webup.getComponent() != target && webup.hasHistory()) {
				webup.back(true);
			}
		}
	}

	/**
	 * Goes back in the dialog history (to the target, if named); with no history left the dialog closes.
	 */
	public void onDialogBack(@Observes DialogBackEvent e) {
		Dialog dialog = webup.getDialog();
		TelbetixUIComponent target = isEmpty(e.getParam()) ? null : webup.findTargetInDialogHistory(e.getParam());
		if (!dialog.hasDialogHistory()) {
			webup.getComponentDestroyedSource().fire(dialog.getComponent());
			webup.setDialogEnabled(false);
		}
		// Each step fires the destroyed event for the component being left. With no target only
		// one step is taken; with one, steps continue until it is shown or the history runs out.
		while (dialog.hasDialogHistory() && dialog.getComponent() != target) {
			webup.getComponentDestroyedSource().fire(dialog.getComponent());
			dialog.backDialogHistory();
			if (null == target) {
				break;
			}
		}
		webup.updateView();
	}

	/**
	 * Rebuilds the component from its FUN and shows the new one in its place.
	 */
	public void onHardrefresh(@Observes HardrefreshEvent e) {
		TelbetixUIComponent old = e.getComponent();
		// When the FUN loads nothing, the old component stays shown and no destroyed event fires.
		telbetixFacade.load(webup, old.getFun()).ifPresent(c -> {
			webup.getComponentDestroyedSource().fire(old);
			// Pops only when the top of the history is the old component, so pushHistory below
			// replaces that entry instead of stacking it.
			if (!webup.getHistory().isEmpty() && webup.getHistory().peek() == old) {
				webup.getHistory().pop();
			}
			webup.setComponent(c);
			webup.pushHistory();
			webup.updateMainObject();
			webup.updateView();
		});
	}

	/**
	 * Logs the user out and calls the call-back page back, if any.
	 */
	public void onExit(@Observes ExitEvent e) {
		// The logout fires before the call-back page is requested.
		logoutEvent.fire(new LoginEvent(session.getUser()));
		if (webup.hasCallBackPage()) {
			webup.getCallBackEvent().fire(webup.getCallBackPageOnLogout());
		}
	}

	private static boolean isEmpty(String s) {
		return null == s || s.trim().isEmpty();
	}
}
