package it.zenviro.transformer.smeupobj;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A typed value: its class (tipo;parametro), its code (codice) and its description (testo). The canonical form is
 * "TIPO;PARAMETRO;CODICE".
 * <ul>
 * <li>NR: a number (parametro "P" a percentage, "+" a positive number)</li>
 * <li>D8 *YYMD: a date, codice yyyyMMdd ("0" or "00000000" is no date)</li>
 * <li>I1 2 / I1 3: a time, codice HHmmss / HHmm (it may contain ":")</li>
 * <li>JL: a list; its parametro is the element tipo (2 chars) followed by the element parametro</li>
 * <li>J1 TXT / J1 STR: a text; J4 IMG: an image; J4 BTN: a button; J4 BAR: a bar; J4 PGB: a progress bar</li>
 * </ul>
 */
public class TelbetixObject implements Serializable, Comparable<TelbetixObject>, Cloneable {

	private static final long serialVersionUID = 1L;

	private static final String DATE_PATTERN = "yyyyMMdd";

	private static final String TIME_I12_PATTERN = "HHmmss";

	private static final String TIME_I13_PATTERN = "HHmm";

	/** Types whose code is a plain value, so there is no description to fetch for them. */
	private static final Set<String> VALUE_TYPES = new HashSet<>(Arrays.asList("NR", "D8", "I1", "J1", "J4", "JG", "JL"));

	private TelbetixClass telbetixClass = new TelbetixClass();

	private String codice = "";

	private String testo;

	private String exec;

	private String nome;

	private String grp;

	private String leaf;

	private String formula;

	private Integer minimumScale;

	public TelbetixObject() {
	}

	/**
	 * @param canonicalForm "TIPO;PARAMETRO;CODICE"; only the first two ";" separate, the code may contain ";"
	 */
	public TelbetixObject(String canonicalForm) {
		if (null != canonicalForm) {
			String[] parts = canonicalForm.split(";", 3);
			telbetixClass.setTipo(parts[0]);
			telbetixClass.setParametro(parts.length > 1 ? parts[1] : "");
			setCodice(parts.length > 2 ? parts[2] : "");
		}
	}

	public TelbetixObject(String tipo, String parametro, String codice) {
		telbetixClass.setTipo(tipo);
		telbetixClass.setParametro(parametro);
		setCodice(codice);
	}

	public TelbetixClass getTelbetixClass() {
		return telbetixClass;
	}

	public void setTelbetixClass(TelbetixClass telbetixClass) {
		this.telbetixClass = telbetixClass;
	}

	public String getTipo() {
		return telbetixClass.getTipo();
	}

	public String getParametro() {
		return telbetixClass.getParametro();
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = (null == codice) ? "" : codice;
	}

	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public String getExec() {
		return exec;
	}

