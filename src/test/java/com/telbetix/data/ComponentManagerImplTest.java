/*
 * Checks, through the CDI container's bean manager, what happens around a loaded screen. Firing a
 * component as a DataUpdate event loads its FUN, and a BackEvent brings the web-up's earlier
 * component back. ComponentManager finds a component by id within the screen, and TelbetixFacade
 * returns an empty Optional for a component type it does not know. The funs the back end received
 * are read from loocup, counted before an event so that only the new ones are compared.
 */
package com.telbetix.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.gui.BackEvent;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.scheda.Scheda;

import javax.enterprise.util.AnnotationLiteral;

import org.junit.jupiter.api.Test;

class ComponentManagerImplTest extends BackEndTestBase {

	/**
	 * Qualifier passed to fireEvent; CDI observers that require DataUpdate are notified only when
	 * the event carries it.
	 */
	@SuppressWarnings("serial")
	private static final AnnotationLiteral<DataUpdate> DATA_UPDATE = new AnnotationLiteral<DataUpdate>() {
	};

	/**
	 * The FUN is set before the event, since the tests then read the component loaded for whatever
	 * FUN the web-up holds at that moment.
	 */
	private static void open(Webup wu, String fun) {
		wu.setFun(fun);
		container.getBeanManager().fireEvent(wu, DATA_UPDATE);
	}

	@Test
	void webupOpensItsFunAndGoesBackInHistory() {
		Webup wu = bean(Webup.class);
		open(wu, "F(EXD;SCR_T;OPEN)");
		TelbetixUIComponent first = wu.getComponent();
		open(wu, "F(EXB;SCR_T;LIST)");
		assertEquals("F(EXB;SCR_T;LIST)", wu.getComponent().getFun());

		// One BackEvent after two opens: the second screen is dropped, and the first comes back as
		// the same instance with its own FUN and no history left.
		container.getBeanManager().fireEvent(new BackEvent());

		assertSame(first, wu.getComponent());
		assertEquals("F(EXD;SCR_T;OPEN)", wu.getFun());
		assertFalse(wu.hasHistory());
	}

	@Test
	void findsATargetByIdAndReloadsIt() {
		Scheda s = (Scheda) bean(TelbetixFacade.class).load(bean(Webup.class), "F(EXD;SCR_T;OPEN)").get();
		// The matrix sits in the first section and the tree in the second, so the lookup starting
		// from the matrix has to reach into another section.
		TelbetixUIComponent matrix = s.getSections().get(0).getComponents().get(0);
		TelbetixUIComponent tree = s.getSections().get(1).getComponents().get(0);

		assertSame(tree, bean(ComponentManager.class).getIdentifiableComponentById(matrix, "AREAS"));
		assertNull(bean(ComponentManager.class).getIdentifiableComponentById(matrix, "NONE"));
		// Counting first lets the next assertion read exactly the first FUN sent by the reload.
		int before = loocup.getReceivedFuns().size();
		container.getBeanManager().fireEvent(tree, DATA_UPDATE);
		assertEquals("F(TRE;SCR_T;AREAS)", loocup.getReceivedFuns().get(before));
	}

	@Test
	void unknownComponentTypeComesBackEmpty() {
		assertFalse(bean(TelbetixFacade.class).load(bean(Webup.class), "F(XYZ;SCR_T;OPEN)").isPresent());
	}
}
