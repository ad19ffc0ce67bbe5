// Stand-in for PayPal's IPN check (the billing service that confirms a payment notification): it answers INVALID
// (unpaid) unless the test itself calls setVerified(true).
package paypal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1 that answers every POST with INVALID, or with VERIFIED after {@link #setVerified(boolean)}.
 * It keeps the last request body ({@link #getLastRequest()}) so a test can check what was sent.
 * A test runs it with {@link #start(int)} (port 0 = a free port) and {@link #stop()}.
 */
public final class PaypalIpnServer {

	private final HttpServer server;
	private volatile boolean verified;
	private volatile String lastRequest;

	private PaypalIpnServer(HttpServer server) {
		this.server = server;
	}

	/**
	 * Starts the server on 127.0.0.1.
	 *
	 * @param port the port, 0 for a free one
	 * @return the running server, answering INVALID
	 */
	public static PaypalIpnServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		PaypalIpnServer paypal = new PaypalIpnServer(server);
		server.createContext("/", paypal::handle);
		server.start();
		return paypal;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** @param verified true to answer VERIFIED, false (the start) to answer INVALID */
	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	/** @return the body of the last request, null before the first */
	public String getLastRequest() {
		return lastRequest;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			try (InputStream is = exchange.getRequestBody()) {
				lastRequest = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
			byte[] reply = (verified ? "VERIFIED" : "INVALID").getBytes(StandardCharsets.US_ASCII);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=US-ASCII");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(reply);
			}
		} finally {
			exchange.close();
		}
	}
}
