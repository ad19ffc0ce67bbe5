/*
 * Loads a Pay component and handles PayPal IPN notifications. reload fetches a table from the
 * gateway and copies its data, setup, UI popup, variables and messages onto the component.
 * notifyIPN logs the raw message and reads a properties file whose path comes from the injected
 * external-resources map. It asks PaypalUtils to verify the message against the ipn_url property.
 * Only a verified message is rewritten into name(value) pairs, inserted into the ipn_fun pattern
 * and executed as a statement on a freshly opened connection.
 */
package com.telbetix.comp.pay;

import com.telbetix.annotation.ExternalResources;
import com.telbetix.annotation.RootConfigPath;
import com.telbetix.as400.telbetix.connector.ConnectionFactoryImpl;
import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.telbetix.connector.Connection;
import com.telbetix.telbetix.connector.PreparedStatement;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.pay.Pay;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.table.TelbetixTable;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

public class PayDAOTelbetix extends AbstractComponentDAO<Pay> implements PayDAO {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(PayDAOTelbetix.class.getName());

	/**
	 * Parses PayPal's payment_date value; the US locale makes English month abbreviations and zone
	 * names parse.
	 */
	private static final DateTimeFormatter PAYPAL_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss MMM dd, yyyy zzz", Locale.US);
	/**
	 * Formats a date as eight digits, year then month then day, all numeric.
	 */
	private static final DateTimeFormatter TELBETIX_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ITALY);
	private static final String IPN_URL = "ipn_url";
	private static final String IPN_FUN = "ipn_fun";

	@Inject
	private ConnectionFactoryImpl connectionFactoryImpl;

	@Inject
	@RootConfigPath
	private String rootConfigPath;

	@Inject
	@ExternalResources
	private Instance<Map<String, String>> externalResourcesInstance;

	@Override
	public Pay reload(Pay p, String funToLaunch, Webup webup) {
		// The Webup argument is ignored; loading depends only on the function string.
		return loadPAY(p, funToLaunch);
	}

	private Pay loadPAY(Pay p, String funToLaunch) {

		TelbetixTable table = loadTelbetixTable(funToLaunch);

		// Data is set before setup, popup and variables are applied, so those steps see the loaded
		// table on the component.
		p.setData(table);

		applySetup(p, table.getSetup());
		ComponentDAO.applyUIPopup(p, table.getUIPopup());
		executeAndLogAssignments(p, p, table.getVariables());

		List<TelbeTixMessage> sml = table.getMessages();
		sendMessages(p, sml);

		return p;
	}

	private TelbetixTable loadTelbetixTable(String fun) {
		return getTelbetixServiceGateway().get(TelbetixTable.class, fun);
	}

	private Path getPaypalConf() {
		// Resolves the external-resources map on every call and reads its "paypalConf" entry as a
		// file path.
		return Paths.get(getExternalResourcesInstance().get().get("paypalConf"));
	}

	private Properties getPaypalProperties() throws IOException {
		Properties properties = new Properties();
		// The file is read as US-ASCII, and the try-with-resources block closes the reader even if
		// loading fails.
		try (Reader r = Files.newBufferedReader(getPaypalConf(), StandardCharsets.US_ASCII)) {
			properties.load(r);
		}
		return properties;
	}

	@Override
	public void notifyIPN(String message) throws IOException {
		LOGGER.info("Paypal IPN message: " + message);
		Properties properties = getPaypalProperties();
		// The verification URL comes from the properties file, so changing ipn_url needs no code
		// change.
		boolean isIpnSafe = PaypalUtils.verifyIPN(properties.getProperty(IPN_URL), message);
		if (isIpnSafe) {
			// MessageFormat replaces the {0} placeholder in the ipn_fun pattern with the converted
			// message; an unverified message is logged but never executed.
			loadTreeNode(MessageFormat.format(properties.getProperty(IPN_FUN), toTelbetixFormat(message)));
		}
	}

	static String toTelbetixFormat(String message) {
		// Each name=value pair becomes "name(value) ", so "item=Box%28A%29" becomes
		// "item(Box*{*A*}*) "; the -1 limit keeps empty trailing fields.
		String r = Arrays.stream(message.split("&", -1))//
				.map(s -> {
					String[] ss = s.split("=", -1);
					String decoded = decode(ss[1]);
					// Decoded parentheses are swapped for *{* and *}* so they cannot close the
					// surrounding name(...) group early.
					String v = ss[0] + "(" + decoded.replace("(", "*{*").replace(")", "*}*") + ") ";
					if ("payment_date".equals(ss[0])) {
						// payment_date also produces an extra telbetix_dtpag field carrying the
						// same moment as an eight-digit local date.
						v += " telbetix_dtpag(" + toTelbetixDateFormat(decoded) + ") ";
						
					}
					return v;
				})//
				.reduce(String::concat).get();
		return r;
	}

	static String toTelbetixDateFormat(String d) {
		ZonedDateTime dateTime = ZonedDateTime.parse(d, PAYPAL_DATETIME_FORMATTER);
		ZoneId zoneId = ZoneId.systemDefault();
		// Converting to the server's default zone before taking the date can move the result to
		// the previous or next calendar day.
		return dateTime.withZoneSameInstant(zoneId).toLocalDate().format(TELBETIX_DATETIME_FORMATTER);
	}

	private static String decode(String s) {
		String decoded = s;
		try {
			// URL decoding turns '+' into a space and %XX sequences into UTF-8 characters.
			decoded = URLDecoder.decode(decoded, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every JVM must support, so in practice this fallback, which
			// returns the raw input, is not reached.
			e.printStackTrace();
		}
		return decoded;
	}

	private void loadTreeNode(String fun) {
		LOGGER.info("Paypal calling IPN fun: " + fun);
		Connection connection = null;
		try {
			connection = getConnectionFactoryImpl().getConnection();
			PreparedStatement ps = connection.prepareStatement(fun);
			// The statement runs while logging its XML result at FINE, and the finally block
			// closes the connection even when execution throws.
			LOGGER.fine(ps.executeToXMLString());
		} finally {
			if (null != connection) {
				connection.close();
			}
		}
	}

	/**
	 * These package-private accessors let same-package code read or replace the injected
	 * dependencies.
	 */
	Instance<Map<String, String>> getExternalResourcesInstance() {
		return externalResourcesInstance;
	}

	void setExternalResourcesInstance(Instance<Map<String, String>> externalResourcesInstance) {
		this.externalResourcesInstance = externalResourcesInstance;
	}

	ConnectionFactoryImpl getConnectionFactoryImpl() {
		return connectionFactoryImpl;
	}

	void setConnectionFactoryImpl(ConnectionFactoryImpl connectionFactoryImpl) {
		this.connectionFactoryImpl = connectionFactoryImpl;
	}

}
