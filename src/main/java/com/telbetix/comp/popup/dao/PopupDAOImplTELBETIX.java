/*
 * Loads popup trees and forwards their messages as CDI events. load builds a root node holding the
 * popup's current function and has the gateway complete it. Each returned message is fired as a
 * MessageEvent with no component. When the tree has exactly one child whose leaf value is empty,
 * that child replaces the root. expand refetches children on demand, and update reloads the popup
 * whenever a PopupNode event is observed.
 */
package com.telbetix.comp.popup.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.event.MessageEvent;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.label.Label;
import it.zenviro.comp.popup.PopupNode;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;
import java.util.logging.Logger;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

@Dependent
public class PopupDAOImplTELBETIX extends AbstractComponentDAO<Label> implements PopupDAO {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(PopupDAOImplTELBETIX.class.getName());

	@Inject
	private Event<MessageEvent> messageEvent;

	@Override
	protected Label reload(Label component, String funToLaunch, Webup webup) {
		// Popups are filled through load and expand, so callers of reload always get null.
		return null;
	}

	@Override
	public void expand(TelbetixTreeNode telbetixTreeNode) {
		// Children are refetched when they were never retrieved, or on every expand when caching
		// is off for the node.
		if (!telbetixTreeNode.isChildrenRetrieved() || !telbetixTreeNode.isCacheChildren()) {
			LOGGER.fine("Retriving children nodes as fun");
			loadTreeNode(telbetixTreeNode);
		}
	}

	public Event<MessageEvent> getMessageEvent() {
		return messageEvent;
	}

	public void load(PopupNode popupNode) {
		TelbetixTreeNode root = new TelbetixTreeNode();
		root.setFun(popupNode.getCurrentFun());
		loadTreeNode(root);
		popupNode.setRoot(root);
		// A single non-leaf child becomes the root itself
		if (root.getChildCount() == 1) {
			// The unwrap happens only when the leaf value is exactly the empty string; any other
			// value, including null, keeps the original root.
			String leaf = ((TelbetixTreeNode) root.getFirstChild()).getUserObject().getLeaf();
			if ("".equals(leaf)) {
				TelbetixTreeNode subRoot = ((TelbetixTreeNode) root.getFirstChild());
				subRoot.getUserObject().getExec();
				popupNode.setRoot(subRoot);
			}
		}
	}

	private void loadTreeNode(TelbetixTreeNode tn) {
		// complete fills the node in place from its function, so its messages can only be read
		// after this call.
		getTelbetixServiceGateway().complete(tn);
		List<TelbeTixMessage> messages = tn.getMessages();
		if (messages != null) {
			for (TelbeTixMessage s : messages) {
				MessageEvent me = new MessageEvent();
				// The component is null because the popup messages are not tied to a specific
				// component.
				me.setComponent(null);
				me.setTelbetixMessage(s);
				getMessageEvent().fire(me);
			}
		}
	}

	public void setMessageEvent(Event<MessageEvent> messageEvent) {
		this.messageEvent = messageEvent;
	}

	/**
	 * Any fired PopupNode event triggers a full reload, replacing the popup's root.
	 */
	public void update(@Observes PopupNode popupNode) {
		load(popupNode);
	}

}
