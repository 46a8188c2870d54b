// Stand-in for the game's own server (the Azure mobile service back end): a JDK HTTP server on loopback.
// POST /api/<name> answers with the status and JSON body registered for that name, 404 otherwise, and
// keeps every request's name and body in order.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	public static final class Request {
		public final String name;
		public final String body;
		public final String token;

		Request(String name, String body, String token) {
			this.name = name;
			this.body = body;
			this.token = token;
		}

		@Override
		public String toString() {
			return name + " " + body;
		}
	}

	private final HttpServer server;
	private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
	private final List<Request> requests = new ArrayList<>();

	/** Starts on the loopback port that serviceUrl (the URL setting) names. */
	public GameServer(String serviceUrl) throws IOException {
		int port = URI.create(serviceUrl).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/", this::handle);
		server.start();
	}

	/** Registers the reply for POST /api/<name>. */
	public void answer(String name, int status, String body) {
		answers.put(name, new Object[] {status, body});
	}

	public synchronized List<Request> requests() {
		return new ArrayList<>(requests);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/api/".length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		synchronized (this) {
			requests.add(new Request(name, body, exchange.getRequestHeaders().getFirst("X-ZUMO-AUTH")));
		}
		Object[] answer = answers.get(name);
		int status = answer == null ? 404 : (Integer) answer[0];
		byte[] reply = (answer == null ? "{\"error\":\"no such api\"}" : (String) answer[1]).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
