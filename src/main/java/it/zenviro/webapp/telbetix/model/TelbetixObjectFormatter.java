/*
 * Turns TelbetixObjects into display strings and CSS class names for table cells. Cell formatting
 * looks up the row's object by column code and takes the fraction digits from the part of the
 * column's lun after ';', or else from the column's largest decimal count. It then hands
 * everything to the five-argument format, which branches on the object class: NR numbers through a
 * locale DecimalFormat, D8*YYMD dates through formatAsDate, I1 objects with parameter 2 or 3 as
 * times, and any other object as its text or code. The static class helpers sort numbers by sign
 * and other objects by type and memo flag. The instance locale, default Italy, is used where no
 * locale is passed.
 */
package it.zenviro.webapp.telbetix.model;

import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Named;

/**
 * Create and manage style class for TelbetixObject and Lun found in
 * <code>Column</code> and <code>TelbetixObject</code>
 *
 */
@Named
@ApplicationScoped
public class TelbetixObjectFormatter {

    private final static Logger LOGGER = Logger.getLogger(TelbetixObjectFormatter.class.getName());

    /**
     * Grouped, up to five fraction digits, explicit minus for negatives; in the Italy locale
     * 1234.5 prints as "1.234,5".
     */
    private static final String NUMBER_PATTERN = "#,##0.#####;-#,##0.#####";

    /**
     * Same digits without grouping, so 1234.5 prints as "1234,5" in the Italy locale.
     */
    private static final String NUMBER_PATTERN_FOR_INPUT = "#0.#####;-#0.#####";

    /**
     * Fixed day/month/year pattern used when loocupBehaviour is TRUE, whatever the locale.
     */
    private static final DateTimeFormatter dd_MM_yyyy_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    public static final String TIME_I13_FORMAT = "HHmm";

    public static final String TIME_I12_FORMAT = "HHmmss";

    /**
     * Changes the object's code in place: colons are removed and the result is left-padded with
     * zeros to the length, so "9:30" with length 4 becomes "0930". Longer codes are not cut, and a
     * null or empty code is left untouched.
     */
    private static void adjustTime(final TelbetixObject so, final int length) {
        //
        // Special usage. Pad with initial zeros time in so.I12 and so.I13
        //
        final String c = so.getCodice();
        if ((null != c) && !c.isEmpty()) {
            String r;
            if (c.contains(":")) {
                //
                // replace colons in 12:34:56 to create 123456
                //
                r = c.replaceAll(":", "");
            } else {
                r = c;
            }
            while (r.length() < length) {
                r = "0" + r;
            }
            so.setCodice(r);
        }
    }

    //TODO: move to TelbetixObject!
    private static String toString(final BigDecimal bigDecimal, final Locale l, final Integer minimumFractionDigits, final Integer maximumFractionDigits) {

        // A null number gives an empty string. The pattern is applied first and the digit limits
        // then override its fraction rules, so min=max=2 turns 3.5 into "3,50" in the Italy
        // locale.
        if (null != bigDecimal) {

            final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(l);
            df.applyPattern(NUMBER_PATTERN);

            if (null != minimumFractionDigits) {
                df.setMinimumFractionDigits(minimumFractionDigits);
            }

            if (null != maximumFractionDigits) {
                df.setMaximumFractionDigits(maximumFractionDigits);
            }

            return df.format(bigDecimal); //leave out the surrounded parentheses (negative number)
        } else {
            return "";
        }
    }

    /**
     * One instance is shared across the application scope, so a change made through setLocale is
     * seen by every caller.
     */
    private Locale locale = Locale.ITALY;

    /**
     * Always uses the instance locale with the ungrouped pattern; null gives an empty string.
     */
    public String bigDecimalToStringForInput(final BigDecimal bigDecimal) { //TODO: move to a better place

        if (null != bigDecimal) {

            final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(getLocale());
            df.applyPattern(NUMBER_PATTERN_FOR_INPUT);

            return df.format(bigDecimal);
        }

        return "";
    }

    @Deprecated
    public String format(final TelbetixObject telbetixObject) {
        // Instance locale and no digit limits.
        return format(telbetixObject, getLocale(), null, null);
    }

