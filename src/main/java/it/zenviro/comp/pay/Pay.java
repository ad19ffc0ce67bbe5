/*
 * Builds a payment link and a keyed hash from a table of NAME/VALUE rows and from setup
 * attributes. getURL joins the protocol, host and file from setup with a URL-encoded query string
 * made from the rows. getCustom reads the row named "custom", and mac hashes that kind of text
 * with SHA-256 after a 16-byte random seed. The seed is made once in the constructor, so a MAC can
 * only be checked again by the same instance. setData must be called before getURL or getCustom,
 * and the probablyPaid flag is only stored here for callers.
 */
package it.zenviro.comp.pay;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * This is the PAY component implementation for PayPal default methods.
 */
public class Pay extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L; // NOSONAR

	private static final String DEFAULT_IMAGE_URL = 
			"https://www.paypalobjects.com/webstatic/en_US/btn/btn_buynow_pp_142x27.png";
	private static final String BUTTON_IMAGE = "buttonImage";

	private static final String NAME = "NAME";
	private static final String VALUE = "VALUE";

	public static final String CUSTOM = "custom";

	public static final String STATUS = "status";
	private static final String CHARSET = StandardCharsets.UTF_8.name();
	private static final String SHA256_ALGORITHM = "SHA-256";

	/**
	 * Writes each byte as two lowercase hex digits; a negative byte prints as its unsigned value,
	 * so -1 gives "ff" and a 32-byte SHA-256 digest gives 64 characters.
	 */
	private static String byteToHex(byte[] hash) {
		try (Formatter formatter = new Formatter();) {
			for (byte b : hash) {
				formatter.format("%02x", b);
			}
			return formatter.toString();
		}
	}

	/**
	 * Append b2 to the end of b1.
	 */
	private static byte[] concat(final byte[] b1, final byte[] b2) {
		// copyOf pads b1 with zeros up to the total length, and arraycopy then fills that tail
		// with b2; a 16-byte seed and the 2 bytes of "ab" give 18 bytes, seed first.
		final byte[] b = Arrays.copyOf(b1, b1.length + b2.length);
		System.arraycopy(b2, 0, b, b1.length, b2.length);
		return b;
	}

	/**
	 * Returns null unless the table has both NAME and VALUE columns. For rows (item, "A B") and
	 * (amount, "5") it returns "item=A+B&amount=5&charset=UTF-8", because URLEncoder writes a
	 * space as "+". Only values are encoded; names are copied as they are.
	 */
	private static String queryString(TelbetixTable t) {
		String s = null;
		if (t.getColumnNames().contains(NAME) && t.getColumnNames().contains(VALUE)) {
			s = t.getRows().stream()
				.map(r -> {
					final StringBuilder sb = new StringBuilder(r.get(NAME).getCodice());
					sb.append("=");
					try {
						sb.append(URLEncoder.encode(r.get(VALUE).getCodice(), CHARSET));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return sb;
				})
				.collect(Collectors.joining("&"));
			// With no rows, joining gives an empty string, and the charset parameter is added only
			// when there is at least one pair.
			if (s != null && !s.trim().isEmpty()) {
				s += "&charset="+CHARSET;
			}
		}
		return s;
	}

	/**
	 * Hashes the whole array in one update and returns the digest as lowercase hex.
	 */
	private static String toSHA256(final byte[] b)
			throws NoSuchAlgorithmException {
		final MessageDigest crypt = MessageDigest.getInstance(SHA256_ALGORITHM);
		crypt.reset();
		crypt.update(b);
		return byteToHex(crypt.digest());
	}

	/**
	 * Filled by the constructor with SecureRandom bytes and kept for the life of the instance, so
	 * two instances give different MACs for the same text.
	 */
	private final byte[] seed = new byte[16];

	public Pay() {
		new SecureRandom().nextBytes(seed);
	}

	/**
	 * Reads the attribute under this component type's setup key and turns a null result into an
	 * empty Optional.
	 */
	private Optional<String> from(String s) {
		return Optional.ofNullable(getResolvedAttributeValue(
				getComponentType().getSetupKey(), s));
	}

	public String getButtonImageURL() throws MalformedURLException {
		// Builds a URL from the setup value, so a value that is not a valid URL raises
		// MalformedURLException; without the setup value the default image address is used.
		return new URL(from(BUTTON_IMAGE).orElse(DEFAULT_IMAGE_URL))
				.toExternalForm();
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.PAY;
	}

	public Optional<String> getCustom() {
		// Gives the VALUE of a row whose NAME is "custom", or empty if no row has that name.
		return getData().getRows().stream()
				.filter(r -> CUSTOM.equals(r.get(NAME).getCodice())).map(
						r -> r.get(VALUE).getCodice()).findAny();
	}

	public TelbetixTable getData() {
		return data;
	}

	private TelbetixTable data;

	/**
	 * @return  the seed
	 */
	private byte[] getSeed() {
		return seed;
	}

	public String getURL() throws MalformedURLException {
		TelbetixTable t = getData();
		// Missing setup values default to protocol "https", host "error" and an empty file.
		URL u = new URL(from("protocol").orElse("https"), from("host").orElse("error"), from("file").orElse(""));
		final StringBuilder sb = new StringBuilder(u.toExternalForm());
		// The "?" is always added, so a table without NAME/VALUE columns still gives an address
		// ending in "?".
		sb.append("?");
		String qs = queryString(t);
		if (qs != null && !qs.isEmpty()) {
			sb.append(qs);
		}
		return sb.toString();
	}

	public boolean isProbablyPaid() {
		return probablyPaid;
	}

	public String mac(String custom)
			throws NoSuchAlgorithmException {
		// The text is encoded as UTF-8 after the seed, so the result is the hex SHA-256 of seed
		// followed by text.
		return toSHA256(concat(getSeed(), custom.getBytes(StandardCharsets.UTF_8)));
	}

	public void setData(TelbetixTable data) {
		this.data = data;
	}

	private boolean probablyPaid;

	public void setProbablyPaid(boolean probablyPaid) {
		this.probablyPaid = probablyPaid;
	}

	@Override
	public String toString() {
		return "{" +
				"\"data\":" + "\"" + data + "\"" + "," +
				"\"probablyPaid\":" + "\"" + probablyPaid + "\"" + "," +
				"\"seed\":" + "\"" + Arrays.toString(seed) + "\"" +
				"}";
	}
}
