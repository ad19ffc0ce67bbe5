package it.zenviro.comp;

import com.telbetix.interpreter.RowVariableContext;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

/**
 * A computed table cell: its value is its formula, with the row's variables put in ("[A]*[B]" becomes
 * "(2)*(3)"), evaluated by the script engine. It computes again when the listener is enabled and on every change of
 * variables while it is enabled.
 */
public class UITelbetixObject extends TelbetixObject {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(UITelbetixObject.class.getName());

	private transient ScriptEngine scriptEngine;
	private RowVariableContext variableContext;
	private boolean disableChangeListener;

	public void setDisableChangeListener(boolean disableChangeListener) {
		this.disableChangeListener = disableChangeListener;
		changed();
	}

	public void setScriptEngine(ScriptEngine scriptEngine) {
		this.scriptEngine = scriptEngine;
	}

	public RowVariableContext getVariableContext() {
		return variableContext;
	}

	public void setVariableContext(RowVariableContext variableContext) {
		this.variableContext = variableContext;
		changed();
	}

	private void changed() {
		String formula = getFormula();
		if (disableChangeListener || null == formula || formula.trim().isEmpty()) {
			return;
		}
		String expression = variableContext.evaluateExpression(formula);
		try {
			Object result = scriptEngine.eval(expression);
			if (isNumber()) {
				setCodiceFromNumber(new BigDecimal(String.valueOf(result)).stripTrailingZeros());
				setCodiceFromNumber(asNumber().setScale(getMinimumScale(), RoundingMode.HALF_UP));
			} else {
				setCodice(null == result ? "" : String.valueOf(result));
			}
		} catch (ScriptException | NumberFormatException e) {
			LOGGER.log(Level.WARNING, "Formula {0} ({1}) gives no value: {2}", new Object[] { formula, expression, e.getMessage() });
			setCodice("");
		}
	}
}