    public String format(final TelbetixObject telbetixObject, final Locale l) {
        return format(telbetixObject, l, null, null);
    }

    /**
     * Format a cell according to format in column indicated by name and locale
     *
     * @param column
     * @param row
     * @param l
     * @return
     */
    public String formatCell(final Column column, final Map<String, TelbetixObject> row, final Locale l) {
        return formatCell(column, row, l, null);
    }

    public String formatCell(final Column column, final Map<String, TelbetixObject> row, final Locale l, final Boolean loocupBehaviour) {
        // A missing entry gives null here, and formatObjCell then returns null.
        final TelbetixObject telbetixObject = row.get(column.getCode());
        return formatObjCell(column, telbetixObject, l, loocupBehaviour);
    }

    public String formatObjCell(final Column column, final TelbetixObject telbetixObject, final Locale l) {
        return formatObjCell(column, telbetixObject, l, null);
    }

    /**
     *
     * @param column
     * @param telbetixObject
     * @param loocupBehaviour
     * @return
     */
    //TODO: manage reverse or not based on table reverse
    public String formatObjCell(final Column column, final TelbetixObject telbetixObject, final Locale l, final Boolean loocupBehaviour) {
        // Returns null for a missing object, unlike format, which returns an empty string.
        if (null == telbetixObject) {
            return null;
        } else {
            // The same value serves as both minimum and maximum, so numbers show exactly that many
            // decimals: lun "15;2" makes 7 print as "7,00" in the Italy locale.
            Integer max_min_digits = null;

            if (telbetixObject.isNumber()) {
                final String lun = column.getLun();
                max_min_digits = getMinimumAndMaximumDigits(lun);
                if (null == max_min_digits) {//not specified, show as many digits as table data required
                    max_min_digits = column.getMaxDecimalDigitsNumberFound();
                }
            }
            return format(telbetixObject, l, max_min_digits, max_min_digits, loocupBehaviour);
        }
    }

    /**
     * Extrapolate min and max number of digits from lun
     *
     * @param lun
     * @return
     */
    private static Integer getMinimumAndMaximumDigits(final String lun) {
        // Parses the text after the first ';', so "21;3" gives 3. No ';' or nothing after it gives
        // null, and a non-numeric suffix throws NumberFormatException.
        Integer digits = null;
        if (null != lun) {
            final int index = lun.indexOf(';');
            if (index > -1) {
                final String sub = lun.substring(index + 1);
                if (!sub.isEmpty()) {
                    digits = new Integer(sub);
                }
            }
        }
        return digits;
    }

    /**
     * Format a telbetix object with given parameters
     *
     * @param telbetixObject
     * @param aLocale
     * @param minimumFractionDigits
     * @param maximumFractionDigits
     * @return
     */
    public String format(final TelbetixObject telbetixObject, final Locale aLocale, final Integer minimumFractionDigits, final Integer maximumFractionDigits) {
        // No loocupBehaviour, so dates use the localized short style.
        return format(telbetixObject, aLocale, minimumFractionDigits, maximumFractionDigits, null);
    }

    /**
     * Format a telbetix object with given parameters
     *
     * @param telbetixObject
     * @param aLocale
     * @param minimumFractionDigits
     * @param maximumFractionDigits
     * @param loocupBehaviour true when dates have to be shown as the dd/mm/yyy
     *
     * @return
     */
    public String formatObject(final TelbetixObject telbetixObject, final Locale aLocale, final Integer minimumFractionDigits, final Integer maximumFractionDigits, final Boolean loocupBehaviour) {
        // Same result as the five-argument format under another name.
        return format(telbetixObject, aLocale, minimumFractionDigits, maximumFractionDigits, loocupBehaviour);
    }

    public String formatAsDate(final TelbetixObject telbetixObject) {
        // Instance locale and localized short style.
        return formatAsDate(telbetixObject, Boolean.FALSE, null);
    }

    public String formatAsDate(final TelbetixObject telbetixObject, final Locale aLocale) {
        return formatAsDate(telbetixObject, Boolean.FALSE, aLocale);
    }

