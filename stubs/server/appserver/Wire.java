package appserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The wire encoding of the account, message and statistics requests and replies, the server side
 * of com.allavel.user.ResponseDecoder: the UTF-8 bytes of the text in Base64.
 */
public class Wire {

	/** Text to its wire form (ResponseDecoder.decode/decrypt/decodeResponse read it). */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** A wire body (ResponseDecoder.encode/encrypt wrote it) back to text; null if it is no Base64. */
	public static String decode(String wire) {
		try {
			return new String(Base64.getMimeDecoder().decode(wire.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** A request body in wire form, read as a JSON object. */
	public static java.util.Map<String, Object> json(AppServer.Request request) {
		return Json.object(decode(request.bodyText()));
	}

	/** The same, or null for a body that is not wire-encoded JSON of an object. */
	public static java.util.Map<String, Object> jsonOrNull(AppServer.Request request) {
		try {
			return json(request);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** An object or array as a wire reply. */
	public static AppServer.Response reply(Object json) {
		return AppServer.Response.text(encode(Json.write(json)));
	}
}
