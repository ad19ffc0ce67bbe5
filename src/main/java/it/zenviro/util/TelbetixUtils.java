package it.zenviro.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small conversions of setup values.
 */
public final class TelbetixUtils {

	/** "R255G128B000" */
	private static final Pattern RGB_PATTERN = Pattern.compile("[Rr](\\d{1,3})[Gg](\\d{1,3})[Bb](\\d{1,3})");

	private TelbetixUtils() {
	}

	/**
	 * Converts a setup colour "RnnnGnnnBnnn" (decimal components 0-255) into "#rrggbb".
	 *
	 * @return the colour, null when the value is not a colour
	 */
	public static String getRGB(String color) {
		Matcher m = RGB_PATTERN.matcher(color.trim());
		if (!m.matches()) {
			return null;
		}
		int r = Integer.parseInt(m.group(1));
		int g = Integer.parseInt(m.group(2));
		int b = Integer.parseInt(m.group(3));
		if (r > 255 || g > 255 || b > 255) {
			return null;
		}
		return String.format("#%02x%02x%02x", r, g, b);
	}
}
