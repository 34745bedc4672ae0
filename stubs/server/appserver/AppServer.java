/*
 * Stand-in for the app's own server, which can't be had. A small JDK-only HTTP server that answers
 * the app's endpoints on data it holds (stubs/server/data). It listens on port 80 of the address
 * that the app's host names resolve to (stubs/hosts, given with -Djdk.net.hosts.file).
 */
package appserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * start registers the routes, binds the socket and runs an accept loop that hands each connection
 * to serve on the pool; serve parses the request, picks a handler through find, trims the reply to
 * a Range if asked, and writes it.
 */
public class AppServer {

	/** One endpoint. */
	public interface Handler {
		/**
		 * An exception thrown here is printed by serve and answered with 500.
		 */
		Response handle(Request request) throws Exception;
	}

	/** A request as the handlers see it: query and form values stay URL-encoded until read. */
	public static class Request {
		public String method, host, path, rawQuery;
		public byte[] body;
		/**
		 * Keys are decoded and values stay encoded, in order of arrival; query values are added
		 * before form values, so param returns the query's value when both carry the name.
		 */
		final Map<String, List<String>> raw = new LinkedHashMap<>();

		/** The first value of a query or form parameter, decoded with the given charset. */
		public String param(String name, String charset) {
			List<String> values = raw.get(name);
			// Values are decoded only here, so each caller picks the charset; a name given without
			// '=' reads as "".
			return values == null ? null : decode(values.get(0), charset);
		}

		public String param(String name) {
			return param(name, "UTF-8");
		}

		public List<String> params(String name) {
			List<String> out = new ArrayList<>();
			// Every value of the name in arrival order, decoded as UTF-8; an empty list when the
			// name is absent.
			for (String v : raw.getOrDefault(name, new ArrayList<>())) {
				out.add(decode(v, "UTF-8"));
			}
			return out;
		}

		public String bodyText() {
			// Decoded as UTF-8 whatever the Content-Type says.
			return body == null ? "" : new String(body, StandardCharsets.UTF_8);
		}

		void parse(String encoded) {
			if (encoded == null || encoded.isEmpty()) {
				return;
			}
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				// Repeated names append rather than replace; "a=1&a=2&b" gives a → [1, 2] and b →
				// [""].
				raw.computeIfAbsent(decode(k, "UTF-8"), x -> new ArrayList<>()).add(eq < 0 ? "" : pair.substring(eq + 1));
			}
		}