    public String formatAsDate(final TelbetixObject telbetixObject, final Boolean loocupBehaviour, final Locale aLocale) {
        final Locale l = (null == aLocale) ? getLocale() : aLocale;//for date we need to pass real component locale
        String objAsString = "";
        // Codes "0" and "00000000" count as no date and give an empty string, as does a code that
        // asDate cannot turn into a date.
        if ((null != telbetixObject) && !"0".equals(telbetixObject.getCodice()) && !"00000000".equals(telbetixObject.getCodice())) {
            final Date date = telbetixObject.asDate();
            if (null != date) {
                if (Boolean.TRUE.equals(loocupBehaviour)) {
                    // Both branches read the date in the system default time zone.
                    objAsString = dd_MM_yyyy_DATE_TIME_FORMATTER.format((date.toInstant()).atZone(ZoneId.systemDefault()));
                } else {
                    // Short style depends on the locale, so the same date can show different field
                    // orders for different users.
                    objAsString = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(l).format(date.toInstant().atZone(ZoneId.systemDefault()));
                }
            }
        }
        return objAsString;
    }

    /**
     * When loocupBehaviour is TRUE, show dates as dd/MM/yyyy
     *
     * @param telbetixObject
     * @param aLocale
     * @param minimumFractionDigits
     * @param maximumFractionDigits
     * @param loocupBehaviour
     * @return
     */
    public String format(final TelbetixObject telbetixObject, final Locale aLocale, final Integer minimumFractionDigits, final Integer maximumFractionDigits, final Boolean loocupBehaviour)
    {
        // Requires a non-null class with a non-null type and a non-null code. An NR object with a
        // blank code skips the number branch and ends in the last branch as its text or code.
        String objAsString = "";
        if (null != telbetixObject) {
            if (telbetixObject.getTelbetixClass().getTipo().equals("NR") && !telbetixObject.getCodice().trim().isEmpty()) {

                final Locale l = (null == aLocale) ? getLocale() : aLocale;

                // A TRUE loocupBehaviour forces the Italy locale for numbers, whatever locale was
                // passed.
                objAsString = toString(telbetixObject.asNumber(), (null != loocupBehaviour && loocupBehaviour) ? Locale.ITALY : l, minimumFractionDigits, maximumFractionDigits);
                // percentage numbers get a " %" suffix on the formatted value
                if ("P".equalsIgnoreCase(telbetixObject.getParametro())) {
                    objAsString += " %";
                }

            } else if ("D8*YYMD".equals(telbetixObject.getTelbetixClass().getTipo() + telbetixObject.getTelbetixClass().getParametro()) && !telbetixObject.getCodice().isEmpty()) {
                //TODO:TUTTI I TIPI DI DATA!
                objAsString = formatAsDate(telbetixObject, loocupBehaviour, aLocale);
            } else if ("I1".equals(telbetixObject.getTelbetixClass().getTipo())) {

                // Parameter 2 gives hours, minutes and seconds, parameter 3 hours and minutes; any
                // other parameter logs a warning and leaves the empty string.
                if ("2".equals(telbetixObject.getTelbetixClass().getParametro())) {
                    objAsString = format_I12(telbetixObject);
                } else if ("3".equals(telbetixObject.getTelbetixClass().getParametro())) {
                    objAsString = format_I13(telbetixObject);
                } else {
                    LOGGER.warning("Formatting for object \"" + telbetixObject.getCanonicalForm() + "\" not implemented yet");
                }
            } else {
                // Text wins over code when text is non-null.
                objAsString = ((null == telbetixObject.getTesto()) ? telbetixObject.getCodice() : telbetixObject.getTesto());
            }
        }
        return objAsString;
    }

    /**
     * Pads the code to six digits on the object itself, reads it as a number, formats it with six
     * fixed digits, parses that as HHmmss and prints it with colons: code "93015" becomes "093015"
     * and then "09:30:15". A parse failure prints the stack trace and returns an empty string.
     */
    private static String format_I12(final TelbetixObject telbetixObject) {
        adjustTime(telbetixObject, 6);
        String objAsString = "";
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_I12_FORMAT);
        final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();

        //
        // format like number first
        //
        final BigDecimal bigDecimal = telbetixObject.asNumber();

        df.applyPattern("000000");
        final String formattedBD = df.format(bigDecimal);

