/*
 * Loads each service component through the facade and checks the events it fires, the FUNs the
 * server receives and what the web-up ends up showing. Checks on FUNs count only those received
 * after a size taken before the load, because the server's list is shared by the whole class.
 */
package com.telbetix.comp.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.edt.EDT;
import it.zenviro.comp.fbk.FBK;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.htm.Htm;
import it.zenviro.comp.ifl.IFL;
import it.zenviro.comp.svf.SVF;
import it.zenviro.setup.SetupKey;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The non-visual service components (FBK/ACT/INT, EDT, SVF, IFL), loaded as TelbetixFacade opens them. */
class ServiceComponentsTest extends BackEndTestBase {

	private static TelbetixUIComponent load(String fun) {
		return bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	@Test
	void feedbackWithActionsPropagatesAndExecutesThem() {
		int before = loocup.getReceivedFuns().size();
		FBK fbk = (FBK) load("F(FBK;DOC_FBK;ACTIONS)");
		assertEquals("Done", fbk.getData().getMessages().get(0).getMessage());
		// Only the first two events are compared, since running the actions can fire more.
		assertEquals(List.of("Message " + fbk.getKey() + " Done", "PropagateNotify " + fbk.getKey()), FIRED.subList(0, 2));
		// each action's FUN runs as an exec of the FBK: it reaches the back end and the web-up shows it
		assertEquals(List.of("F(FBK;DOC_FBK;ACTIONS)", "F(EXB;DOC_EMU;TABLE)", "F(HTM;DOC_HTM;DOCUMENT)"),
				funsSince(before));
		// The web-up shows the FUN of the last action, the HTM one.
		assertEquals("F(HTM;DOC_HTM;DOCUMENT)", bean(Webup.class).getComponent().getFun());
	}

	@Test
	void feedbackWithoutActionsNotifiesTheActiveComponentOnlyWithNotify() {
		// An HTM with the key ACTIVE is made the web-up's current component, so the notify event
		// can be recognised by that key.
		Htm active = new Htm();
		active.setKey("ACTIVE");
		bean(Webup.class).setComponent(active);
		String act = load("F(ACT;DOC_FBK;NOTIFY) NOTIFY(A1)").getKey();
		assertEquals(List.of("Message " + act + " Done", "NotifyNotVisual ACTIVE"), FIRED);
		// Loading INT without a NOTIFY part adds only its message and no further NotifyNotVisual
		// event.
		String in = load("F(INT;DOC_FBK;NOTIFY)").getKey();
		assertEquals(List.of("Message " + act + " Done", "NotifyNotVisual ACTIVE", "Message " + in + " Done"), FIRED);
	}

	@Test
	void anEditorKeepsTheMessagesOfItsReply() {
		EDT edt = (EDT) load("F(EDT;DOC_EDT;SAVE)");
		assertEquals("Saved", edt.getData().getMessages().get(0).getMessage());
	}

	@Test
	void aFileViewerTakesTheSetupOfItsReplyAndIsSentOn() {
		SVF svf = (SVF) load("F(SVF;DOC_SVF;SHOW)");
		assertEquals("PDF", svf.getSetup().getAttributes(SetupKey.SVF).get("Viewer"));
		assertEquals(List.of("SVFEvent " + svf.getKey()), FIRED);
	}

	@Test
	void aFunListLaunchesTheFunsOfItsNodes() {
		int before = loocup.getReceivedFuns().size();
		IFL ifl = (IFL) load("F(IFL;DOC_IFL;LIST)");
		// The third node has no FUN, so the list holds null in its place. Arrays.asList is used
		// because List.of rejects null.
		List<String> funs = Arrays.asList("F(EXB;DOC_EMU;TABLE) 1(CN;COL;ERB)", "F(HTM;DOC_HTM;DOCUMENT)", null);
		assertEquals(funs, ifl.getFunToLaunch());
		// the node without FUN launches nothing
		assertEquals(List.of("F(IFL;DOC_IFL;LIST)", funs.get(0), funs.get(1)), funsSince(before));
	}
}
