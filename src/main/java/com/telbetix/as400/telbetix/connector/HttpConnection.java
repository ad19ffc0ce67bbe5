/*
 * Sends FUN text to the back end and returns the raw reply. prepareStatement only captures the
 * FUN, and each run of the returned statement opens a new HTTP connection to the fixed URL, writes
 * the body, reads the whole response and disconnects. The URL is the only state the statements
 * share.
 */
package com.telbetix.as400.telbetix.connector;

import com.telbetix.telbetix.connector.Connection;
import com.telbetix.telbetix.connector.PreparedStatement;
import com.telbetix.telbetix.connector.TelbeTixException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A connection to the back end over HTTP: each statement POSTs its FUN text (UTF-8) to the URL and reads the XML
 * reply (UTF-8).
 */
class HttpConnection implements Connection {

	private final String url;

	HttpConnection(String url) {
		this.url = url;
	}

	@Override
	public PreparedStatement prepareStatement(String fun) {
		// Nothing is sent until the statement runs, and each run repeats the POST.
		return () -> execute(fun);
	}

	@Override
	public void close() {
	}

	private String execute(String fun) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			try {
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				// Closing the output stream ends the request body before the reply is read.
				try (OutputStream os = http.getOutputStream()) {
					os.write(fun.getBytes(StandardCharsets.UTF_8));
				}
				// HttpURLConnection throws an IOException here on an error status such as 404 or
				// 500, so those replies surface as TelbeTixException.
				try (InputStream is = http.getInputStream()) {
					return new String(is.readAllBytes(), StandardCharsets.UTF_8);
				}
			} finally {
				// disconnect runs after both success and failure.
				http.disconnect();
			}
		} catch (IOException e) {
			throw new TelbeTixException(e);
		}
	}
}
