/*
 * Builds swipe menus and row actions for table rows. The static helpers turn a table's row object
 * into a canonical string, wrap a row function into a Dynamism, and filter a menu node's children.
 * The instance methods fill function templates from the injected FUNProvider and run them through
 * the injected service gateway to get menu trees: from the row object, from a default template
 * when the row object is empty, or from ancestors' popups.
 */
package com.telbetix.swipe;

import com.telbetix.comp.api.TelbetixServiceGateway;
import com.telbetix.interpreter.VariableContext;
import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.dyn.Dynamism;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class SwipeHelper {
	
	/**
	 * Supplies the function templates that getVariableDefaultRowObjectMenu and getRowObjectMenu
	 * fill in with MessageFormat.
	 */
	@Inject
	private FUNProvider webUpFUNProvider;
	
	@Inject
	private TelbetixServiceGateway telbetixServiceGateway;

	/**
	 * The column named as the table's row object gives the canonical form. Every semicolon is then
	 * removed, so the default "OG;OG" becomes "OGOG". A null table, or one with no row object,
	 * falls back to that default.
	 */
	public static String getCanonicalRowObject(TelbetixTable table) {
		String canonicalForm = "OG;OG";
		if (table != null) {
			String rowObject = table.getRowObject();
			if (rowObject != null && !rowObject.isEmpty()) {
				canonicalForm = table.getColumnByName(rowObject).getCanonicalForm();
			}
		}
		return canonicalForm.replaceAll(";", "");
	}
	
	public static Dynamism getDynamismForExecuteRowFun(String fun, TelbetixUIComponent comp, Map<String, TelbetixObject> row, String rowObject) {
		FUN f = new FUNParser().parse(fun);
		// Notify is matched as a substring, so any notify that already contains *SUB is left
		// alone. Otherwise the Java literal appends a backslash and *SUB, so a notify "X" becomes
		// "X\*SUB".
		if (null != f.getNotify() && !f.getNotify().isEmpty()) {
			//add *SUB to notify if not already there
			if (!f.getNotify().contains("*SUB")) {
				f.setNotify(f.getNotify() + "\\*SUB");
			}
		} else {
			//simple assignment
			f.setNotify("*SUB");
		}

		// The row serves as both the implicit variables and the implicit popup variables. K1 is
		// then set to the code of the row's row-object cell, so row must hold a value for
		// rowObject.
		Dynamism d = new Dynamism(comp).exec(f.toString()).implicitVariables(row).implicitPopupVariables(row);
		//set K1 comp variable for attmap, we don't want to navigate
		d.getImplicitVariables().put("K1", row.get(rowObject).getCodice());
		return d;
	}
	
	/**
	 * Extract all menu items that are not of type V2
	 */
	public static List<TelbetixTreeNode> getObjectMenuFromTreeNode(TelbetixTreeNode defaultRowObjectMenu) {
		if (defaultRowObjectMenu == null) {
			return null;
		}
		return defaultRowObjectMenu.getChildren()
				.stream()
				.filter(n -> !n.getUserObject().getTipo().equalsIgnoreCase("V2"))
				.collect(Collectors.toList());
	}
	
	public List<TelbetixTreeNode> getAncestorSwipes(TelbetixUIComponent comp, TelbetixObject so) {
		List<TelbetixTreeNode> swipes = new ArrayList<>();
		comp.getAncestors()
			.stream()
			.filter(ancestor -> ancestor.getUIPopup() != null)
			.flatMap(ancestor -> ancestor.getUIPopup().filterByTelbetixType(so).stream())
			.filter(telbetixTreeNode -> "S".equals(telbetixTreeNode.getUserObject().getGrp()))
			.forEach(telbetixTreeNode -> {
				// A node whose leaf is "Din" (case-insensitive) is not kept itself. Its exec is
				// run through the gateway, and the children of the resulting tree go into the list
				// in its place. Ancestors are visited in the order getAncestors returns them.
				if ("Din".equalsIgnoreCase(telbetixTreeNode.getUserObject().getLeaf())) {
					//execute
					String exec = telbetixTreeNode.getUserObject().getExec();
					TelbetixTreeNode node = getTelbetixServiceGateway().get(TelbetixTreeNode.class, exec);
					//replace children
					swipes.addAll(node.getChildren());
				} else {
					swipes.add(telbetixTreeNode);
				}
			});
		return swipes;
	}

	public TelbetixTreeNode getVariableDefaultRowObjectMenu(String canonicalRowObject, TelbetixObject so, VariableContext ctx) {
		
		// is it the virtual table with no G_oggetto??
		if ("".equals(canonicalRowObject)) {
			// Runs only when the canonical row object is the empty string. The object class's type
			// and parameter are joined into the template's {0}, and the variables are then
			// resolved through ctx. Any other input gives null.
			String rowFun = webUpFUNProvider.getFUN(WebUpFUNProvider.DEFAULT_SWIPE);
			rowFun = MessageFormat.format(rowFun, (so.getTelbetixClass().getTipo() + so.getTelbetixClass().getParametro()));
			//resolve variables
			rowFun = ctx.evaluateExpression(rowFun);
			return getTelbetixServiceGateway().get(TelbetixTreeNode.class, rowFun);
		}
		return null;
	}

	public TelbetixTreeNode getRowObjectMenu(TelbetixUIComponent comp, TelbetixObject so, Map<String, TelbetixObject> row) {
		String fun = webUpFUNProvider.getFUN(WebUpFUNProvider.SWIPE);
		fun = MessageFormat.format(fun, so.getCanonicalForm());
		//add setup entry
		fun = AssigmentExecutor.addToSetupSetup(fun, "CONAP", comp.getWebup().getApplicationContext());
		// The row's objects are put on the component only for this evaluation and removed right
		// after, so they are there when the function resolves and don't remain as component
		// variables afterwards.
		comp.putAllObjects(row);
		fun = comp.evaluateExpression(fun);
		comp.clearVariables(row);
		// execute
		return getTelbetixServiceGateway().get(TelbetixTreeNode.class, fun);
	}

	/**
	 * @return the telbetixServiceGateway
	 */
	/* package */ TelbetixServiceGateway getTelbetixServiceGateway() {
		return telbetixServiceGateway;
	}

}
