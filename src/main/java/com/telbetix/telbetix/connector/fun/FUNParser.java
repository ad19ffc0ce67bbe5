package com.telbetix.telbetix.connector.fun;

import com.telbetix.telbetix.connector.fun.FUN.VirtualFUN;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.Locale;

/**
 * Parses FUN text into a {@link FUN}.
 * <p>
 * A FUN is a list of blank-separated sections "NAME(value)"; values may hold balanced parentheses (a literal "(" or
 * ")" is written "*{*" or "*}*" and kept as written):
 *
 * <pre>
 * F(EXB;SERVICE;FUNCTION) 1(CN;COL;ERB) ... 6(...) P(...) INPUT(...) SETUP(...) GRAPHIC(...) MODE(DLG) NOTIFY(id1\id2)
 * </pre>
 *
 * A virtual FUN names an action instead: *CLOSE, *EXIT, *LOAD(id), *RELOAD(id), *DINAMIC(id), *REFRESH(FUN),
 * *HARDREFRESH. Sections with another name are kept as written.
 */
public class FUNParser {

	static final String FUNCTION = "F";
	static final String PARAMETERS = "P";
	static final String INPUT = "INPUT";
	static final String SETUP = "SETUP";
	static final String GRAPHIC = "GRAPHIC";
	static final String MODE = "MODE";
	static final String NOTIFY = "NOTIFY";

	/**
	 * @param text the FUN text; null gives an empty FUN
	 */
	public FUN parse(String text) {
		FUN fun = new FUN();
		if (null == text) {
			return fun;
		}
		int n = text.length();
		int i = 0;
		while (i < n) {
			while (i < n && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			if (i >= n) {
				break;
			}
			int start = i;
			while (i < n && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != '(') {
				i++;
			}
			String name = text.substring(start, i).toUpperCase(Locale.ROOT);
			String value = null;
			if (i < n && text.charAt(i) == '(') {
				int close = matchingParenthesis(text, i);
				if (close < 0) {
					value = text.substring(i + 1);
					i = n;
				} else {
					value = text.substring(i + 1, close);
					i = close + 1;
				}
			}
			if (!section(fun, name, value)) {
				fun.addOther(text.substring(start, i));
			}
		}
		return fun;
	}

	/**
	 * Stores a section in the FUN.
	 *
	 * @return false when the section is not one the syntax names
	 */
	private static boolean section(FUN fun, String name, String value) {
		if (name.startsWith("*")) {
			VirtualFUN virtual = virtual(name.substring(1));
			if (null == virtual || fun.isVirtual()) {
				return false;
			}
			fun.setVirtualFUN(virtual);
			fun.setVirtualFUNParam(value);
			return true;
		}
		if (null == value) {
			return false;
		}
		switch (name) {
			case FUNCTION:
				String[] parts = value.split(";", 3);
				fun.setProgramma(parts[0].trim());
				fun.setService(parts.length > 1 ? parts[1].trim() : "");
				fun.setFunction(parts.length > 2 ? parts[2].trim() : "");
				return true;
			case PARAMETERS:
				fun.setParameters(value);
				return true;
			case INPUT:
				fun.setInput(value);
				return true;
			case SETUP:
				fun.setSetupSetup(value);
				return true;
			case GRAPHIC:
				fun.setSetupGrafico(value);
				return true;
			case MODE:
				fun.setGraphicMode(value.trim());
				return true;
			case NOTIFY:
				fun.setNotify(value);
				return true;
			default:
				if (name.length() == 1 && name.charAt(0) >= '1' && name.charAt(0) < '1' + FUN.OBJECTS) {
					fun.setTelbetixObjs(name.charAt(0) - '1', new TelbetixObject(value));
					return true;
				}
				return false;
		}
	}

	private static VirtualFUN virtual(String name) {
		for (VirtualFUN v : VirtualFUN.values()) {
			if (v.name().equals(name)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * @param open the index of a "("
	 * @return the index of its ")", -1 when it is not closed
	 */
	private static int matchingParenthesis(String text, int open) {
		int depth = 0;
		for (int j = open; j < text.length(); j++) {
			char c = text.charAt(j);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
				if (depth == 0) {
					return j;
				}
			}
		}
		return -1;
	}
}
