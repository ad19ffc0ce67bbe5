package com.telbetix.comp.pay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * PayPal IPN (instant payment notification) check.
 */
public class PaypalUtils {

	private static final String VERIFIED = "VERIFIED";

	private PaypalUtils() {
	}

	/**
	 * Sends the notification back to the IPN endpoint, as {@code cmd=_notify-validate&<message>}, and reads its verdict.
	 *
	 * @param url     the IPN endpoint (ipn_url of the pay configuration)
	 * @param message the notification as received: URL-encoded {@code key=value&key=value}
	 * @return true only when the endpoint answers VERIFIED
	 */
	public static boolean verifyIPN(String url, String message) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		try {
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = http.getOutputStream()) {
				os.write(("cmd=_notify-validate&" + message).getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream is = http.getInputStream()) {
				return VERIFIED.equals(new String(is.readAllBytes(), StandardCharsets.UTF_8).trim());
			}
		} finally {
			http.disconnect();
		}
	}
}
