/*
 * Stand-in for the app's own server, which can't be had. A small JDK-only HTTP server that answers
 * the app's endpoints on data it holds (stubs/server/data). It listens on port 80 of the address
 * that the app's host names resolve to (stubs/hosts, given with -Djdk.net.hosts.file).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

	/** One endpoint. */
	public interface Handler {
		Response handle(Request request) throws Exception;
	}

	/** A request as the handlers see it: query and form values stay URL-encoded until read. */
	public static class Request {
		public String method, host, path, rawQuery;
		public byte[] body;
		final Map<String, List<String>> raw = new LinkedHashMap<>();

		/** The first value of a query or form parameter, decoded with the given charset. */
		public String param(String name, String charset) {
			List<String> values = raw.get(name);
			return values == null ? null : decode(values.get(0), charset);
		}

		public String param(String name) {
			return param(name, "UTF-8");
		}

		public List<String> params(String name) {
			List<String> out = new ArrayList<>();
			for (String v : raw.getOrDefault(name, new ArrayList<>())) {
				out.add(decode(v, "UTF-8"));
			}
			return out;
		}

		public String bodyText() {
			return body == null ? "" : new String(body, StandardCharsets.UTF_8);
		}

		void parse(String encoded) {
			if (encoded == null || encoded.isEmpty()) {
				return;
			}
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				raw.computeIfAbsent(decode(k, "UTF-8"), x -> new ArrayList<>()).add(eq < 0 ? "" : pair.substring(eq + 1));
			}
		}

		static String decode(String s, String charset) {
			try {
				return URLDecoder.decode(s, charset);
			} catch (Exception e) {
				return s;
			}
		}
	}

	public static class Response {
		public final int status;
		public final String type;
		public final byte[] body;
		public final Map<String, String> headers = new HashMap<>();

		public Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Response text(String s) {
			return new Response(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public static Response xml(String s) {
			return new Response(200, "text/xml; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public static Response status(int status) {
			return new Response(status, "text/plain", new byte[0]);
		}

		public static Response redirect(String location) {
			Response r = new Response(302, "text/plain", new byte[0]);
			r.headers.put("Location", location);
			return r;
		}
	}

	static final Map<String, Handler> routes = new HashMap<>();
	static HttpServer server;

	/** Registers a handler for a path ("/solr/.../select/"); the host is not part of the key. */
	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		Routes.register();
		InetAddress address = InetAddress.getByName("w.tvportal.example");
		server = HttpServer.create(new InetSocketAddress(address, 80), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", AppServer::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static void serve(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.host = exchange.getRequestHeaders().getFirst("Host");
		request.path = exchange.getRequestURI().getRawPath();
		request.rawQuery = exchange.getRequestURI().getRawQuery();
		request.body = readAll(exchange.getRequestBody());
		request.parse(request.rawQuery);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			request.parse(new String(request.body, StandardCharsets.ISO_8859_1));
		}
		Response response;
		Handler handler = routes.get(request.path);
		try {
			response = handler == null ? Response.status(404) : handler.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			response = Response.status(500);
		}
		exchange.getResponseHeaders().set("Content-Type", response.type);
		for (Map.Entry<String, String> h : response.headers.entrySet()) {
			exchange.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		boolean head = "HEAD".equals(request.method);
		exchange.sendResponseHeaders(response.status, head || response.body.length == 0 ? -1 : response.body.length);
		if (!head && response.body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(response.body);
			}
		}
		exchange.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("App server listening on " + server.getAddress());
	}
}
