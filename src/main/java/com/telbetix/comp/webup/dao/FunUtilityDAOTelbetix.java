/*
 * Answers questions about objects and variables by running back-end FUNs: nodes takes a FUN
 * template by key from the FUN provider, fills argument {0} of it through MessageFormat, runs it
 * via the service gateway as a TelbetixTreeNode and returns the root's children. getDec and
 * getVariableValue read only the first child; existsObject only tests that some child came back.
 */
package com.telbetix.comp.webup.dao;

import com.telbetix.comp.api.TelbetixServiceGateway;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * Asks the back end through the FUNs of fun.properties: each answers with a tree whose nodes are the objects asked
 * about (Testo their description; Codice the value of a variable).
 */
public class FunUtilityDAOTelbetix implements FunUtilityDAO {

	private static final long serialVersionUID = 1L;

	@Inject
	private TelbetixServiceGateway telbetixServiceGateway;

	@Inject
	private FUNProvider funProvider;

	@Override
	public String getDec(TelbetixObject o) {
		List<TelbetixTreeNode> nodes = nodes(WebUpFUNProvider.OBJECT_DESCRIPTION, o.getCanonicalForm());
		// When no answer node comes back, the result is an empty string, whereas getVariableValue
		// returns null in that case.
		return nodes.isEmpty() ? "" : nodes.get(0).getUserObject().getTesto();
	}

	@Override
	public void getMultipleDec(List<TelbetixObject> objects) {
		// All canonical forms go out in one call, joined with |: objects A and B send "A|B".
		String input = objects.stream().map(TelbetixObject::getCanonicalForm).collect(Collectors.joining("|"));
		for (TelbetixTreeNode n : nodes(WebUpFUNProvider.MULTIPLE_DEC, input)) {
			TelbetixObject dec = n.getUserObject();
			// Each answer node sets the description of every object with the same canonical form,
			// so duplicates all get it and objects with no match keep theirs.
			objects.stream().filter(o -> o.getCanonicalForm().equals(dec.getCanonicalForm()))
					.forEach(o -> o.setTesto(dec.getTesto()));
		}
	}

	@Override
	public boolean existsObject(TelbetixObject o) {
		return !nodes(WebUpFUNProvider.OBJECT, o.getCanonicalForm()).isEmpty();
	}

	@Override
	public String getVariableValue(String name) {
		List<TelbetixTreeNode> nodes = nodes(WebUpFUNProvider.TELBETIX_PROVIDER_VARIABLES, name);
		return nodes.isEmpty() ? null : nodes.get(0).getUserObject().getCodice();
	}

	private List<TelbetixTreeNode> nodes(String key, String arg) {
		String fun = MessageFormat.format(funProvider.getFUN(key), arg);
		return telbetixServiceGateway.get(TelbetixTreeNode.class, fun).getChildren();
	}
}