        //
        // finally apply the hh:mm:ss formatting itself
        //
        try {
            final Date date = simpleDateFormat.parse(formattedBD);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            objAsString = dateFormat.format(date);

        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return objAsString;
    }

    /**
     * Four-digit variant of the same steps: code "930" becomes "0930" and then "09:30".
     */
    private static String format_I13(final TelbetixObject telbetixObject) {
        adjustTime(telbetixObject, 4);
        String objAsString = "";
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_I13_FORMAT);
        final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();

        //
        // format like number first
        //
        final BigDecimal bigDecimal = telbetixObject.asNumber();

        df.applyPattern("0000");
        final String formattedBD = df.format(bigDecimal);

        //
        // finally apply the hh:mm formatting itself
        //
        try {
            final Date date = simpleDateFormat.parse(formattedBD);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            objAsString = dateFormat.format(date);

        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return objAsString;
    }

    /**
     * get a cell classes merging its TelbetixObject and Column Lun
     *
     * @param row
     * @param column
     * @return
     */
    public static String getCellClass(final TelbetixTable telbetixTable, final Map<String, TelbetixObject> row, final Column column, final Integer rowIndexVar) {

        // Stays empty unless a row and a non-negative index are given, the table knows the column
        // by its code and the row holds an object for it.
        String clazz = "";

        //
        // rowIndexVar null means it is a row table. Row Tables variables are deleted after each row
        //
        if ((null != row) && (null != rowIndexVar) && (rowIndexVar > -1) && (null != telbetixTable.getColumnByName(column.getCode()))) {
            final TelbetixObject telbetixObject = row.get(column.getCode());
            if (null != telbetixObject) {
                clazz = getClass(telbetixObject);

                final Column prevColumn = telbetixTable.getPrevColumn(column.getCode());
                // When the column just before is a G column, the preceding cell's code is
                // appended, so code "3" adds " G_Cell C_3".
                if ((null != prevColumn) && prevColumn.isGColumn()) {
                    if (null == row.get(prevColumn.getCode())) {
                        LOGGER.warning("Table and row are probably :" + telbetixTable + " : " + row);
                    } else {
                        clazz += " G_Cell C_" + row.get(prevColumn.getCode()).getCodice();
                    }
                }
            }
        }

        return clazz;
    }

    public static String getClassForColumn(final Column column) {
        // Needs a non-null ogg on the column; only types starting with NR get a class.
        if ((null != column) && column.getOgg().startsWith("NR")) {
            return "number";
        }
        return "";
    }

    public static String getClass(final TelbetixObject telbetixObject) {

        // NR objects become "infiniteNumber" for code "---", else "negativeNumber" or "number" by
        // sign. A null or blank type gives "memo" only for memo objects, and any other type gives
        // "obj", plus " memo" for memo objects. A non-null class is required.
        String styleClass = "";
        if (null != telbetixObject) {

            final TelbetixClass telbetixClass = telbetixObject.getTelbetixClass();

            if ("NR".equals(telbetixClass.getTipo())) {//TODO: ONLY WHEN LOOCUP MODE IS TRUE, IT DEPENDS ON NATIVE USER TABLE BEHAVIOUR (in parentComponent...)
                if ("---".equals(telbetixObject.getCodice())) {//infinite number!
                    styleClass = "infiniteNumber";
                } else {
                    styleClass = isNegative(telbetixObject) ? "negativeNumber" : "number";
                }
            } else if ((null == telbetixClass.getTipo()) || "".equals(telbetixClass.getTipo().trim())) {
                if (telbetixObject.isMemo()) {
                    styleClass = "memo";
                }
            } else {
                styleClass = "obj";

                if (telbetixObject.isMemo()) {
                    styleClass += " memo";
                }
            }
        }

        return styleClass;
    }

    public static boolean isNegative(final TelbetixObject telbetixObject) {

        boolean isNegative = false;

        // A code that asNumber cannot convert gives false, and zero is not negative.
        final BigDecimal number = telbetixObject.asNumber();
        if (null != number) {
            isNegative = number.compareTo(BigDecimal.ZERO) < 0;
        }

        return isNegative;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(final Locale locale) {
        this.locale = locale;
    }

}
