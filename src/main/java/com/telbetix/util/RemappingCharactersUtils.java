/*
 * Normalizes typographic quote marks to plain ASCII quotes, either in one string or across every
 * value of a variable map or expression lists. Both bulk methods build a new container and pass
 * each element through checkString, so the input is left unmodified, and both return null for a
 * null input. Characters are checked one by one against two fixed code-point sets.
 */
package com.telbetix.util;

import it.zenviro.setup.TelbetixVariables;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class RemappingCharactersUtils {
	
	
	/**
	 * Code points that checkString rewrites to an apostrophe; a char is cast to int before lookup,
	 * so only single UTF-16 units can match.
	 */
	public  static final Set<Integer> SINGLE_QUOTES =  new HashSet<Integer>( Arrays.asList(0xb4, 0x2f4, 0x2c8, 0x2b9, 0x2ca, 0x2bb, 0x2cb, 0x2bc, 0x2cb, 0x2bd, 0x2be, 0x2bf, 0x2018, 0x2019, 0x201a, 0x201b, 0x2032, 0x2035) );

	/**
	 * Code points that checkString rewrites to a plain double quote.
	 */
	public  static final Set<Integer> DOUBLE_QUOTES = new HashSet<Integer>(Arrays.asList(0x2f5, 0x2f6, 0x2ba, 0x2dd, 0x2ee, 0x2033, 0x2036, 0x201c, 0x201d, 0x201e, 0x201f)); 

	public static final char U_0027 = '\'';

	public static final char U_0022 = '"';

	public static Map<String, String> replaceFromMap(Map<String,String> variables) {
		if(variables != null) {
			// Keys are compared ignoring case, so source keys that differ only in case collapse
			// into one entry, and the value put last wins.
			Map<String,String> newMap = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
			variables.forEach((k,v) ->
			{
				newMap.put(k,checkString(v));
			}
					);
			return newMap;
		}
		return null;
	}

	public static TelbetixVariables replaceFromTelbetixVariables(TelbetixVariables variables) {
		if(variables != null) {
			TelbetixVariables newVars = new TelbetixVariables();
			// Each of the five getters must return a non-null list, since stream() is called on it
			// directly.
			newVars.setComExpressions(variables.getComExpressions().stream().map(expression -> checkString(expression)).collect(Collectors.toList()));
			newVars.setLooExpressions(variables.getLooExpressions().stream().map(expression -> checkString(expression)).collect(Collectors.toList()));
			newVars.setSchExpressions(variables.getSchExpressions().stream().map(expression -> checkString(expression)).collect(Collectors.toList()));
			newVars.setSecExpressions(variables.getSecExpressions().stream().map(expression -> checkString(expression)).collect(Collectors.toList()));
			newVars.setSscExpressions(variables.getSscExpressions().stream().map(expression -> checkString(expression)).collect(Collectors.toList()));
			return newVars;
		}
		return null;
	}

	// Replaces typographic quote variants with plain ASCII quotes
	public static String checkString(String s) {
		if ( s == null ) {
			return s;
		}
		// Works on a copied char array, so the input string is not changed and the result keeps
		// the same length.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			// For example, U+2019 becomes '\'' and U+201C becomes '"'; all other characters are
			// kept unchanged.
			if (SINGLE_QUOTES.contains((int) c)) {
				chars[i] = U_0027;
			} else if (DOUBLE_QUOTES.contains((int) c)) {
				chars[i] = U_0022;
			}
		}
		return String.valueOf(chars);
	}
}
