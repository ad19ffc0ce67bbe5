/*
 * Static helpers that read how a box cell is displayed from a TelbetixObject's code string. When
 * the code's second character is "(", the code is compiled as an assignment list and one-letter
 * variables (M, I, S, T, H, F, B) are read through getVariableValue. Otherwise each helper falls
 * back to its own default, such as the cell tooltip or the first three semicolon chunks.
 */
package com.telbetix.util;

import com.telbetix.interpreter.SyntaxException;
import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.interpreter.assignments.AssignmentList;
import com.telbetix.interpreter.assignments.VariableAssignment;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import javax.inject.Named;

/**
 * Utilità per la creazione dei BoxExb
 *
 */
@Named
public class BoxExbUtil {	
	
	/**
	 * Default library name, also returned by getImageLibrary when no M image is set; isIconLibrary
	 * compares against it ignoring case.
	 */
	private static final String TELBETIX_ICONS = "telbetixIcons";
	
	public static String buttonIcon(TelbetixObject so) {
		if (so == null || so.getCodice() == null || so.getCodice().isEmpty()){
			return "";
		} else {
			String codice = so.getCodice();
			if(isOpenBracket(codice)) {
				String image = getVariableValue(codice,"M");//L'immagine
				if(!image.isEmpty()) {
					return image;
				}else{
					return getVariableValue(codice,"I");
				}
			}
			// The limit of 5 caps the split; "A;B;C;D" keeps "A;B;C", and fewer than three chunks
			// gives "".
			final String[] chunks = so.getCodice().split(";",5);
			if (chunks.length>2) {
				return chunks[0] + ";" + chunks[1] + ";" + chunks[2];
				}else
					return "";
		}
	}
	
	public static boolean isOpenBracket(String codice) {
		// True for "X(..." because index 1 holds "(" and the length is over 2.
		return 	codice.length() >2 && "(".equals(codice.substring(1,2));
	}
	
	public static String getBtnStyle(TelbetixObject so) {
		if(isOpenBracket(so.getCodice())) {
			return getVariableValue(so.getCodice(),"S");
		} else {
			return "";
		}
	}
	public static String getBtnText(TelbetixObject so) {
		if(isOpenBracket(so.getCodice())) {
			return getVariableValue(so.getCodice(),"T");
		} else {
			return "";
		}
	}
	public static String getBtnTooltip(TelbetixObject so) {
		if(isOpenBracket(so.getCodice())) {
			return getVariableValue(so.getCodice(),"H");
		} else {
			return so.getCellTooltip();
		}
	}
	
	
	public static String getFillSpace(TelbetixObject so) {
		if(so!=null && so.isButton() && renderButton(so)) {
			// renderButton already requires bracket form, so F is read only from a compiled code.
			return "Yes".equalsIgnoreCase(getVariableValue(so.getCodice(),"F")) ? "width: 100%;" : "";
		} else {
			return "";
		}
	}
	
	public static String getGraphType(String codice) {
		if(codice.contains(";")) {
			// Splits at the first ';', so "BAR;10;2" gives type "BAR" while getGraphValue returns
			// "10;2".
			return codice.substring(0,codice.indexOf(';'));
		}else {
			return "";
		}
		
	}
	public static String getGraphValue(String codice) {
		if(codice.contains(";")) {
			return codice.substring(codice.indexOf(';')+1);
		}else {
			return "";
		}
		
	}
	
	public static String getVariableValue(String codice, String varName) {
		if(codice!=null) {
			AssignmentList st;
			try {
				st = AssigmentExecutor.compile(codice);
				VariableAssignment va = st.getAssignment(varName);
				if(va == null) {
					return "";
				} else {
					return va.getVariableValue().getValue();
				}
			} catch (SyntaxException e) {
				e.printStackTrace();
				return "";
			}
		} else {
		  return "";
		}
	}
	
	public static String getImageLibrary(TelbetixObject so) {
		if(so!=null && isOpenBracket(so.getCodice())) {
			String varValue = getVariableValue(so.getCodice(),"M");
	 		if (!varValue.isEmpty()) return "telbetixImages";
		}
		return TELBETIX_ICONS;
	}
	
	public static boolean isIconLibrary(TelbetixObject so) {
		return TELBETIX_ICONS.equalsIgnoreCase(getImageLibrary(so));
	}
	
	public static boolean renderButton(TelbetixObject so) {
		if(isOpenBracket(so.getCodice())) {
			return "Yes".equalsIgnoreCase(getVariableValue(so.getCodice(),"B"));
		}else {
			return false;			
		}
	}
	public static boolean renderCommandLink(TelbetixObject so) {
		if(isOpenBracket(so.getCodice())) {
			String varValue = getVariableValue(so.getCodice(),"B");
 			// A B value other than empty, "Yes" or "No" makes both this and renderButton false.
 			return varValue.isEmpty() || "No".equalsIgnoreCase(varValue);
		}else {
			return true;			
		}
	}
}