		static String decode(String s, String charset) {
			try {
				// URLDecoder also turns '+' into a space; a bad escape such as "%zz" or an unknown
				// charset leaves the text as it came.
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

		/**
		 * Empty body; serve uses it for 404, 500 and 416.
		 */
		public static Response status(int status) {
			return new Response(status, "text/plain", new byte[0]);
		}

		public static Response redirect(String location) {
			Response r = new Response(302, "text/plain", new byte[0]);
			r.headers.put("Location", location);
			return r;
		}
	}

	/**
	 * Keyed by path only and filled by Routes.register before the socket accepts, so the lookups
	 * in serve only read these maps.
	 */
	static final Map<String, Handler> routes = new HashMap<>();
	static final Map<String, Handler> prefixRoutes = new HashMap<>();
	static ServerSocket server;
	static ExecutorService pool;

	/** Registers a handler for a path ("/solr/.../select/"); the host is not part of the key. */
	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Registers a handler for every path under a prefix ("/images/"); exact routes come first, then the longest prefix. */
	public static void routePrefix(String prefix, Handler handler) {
		prefixRoutes.put(prefix, handler);
	}

	static Handler find(String path) {
		Handler handler = routes.get(path);
		String best = null;
		for (String prefix : prefixRoutes.keySet()) {
			// Prefixes are weighed only when no exact route matched; for "/images/poster/1.png"
			// with prefixes "/images/" and "/images/poster/", the longer wins.
			if (handler == null && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		return best == null ? handler : prefixRoutes.get(best);
	}

	public static synchronized void start() throws IOException {
		// A second call while running does nothing; after stop the routes are registered again,
		// overwriting the same keys.
		if (server != null) {
			return;
		}
		Routes.register();
		// Resolved through the JVM's hosts lookup; an unknown name throws UnknownHostException
		// before any socket is opened.
		InetAddress address = InetAddress.getByName("w.tvportal.example");
		server = new ServerSocket();
		// Lets a restart bind the port while the previous socket lingers in TIME_WAIT; the backlog
		// is 50 pending connections.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, 80), 50);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "appserver");
			// Daemon threads do not hold the JVM open; main keeps it alive by joining itself.
			t.setDaemon(true);
			return t;
		});
		// The loop watches this socket rather than the field, which stop sets to null and a later
		// start replaces.
		final ServerSocket listening = server;
		pool.execute(() -> {
			while (!listening.isClosed()) {
				try {
					// Once the socket is closed, accept throws, the catch swallows it and the loop
					// condition ends the thread.
					Socket socket = listening.accept();
					pool.execute(() -> serve(socket));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	public static synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				// already closed
			}
			pool.shutdownNow();
			// Clearing the field lets start run again and makes address return null.
			server = null;
		}
	}

	public static InetSocketAddress address() {
		return server == null ? null : (InetSocketAddress) server.getLocalSocketAddress();
	}

	/**
	 * One HTTP/1.1 exchange per connection (the reply closes it). Request lines are taken as sent, so
	 * characters java.net.URI refuses (the '^' of the search boosts) still reach the handlers.
	 */
	static void serve(Socket socket) {
		// The socket is closed when the try block ends, so each connection carries exactly one
		// exchange.
		try (Socket s = socket) {
			// A client silent for 30 s raises SocketTimeoutException, an IOException, and the
			// connection is dropped without a reply.
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				return;
			}
			String[] parts = line.split(" ");
			Request request = new Request();
			request.method = parts[0];
			String target = parts.length > 1 ? parts[1] : "/";
			if (target.startsWith("http://")) {
				target = target.substring(target.indexOf('/', 7) < 0 ? target.length() : target.indexOf('/', 7));
			}
			int q = target.indexOf('?');
			request.path = q < 0 ? target : target.substring(0, q);
			request.rawQuery = q < 0 ? null : target.substring(q + 1);
			Map<String, String> headers = new HashMap<>();
			// Reads until the blank line or end of stream; names are lowercased and a repeated
			// header keeps its last value.
			for (String h; (h = readLine(in)) != null && !h.isEmpty();) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
				}
			}
			request.host = headers.get("host");
			// The interim answer must go out before the body is read, or a client waiting for it
			// stalls until its own timeout.
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			request.body = readBody(in, headers);
			// Query first, then form body; this order decides which value param returns.
			request.parse(request.rawQuery);
			String type = headers.get("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				// ISO-8859-1 maps each byte to one char, so percent escapes survive intact for
				// param to decode with its own charset.
				request.parse(new String(request.body, StandardCharsets.ISO_8859_1));
			}
			Response response;
			Handler handler = find(request.path);
			try {
				response = handler == null ? Response.status(404) : handler.handle(request);
			} catch (Exception e) {
				e.printStackTrace();
				response = Response.status(500);
			}
			String range = headers.get("range");
			// Only a full 200 reply is trimmed; "bytes=0-99" yields the first 100 bytes as 206.
			if (range != null && range.startsWith("bytes=") && response.status == 200) {
				response = partial(response, range.substring(6));
			}
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
					.append(response.status < 300 ? "OK" : response.status < 400 ? "Found" : "Error").append("\r\n");
			head.append("Content-Type: ").append(response.type).append("\r\n");
			// For HEAD this still gives the full body length although no body follows.
			head.append("Content-Length: ").append(response.body.length).append("\r\n");
			head.append("Connection: close\r\n");
			for (Map.Entry<String, String> h : response.headers.entrySet()) {
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			}
			head.append("\r\n");
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			if (!"HEAD".equals(request.method)) {
				out.write(response.body);
			}
			out.flush();
		} catch (IOException e) {
			// the client went away
		}
	}

	/** The part of a whole reply that a "bytes=from-[to]" range asks for (206), or 416 past its end. */
	static Response partial(Response whole, String range) {
		int total = whole.body.length;
		// The limit -1 keeps the empty end of "200-", so ends always has two entries.
		String[] ends = range.split("-", -1);
		int from = Integer.parseInt(ends[0].trim());
		// Example, total 1000: "200-" gives 200..999, and "0-5000" is clamped to 0..999, sent as
		// "bytes 0-999/1000".
		int to = ends[1].trim().isEmpty() ? total - 1 : Math.min(total - 1, Integer.parseInt(ends[1].trim()));
		// A start at or past the end, such as "1000-" on 1000 bytes, gives 416 with no body.
		if (from >= total) {
			return Response.status(416);
		}
		Response part = new Response(206, whole.type, Arrays.copyOfRange(whole.body, from, to + 1));
		part.headers.putAll(whole.headers);
		part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + total);
		return part;
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		// Reads byte by byte up to LF and drops every CR, so both CRLF and bare LF end a line.
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		// null only at end of stream with nothing read; a last line without a newline is still
		// returned.
		return c == -1 && b.size() == 0 ? null : b.toString("UTF-8");
	}

	static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (String size; (size = readLine(in)) != null;) {
				// Chunk sizes are hex and extensions after ';' are ignored: "1a;x=y" gives 26.
				int n = Integer.parseInt(size.split(";")[0].trim(), 16);
				if (n == 0) {
					while (!"".equals(readLine(in))) {
						// trailers
					}
					break;
				}
				out.write(readN(in, n));
				// Consumes the CRLF that ends each chunk's data.
				readLine(in);
			}
		} else if (headers.containsKey("content-length")) {
			// With neither header the body is empty.
			out.write(readN(in, Integer.parseInt(headers.get("content-length"))));
		}
		return out.toByteArray();
	}

	static byte[] readN(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		int got = 0;
		// Stops early at end of stream, returning a shorter array instead of throwing.
		for (int r; got < n && (r = in.read(b, got, n - got)) > 0;) {
			got += r;
		}
		return got == n ? b : java.util.Arrays.copyOf(b, got);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("App server listening on " + address());
		// Joining its own thread blocks forever, keeping the daemon server threads running.
		Thread.currentThread().join();
	}
}
