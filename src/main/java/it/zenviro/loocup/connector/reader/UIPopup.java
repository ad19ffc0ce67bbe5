package it.zenviro.loocup.connector.reader;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The popup menu of a reply: the children of the root node are its entries.
 */
public class UIPopup implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String NEXT_BUTTON = "J1;KEY;*NEXT";

	private final TelbetixTreeNode telbetixTreeNode;

	public UIPopup(TelbetixTreeNode telbetixTreeNode) {
		this.telbetixTreeNode = telbetixTreeNode;
	}

	public TelbetixTreeNode getTelbetixTreeNode() {
		return telbetixTreeNode;
	}

	/**
	 * @return the {@code J1;KEY;*NEXT} entry, or null
	 */
	public TelbetixTreeNode getNextButton() {
		for (TelbetixTreeNode n : telbetixTreeNode.getChildren()) {
			if (NEXT_BUTTON.equalsIgnoreCase(n.getUserObject().getCanonicalForm())) {
				return n;
			}
		}
		return null;
	}

	/**
	 * @return the entries for the type of the object: those with its Tipo and with its Parametro or none
	 */
	public List<TelbetixTreeNode> filterByTelbetixType(TelbetixObject so) {
		List<TelbetixTreeNode> list = new ArrayList<>();
		for (TelbetixTreeNode n : telbetixTreeNode.getChildren()) {
			TelbetixObject entry = n.getUserObject();
			if (entry.getTipo().equals(so.getTipo())
					&& (entry.getParametro().isEmpty() || entry.getParametro().equals(so.getParametro()))) {
				list.add(n);
			}
		}
		return list;
	}
}
