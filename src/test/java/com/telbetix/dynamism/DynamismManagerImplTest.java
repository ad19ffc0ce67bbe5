package com.telbetix.dynamism;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.ComponentManager;
import com.telbetix.data.DataUpdate;
import com.telbetix.swipe.SwipeHelper;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.tree.Tree;
import it.zenviro.dyn.Dynamism;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javax.enterprise.util.AnnotationLiteral;

import org.junit.jupiter.api.Test;

class DynamismManagerImplTest extends BackEndTestBase {

	/**
	 * Qualifier for firing DataUpdate; the anonymous AnnotationLiteral subclass is Serializable,
	 * hence the suppressed warning.
	 */
	@SuppressWarnings("serial")
	private static final AnnotationLiteral<DataUpdate> DATA_UPDATE = new AnnotationLiteral<DataUpdate>() {
	};

	/** opens the screen in the web-up as a FUN run from a page does */
	private static Scheda open(Webup wu, String fun) {
		wu.setFun(fun);
		container.getBeanManager().fireEvent(wu, DATA_UPDATE);
		return (Scheda) wu.getComponent();
	}

	private static Scheda openShop(Webup wu) {
		return open(wu, "F(EXD;DYN_SHOP;OPEN)");
	}

	/** fires the *CLOSE of the screen's input panel */
	private static void close(Scheda s) {
		// ORDER is the screen's input panel; the dynamism of its default event carries the *CLOSE.
		TelbetixUIComponent order = find(s, "ORDER");
		// d -> d leaves the dynamisms without implicit variables.
		fire(order, order.getDefaultEvent(), d -> d);
	}

	@SuppressWarnings("unchecked")
	private static <T extends TelbetixUIComponent> T find(TelbetixUIComponent from, String id) {
		// Unchecked: a wrong T fails with ClassCastException where the caller assigns the result;
		// an unknown id gives null.
		return (T) bean(ComponentManager.class).getIdentifiableComponentById(from, id);
	}

	/** fires the component's dynamisms of the event as a page does, with the implicit variables set */
	private static void fire(TelbetixUIComponent c, String event, UnaryOperator<Dynamism> implicit) {
		// Each dynamism of the event goes out as its own CDI event, after implicit has set its
		// variables.
		c.getDynamisms(event).forEach(d -> container.getBeanManager().fireEvent(implicit.apply(d)));
	}

	/**
	 * Counts the *EXIT funs of the DYN_UPD service among the given ones.
	 */
	private static long exits(List<String> funs) {
		return funs.stream().filter(f -> f.startsWith("F(EXB;DYN_UPD;*EXIT)")).count();
	}

	@Test
	void rowSelectionReloadsTheTargetWithTheRowValue() {
		Scheda shop = openShop(bean(Webup.class));
		Matrix matrix = find(shop, "CUSTOMERS");
		Tree tree = find(shop, "AREAS");
		List<Map<String, TelbetixObject>> rows = matrix.getData().getRows();

		// Count taken before firing, so funsSince(before) holds only what this row change sends.
		int before = loocup.getReceivedFuns().size();
		fire(matrix, "changeRow", d -> d.implicitVariables(rows.get(0)));
		// The first row's value fills the target's FUN, and the target's section switches to index
		// "1".
		assertEquals(List.of("F(TRE;DYN_SHOP;AREAS) 1(CN;COL;ERB) P(FROM(SHOP))"), funsSince(before));
		assertEquals("1", tree.getSection().getActiveIndex());

		// disabled by the row (ACT No), then a target id no component has: nothing reaches the back end
		before = loocup.getReceivedFuns().size();
		fire(matrix, "changeRow", d -> d.implicitVariables(rows.get(1)));
		fire(matrix, "Click", d -> d.implicitVariables(rows.get(0)));
		assertEquals(List.of(), funsSince(before));
	}