	public void setExec(String exec) {
		this.exec = exec;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/** @return the group of the object ("S" marks a swipe entry) */
	public String getGrp() {
		return grp;
	}

	public void setGrp(String grp) {
		this.grp = grp;
	}

	/** @return "Din" when the exec FUN returns the children of the node */
	public String getLeaf() {
		return leaf;
	}

	public void setLeaf(String leaf) {
		this.leaf = (null == leaf) ? "" : leaf;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getCanonicalForm() {
		return getTipo() + ";" + getParametro() + ";" + getCodice();
	}

	public String getCellTooltip() {
		return (null != testo) ? testo : getCodice();
	}

	/** @return the pattern of the code of a time object, null when this is not a time */
	public String getTimePattern() {
		if (isTime()) {
			if ("2".equals(getParametro())) {
				return TIME_I12_PATTERN;
			} else if ("3".equals(getParametro())) {
				return TIME_I13_PATTERN;
			}
		}
		return null;
	}

	/** @return the value as a literal of the formula language: a number as it is, anything else as a quoted string */
	public String getAsPrimitiveLiteral() {
		if (isNumber()) {
			BigDecimal n = asNumber();
			return (null == n) ? "0" : n.toPlainString();
		}
		return "\"" + getCodice().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** @return the code as a number (an empty code is 0), null when it is not a number */
	public BigDecimal asNumber() {
		String c = getCodice().trim();
		if (c.isEmpty()) {
			return BigDecimal.ZERO;
		}
		if (c.indexOf(',') > -1) {
			c = c.replace(".", "").replace(',', '.');
		}
		try {
			return new BigDecimal(c);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void setCodiceFromNumber(BigDecimal number) {
		setCodice((null == number) ? "" : number.toPlainString());
	}

	/** @return the scale set for this object, else the decimals of its number */
	public int getMinimumScale() {
		if (null != minimumScale) {
			return minimumScale;
		}
		BigDecimal n = asNumber();
		return (null == n) ? 0 : Math.max(0, n.scale());
	}

	public void setMinimumScale(int minimumScale) {
		this.minimumScale = minimumScale;
	}

	/** @return the code yyyyMMdd as a date, null when empty or not a date */
	public Date asDate() {
		String c = getCodice().trim();
		if (c.isEmpty() || "0".equals(c) || "00000000".equals(c)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
		sdf.setLenient(false);
		try {
			return sdf.parse(c);
		} catch (ParseException e) {
			return null;
		}
	}

	/** @return the code HHmmss (HHmm for I1 3) as a time, null when empty or not a time */
	public LocalTime asLocalTime() {
		String c = getCodice().trim().replace(":", "");
		if (c.isEmpty()) {
			return null;
		}
		String pattern = "3".equals(getParametro()) ? TIME_I13_PATTERN : TIME_I12_PATTERN;
		StringBuilder sb = new StringBuilder(c);
		while (sb.length() < pattern.length()) {
			sb.insert(0, '0');
		}
		try {
			return LocalTime.parse(sb.toString(), DateTimeFormatter.ofPattern(pattern));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** @return the value of a progress bar, 0 when its code is not a number */
	public BigDecimal getValueFromProgressBar() {
		BigDecimal n = asNumber();
		return (null == n) ? BigDecimal.ZERO : n;
	}

	public boolean isNumber() {
		return "NR".equals(getTipo());
	}

	public boolean isPositiveNumber() {
		return isNumber() && "+".equals(getParametro().trim());
	}

	public boolean isDate() {
		return "D8".equals(getTipo());
	}

	public boolean isTime() {
		return "I1".equals(getTipo());
	}

	public boolean isText() {
		return "J1".equals(getTipo()) && ("TXT".equals(getParametro()) || "STR".equals(getParametro()));
	}

	/** @return true when the code spans more than one line */
	public boolean isMemo() {
		return getCodice().indexOf('\n') > -1;
	}

	public boolean isButton() {
		return "J4;BTN".equals(telbetixClass.getCanonicalForm());
	}

	public boolean isImage() {
		return "J4;IMG".equals(telbetixClass.getCanonicalForm());
	}

	/** @return true when the image code carries badge parts after "TIPO;PARAMETRO;CODICE" */
	public boolean objHasImageBadge() {
		return getCodice().split(";").length > 3;
	}

	public boolean isBar() {
		return "J4;BAR".equals(telbetixClass.getCanonicalForm());
	}

	public boolean isProgressBar() {
		return "J4;PGB".equals(telbetixClass.getCanonicalForm());
	}

	public boolean isJLTelbetixObject() {
		return "JL".equals(getTipo());
	}

	/** @return true when the object is a business object, whose description the back end can give */
	public boolean canBeDecoded() {
		String t = getTipo().trim();
		return !t.isEmpty() && !t.startsWith("*") && !VALUE_TYPES.contains(t);
	}

	/** Numbers by value, then codes, then classes. */
	@Override
	public int compareTo(TelbetixObject o) {
		if (isNumber() && o.isNumber()) {
			BigDecimal n1 = asNumber();
			BigDecimal n2 = o.asNumber();
			if (null != n1 && null != n2 && n1.compareTo(n2) != 0) {
				return n1.compareTo(n2);
			}
		}
		int c = getCodice().compareTo(o.getCodice());
		return (c != 0) ? c : telbetixClass.getCanonicalForm().compareTo(o.telbetixClass.getCanonicalForm());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TelbetixObject)) {
			return false;
		}
		return getCanonicalForm().equals(((TelbetixObject) obj).getCanonicalForm());
	}

	@Override
	public int hashCode() {
		return getCanonicalForm().hashCode();
	}

	@Override
	public TelbetixObject clone() {
		try {
			TelbetixObject so = (TelbetixObject) super.clone();
			so.telbetixClass = new TelbetixClass(getTipo(), getParametro());
			return so;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return getCanonicalForm();
	}
}
