/*
 * Reads a popup from a UiTelbetix XML reply and checks three things for an object of type CN and
 * parameter COL: which popup entries apply, the next button's function, and which entries a Matrix
 * offers as swipes through SwipeHelper.
 */
package it.zenviro.loocup.connector.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.swipe.SwipeHelper;

import it.zenviro.comp.matrix.Matrix;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class UIPopupTest {

	@Test
	void filtersEntriesByTheObjectType() {
		ReplyReader reply = new ReplyReader();
		reply.read("<UiTelbetix><Popup>"
				+ "<Node Tipo=\"CN\" Parametro=\"\" Codice=\"ANY\" Grp=\"S\"/>"
				+ "<Node Tipo=\"CN\" Parametro=\"COL\" Codice=\"COL\" Grp=\"S\"/>"
				+ "<Node Tipo=\"CN\" Parametro=\"COL\" Codice=\"NOTSWIPE\"/>"
				+ "<Node Tipo=\"CN\" Parametro=\"FOR\" Codice=\"FOR\" Grp=\"S\"/>"
				+ "<Node Tipo=\"AR\" Parametro=\"\" Codice=\"AR\" Grp=\"S\"/>"
				+ "<Node Tipo=\"J1\" Parametro=\"KEY\" Codice=\"*NEXT\" Fun=\"F(EXB;S;NEXT)\"/>"
				+ "</Popup></UiTelbetix>", (s, r) -> false);
		UIPopup popup = reply.getUIPopup();
		TelbetixObject customer = new TelbetixObject("CN;COL;ERB");
		// Only CN nodes whose Parametro is empty or COL are kept, in document order, so FOR and
		// the AR node drop out.
		assertEquals("[ANY, COL, NOTSWIPE]", codes(popup.filterByTelbetixType(customer)));
		// The J1 node with Codice *NEXT is the one that serves as the next button.
		assertEquals("F(EXB;S;NEXT)", popup.getNextButton().getFun());

		// the swipe actions of a component: its popup's entries for the type, those of the swipe group
		Matrix m = new Matrix();
		m.setUIPopup(popup);
		// NOTSWIPE matches the type but has no Grp="S", so only ANY and COL come back as swipes.
		assertEquals("[ANY, COL]", codes(new SwipeHelper().getAncestorSwipes(m, customer)));
	}

	/**
	 * Joins the nodes' codes in order into a string such as [ANY, COL], so a list can be compared
	 * in a single assertion.
	 */
	private static String codes(List<TelbetixTreeNode> nodes) {
		return nodes.stream().map(n -> n.getUserObject().getCodice()).collect(Collectors.toList()).toString();
	}
}