	@Test
	void aRowFunReloadsTheComponentsItNotifiesThenRuns() {
		Scheda shop = openShop(bean(Webup.class));
		Matrix matrix = find(shop, "CUSTOMERS");
		// NOTIFY lists target ids separated by a backslash, written "\\" in Java.
		Dynamism d = SwipeHelper.getDynamismForExecuteRowFun("F(HTM;DOC_HTM;DOCUMENT) NOTIFY(AREAS\\NOWHERE)", matrix,
				matrix.getData().getRows().get(0), "CLI");
		int before = loocup.getReceivedFuns().size();
		container.getBeanManager().fireEvent(d);
		// the named tree and the matrix itself (*SUB) reload, the unknown id is skipped
		assertEquals(List.of("F(TRE;DYN_SHOP;AREAS)", "F(EXB;DYN_SHOP;CUSTOMERS)", "F(HTM;DOC_HTM;DOCUMENT)"),
				funsSince(before).stream().map(f -> f.substring(0, f.indexOf(')') + 1)).collect(Collectors.toList()));
	}

	@Test
	void execOpensARealFunAndCloseGoesBackTearingTheScreenDown() {
		Webup wu = bean(Webup.class);
		// With the history cleared, the *CLOSE below has no screen to go back to.
		wu.clearHistory();
		// *CLOSE with no screen to go back to: the screen stays, whole
		Scheda only = open(wu, "F(EXD;DYN_SHOP;DETAIL)");
		int before = loocup.getReceivedFuns().size();
		close(only);
		assertSame(only, wu.getComponent());
		assertEquals(0, exits(funsSince(before)));

		Scheda shop = openShop(wu);
		Matrix matrix = find(shop, "CUSTOMERS");
		// Row 1's value (BRE) fills the DETAIL FUN, and the screen opened goes into the webup with
		// the shop kept in its history.
		fire(matrix, "DblClick", d -> d.implicitVariables(matrix.getData().getRows().get(1)));
		Scheda detail = (Scheda) wu.getComponent();
		assertEquals("F(EXD;DYN_SHOP;DETAIL) 1(CN;COL;BRE)", detail.getFun());
		assertEquals("F(EXD;DYN_SHOP;DETAIL) 1(CN;COL;BRE)", wu.getFun());

		before = loocup.getReceivedFuns().size();
		close(detail);
		assertSame(shop, wu.getComponent());
		assertEquals("F(EXD;DYN_SHOP;OPEN)", wu.getFun());
		// Going back sends one *EXIT, for the detail screen left.
		assertEquals(1, exits(funsSince(before)));
	}

	@Test
	void dialogModeOpensInTheDialogWithItsOwnHistory() {
		Webup wu = bean(Webup.class);
		Scheda shop = openShop(wu);
		Tree tree = find(shop, "AREAS");
		TelbetixObject north = tree.getRoot().getChildren().get(0).getUserObject();
		fire(tree, "DblClick", d -> d.implicitVariables(north));
		Scheda first = (Scheda) wu.getDialog().getComponent();
		// The second double click opens over the first screen in the dialog, which goes into the
		// dialog's own history.
		fire(tree, "DblClick", d -> d.implicitVariables(north));
		Scheda second = (Scheda) wu.getDialog().getComponent();
		assertTrue(wu.isDialogEnabled());
		assertEquals("F(EXD;DYN_SHOP;DETAIL) 1(AR;;N) MODE(DLG)", second.getFun());
		// Opening in the dialog leaves the webup's main component as it was.
		assertSame(shop, wu.getComponent());
		// the node's implicit variables reach the source; the node has no name: no "null.Tx"
		assertEquals("N", tree.getVariables().get("K1"));
		assertFalse(tree.getVariables().containsKey("null.Tx"));

		// *CLOSE in the dialog: back in the dialog's history, then the dialog closes; each screen gets its *EXIT
		int before = loocup.getReceivedFuns().size();
		close(second);
		assertSame(first, wu.getDialog().getComponent());
		assertTrue(wu.isDialogEnabled());
		close(first);
		assertFalse(wu.isDialogEnabled());
		assertSame(shop, wu.getComponent());
		// One *EXIT for each of the two screens closed.
		assertEquals(2, exits(funsSince(before)));
	}
}
