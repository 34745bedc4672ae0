/*
 * Part of the stand-in for the app's server: live TV for the players. The channel list and each
 * channel's streams (tvChannel.jsp, on the catalogue's channels), the stream dispatcher the stream
 * addresses point at, which redirects to the channel's playlist, and the viewing counter
 * (tvplayCount.jsp). Signed requests carry key = MD5(value + package name), as the app signs them.
 */
package appserver;

import appserver.AppServer.Request;
import appserver.AppServer.Response;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class PlaybackEndpoints {

	static final String PACKAGE = "com.allavel.ustvapp";

	/** Where the stream addresses of tvChannel.jsp point; answered by dispatch. */
	static final String DISPATCH_URL = "http://w.tvservice.example/webservice/live/play.jsp";

	/** Viewings that have started and not ended, by token: the channel watched. */
	static final Map<String, String> openViewings = new ConcurrentHashMap<>();

	/** Viewings started, per channel. */
	static final Map<String, Integer> viewings = new ConcurrentHashMap<>();

	static void register() {
		AppServer.route("/webservice/live/tvChannel.jsp", PlaybackEndpoints::channels);
		AppServer.route("/webservice/live/play.jsp", PlaybackEndpoints::dispatch);
		AppServer.route("/webservice/live/tvplayCount.jsp", PlaybackEndpoints::playCount);
	}

	/**
	 * Without tvcode: [{tvcode, tvname}] of every channel. With tvcode and its key: {tvcode, tvname,
	 * playurllist} with one stream per bitrate, highest picture for the highest bitrate; "[]" for an
	 * unknown channel, 403 for a wrong key.
	 */
	static Response channels(Request r) {
		String tvcode = r.param("tvcode");
		if (tvcode == null) {
			List<Object> list = new ArrayList<>();
			for (Catalog.Channel c : Catalog.get().channels) {
				list.add(Json.of("tvcode", c.tvcode, "tvname", c.tvname));
			}
			return Response.text(Json.write(list));
		}
		if (!sign(tvcode).equals(r.param("key"))) {
			return Response.status(403);
		}
		Catalog.Channel c = Catalog.get().channel(tvcode);
		if (c == null) {
			return Response.text("[]");
		}
		List<Object> streams = new ArrayList<>();
		for (int i = 0; i < c.bitrates.size(); i++) {
			int bitrate = c.bitrates.get(i);
			int height = bitrate >= 800 ? 720 : bitrate >= 600 ? 540 : 360;
			streams.add(Json.of("id", (double) (i + 1), "width", (double) (height * 16 / 9), "height", (double) height,
					"bitrate", (double) bitrate, "playurl", DISPATCH_URL + "?tvcode=" + c.tvcode + "&bitrate=" + bitrate,
					"referer", "http://www.channels.example/live/" + c.tvcode + ".html", "videotype", "m3u8",
					"isRealfilepath", 0.0));
		}
		return Response.text(Json.write(Json.of("tvcode", c.tvcode, "tvname", c.tvname, "playurllist", streams)));
	}

	/** tvcode, bitrate: 302 to the channel's playlist at that bitrate; 404 for a stream it doesn't have. */
	static Response dispatch(Request r) {
		Catalog.Channel c = Catalog.get().channel(r.param("tvcode"));
		try {
			int bitrate = Integer.parseInt(r.param("bitrate"));
			if (c != null && c.bitrates.contains(bitrate)) {
				return Response.redirect(c.playUrl(bitrate));
			}
		} catch (NumberFormatException e) {
			// no such stream
		}
		return Response.status(404);
	}

	/**
	 * tvcode, packagename, mac, username, playstatus, token, key = sign(token). Status 0 starts a
	 * viewing and answers its new token; status 1 ends the viewing of that token and answers "ok".
	 */
	static Response playCount(Request r) {
		String token = r.param("token") == null ? "" : r.param("token");
		String tvcode = r.param("tvcode");
		if (!sign(token).equals(r.param("key")) || Catalog.get().channel(tvcode) == null) {
			return Response.status(403);
		}
		if ("0".equals(r.param("playstatus"))) {
			String newToken = UUID.randomUUID().toString().replace("-", "");
			openViewings.put(newToken, tvcode);
			viewings.merge(tvcode, 1, Integer::sum);
			return Response.text(newToken);
		}
		if ("1".equals(r.param("playstatus")) && tvcode.equals(openViewings.remove(token))) {
			return Response.text("ok");
		}
		return Response.status(400);
	}

	static String sign(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((value + PACKAGE).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
