// Stand-in for the Loocup back end (the application server that runs a FUN and answers with UiTelbetix XML):
// it computes nothing and only serves stored replies, <DIR>/<SERVICE>.<FUNCTION>.xml, for the FUN's F(component;service;function).
package loocup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1 that answers a POSTed FUN (UTF-8 text) with the file
 * {@code <DIR>/<SERVICE>.<FUNCTION>.xml}, or with a UiTelbetix message reply when there is no such file.
 * It prints every FUN it receives, one line each, and remembers them in order ({@link #getReceivedFuns()}), so tests
 * can check what reached it.
 * <p>
 * Alone: {@code java stubs/loocup/LoocupServer.java PORT DIR}; in a test: {@link #start(int, Path)} (port 0 = a free
 * port, see {@link #getPort()}) and {@link #stop()}.
 */
public final class LoocupServer {

	/** F(component;service;function) */
	private static final Pattern F = Pattern.compile("F\\(([^;()]*);([^;()]*);([^;()]*)\\)");

	private final HttpServer server;
	private final Path dir;
	private final List<String> receivedFuns = new ArrayList<>();

	private LoocupServer(HttpServer server, Path dir) {
		this.server = server;
		this.dir = dir;
	}

	/**
	 * Starts the server on 127.0.0.1.
	 *
	 * @param port the port, 0 for a free one
	 * @param dir  the folder of the replies
	 * @return the running server
	 */
	public static LoocupServer start(int port, Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		LoocupServer loocup = new LoocupServer(server, dir);
		server.createContext("/", loocup::handle);
		server.start();
		return loocup;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** @return the FUNs received so far, oldest first */
	public synchronized List<String> getReceivedFuns() {
		return new ArrayList<>(receivedFuns);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String fun;
			try (InputStream is = exchange.getRequestBody()) {
				fun = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
			synchronized (this) {
				receivedFuns.add(fun);
			}
			System.out.println("Received " + fun);
			byte[] reply = reply(fun).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(reply);
			}
		} finally {
			exchange.close();
		}
	}

	private String reply(String fun) throws IOException {
		Matcher m = F.matcher(fun);
		if (!m.find()) {
			return message("", "", "Not a FUN: " + fun);
		}
		String service = m.group(2).trim();
		String function = m.group(3).trim();
		Path file = dir.resolve(service + "." + function + ".xml");
		if (!Files.isRegularFile(file)) {
			return message(service, function, "No reply for " + service + "." + function);
		}
		return Files.readString(file, StandardCharsets.UTF_8);
	}

	private static String message(String service, String function, String text) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><UiTelbetix><Service Titolo1=\"\" Titolo2=\"\" Funzione=\""
				+ escape(service) + "\" Servizio=\"" + escape(function) + "\" TSep=\".\" DSep=\",\"/><Message Livello=\"50\" Testo=\""
				+ escape(text) + "\"/></UiTelbetix>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/loocup/LoocupServer.java PORT DIR");
			System.exit(2);
		}
		LoocupServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("LoocupServer on http://127.0.0.1:" + server.getPort() + "/ answering from " + args[1]);
	}
}
