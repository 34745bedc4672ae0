package appserver;

import appserver.AppServer.Request;
import appserver.AppServer.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the detail screens: votes on assets, comments (check-ins) and votes on comments,
 * related apps and tab ads with their counters, the "opened from a notification" counter and the
 * push to a cloud-share machine. Related apps, ads and the first comments come from
 * stubs/server/data/details.json; votes go to the catalogue's assets.
 */
public class DetailEndpoints {

	/** One comment; ids count from 1 in the order comments arrive. */
	static class Comment {
		int id;
		long assetId, itemId;
		String assetType, assetCode, assetName, username, text, createtime, sex, area, nickName, signature,
				profession, birthday, mac, deviceId;
		int useful, useless;
		final Set<String> raters = new HashSet<>();
	}

	static final List<Comment> comments = new ArrayList<>();
	/** Devices that voted on an asset, by asset id. */
	static final Map<Long, Set<String>> voters = new HashMap<>();
	/** Asset ids a device reported from its vote history, by device id. */
	static final Map<String, Set<String>> historyVotes = new HashMap<>();
	/** Counters by name: "apk:{productcode}", "ad:{adid}", "notify:{assetid}". */
	/** Pushes received for a cloud-share machine, by its code. */
	static final Map<String, List<Map<String, Object>>> pushes = new HashMap<>();
	static Map<String, Object> data;

	static void register() {
		AppServer.route("/user", DetailEndpoints::user);
		AppServer.route("/webservice/sign/signFind.jsp", DetailEndpoints::signFind);
		AppServer.route("/webservice/sign/signAdd.jsp", DetailEndpoints::signAdd);
		AppServer.route("/webservice/sign/signComment.jsp", DetailEndpoints::signComment);
		AppServer.route("/webservice/apkSearch.jsp", DetailEndpoints::apkSearch);
		AppServer.route("/webservice/apkCount.jsp", r -> SupportEndpoints.count("apk:" + r.param("productcode")));
		AppServer.route("/webservice/ad.jsp", DetailEndpoints::ads);
		AppServer.route("/webservice/adCount.jsp", r -> SupportEndpoints.count("ad:" + r.param("adid")));
		AppServer.route("/webservice/usernotifyCount.jsp", r -> SupportEndpoints.count("notify:" + r.param("assetid")));
		AppServer.route("/ksapps/cloudshare/push.jsp", DetailEndpoints::push);
	}

	@SuppressWarnings("unchecked")
	static synchronized List<Map<String, Object>> list(String name) throws IOException {
		if (data == null) {
			data = (Map<String, Object>) Catalog.data("details.json");
			for (Object o : (List<Object>) data.get("comments")) {
				Map<String, Object> m = (Map<String, Object>) o;
				Comment c = new Comment();
				c.assetId = ((Number) m.get("assetid")).longValue();
				c.itemId = ((Number) m.get("itemid")).longValue();
				c.username = (String) m.get("username");
				c.text = (String) m.get("text");
				c.createtime = (String) m.get("createtime");
				c.sex = (String) m.get("sex");
				c.area = (String) m.get("area");
				c.nickName = (String) m.get("nickName");
				c.signature = (String) m.get("signature");
				c.profession = (String) m.get("profession");
				c.birthday = (String) m.get("birthday");
				add(c);
			}
		}
		return (List<Map<String, Object>>) (List<?>) data.get(name);
	}

	static void add(Comment c) {
		synchronized (comments) {
			c.id = comments.size() + 1;
			comments.add(c);
		}
	}

	// -- Votes: /user?action=vote|historyvote

	static Response user(Request r) {
		String action = r.param("action");
		if ("vote".equals(action)) {
			return vote(r);
		}
		if ("historyvote".equals(action)) {
			String device = r.param("deviceid");
			if (device == null || device.isEmpty()) {
				return Response.text("error");
			}
			synchronized (historyVotes) {
				Set<String> ids = historyVotes.computeIfAbsent(device, k -> new HashSet<>());
				for (String id : r.param("assetids", "UTF-8").split(",")) {
					if (!id.trim().isEmpty()) {
						ids.add(id.trim());
					}
				}
			}
			return Response.text("ok");
		}
		return Response.status(404);
	}

	/** type 0 reads the counts; 1 and 2 add a good or bad vote, once per device and asset. */
	static Response vote(Request r) {
		Catalog.Asset a;
		try {
			a = Catalog.get().find(Long.parseLong(r.param("assetid")), r.param("assettype"));
		} catch (NumberFormatException e) {
			a = null;
		}
		if (a == null) {
			return Response.status(404);
		}
		String type = r.param("type");
		String device = r.param("deviceid") + "/" + r.param("mac");
		if ("1".equals(type) || "2".equals(type)) {
			boolean first;
			synchronized (voters) {
				first = voters.computeIfAbsent(a.id, k -> new HashSet<>()).add(device);
			}
			if (first) {
				a.vote("1".equals(type));
			}
		}
		synchronized (a) {
			return Response.text(Json.write(Json.of("goodrate", a.goodRate(), "badvoter", (double) a.badVoters,
					"goodvoter", (double) a.goodVoters)));
		}
	}

	// -- Comments

	/** Comments of an asset (and item), newest first, rows from start. */
	static Response signFind(Request r) throws IOException {
		list("comments");
		long assetId = Long.parseLong(r.param("assetid"));
		long itemId = r.param("itemid") == null ? 0 : Long.parseLong(r.param("itemid"));
		int start = Integer.parseInt(r.param("start"));
		int rows = Integer.parseInt(r.param("rows"));
		List<Comment> found = new ArrayList<>();
		synchronized (comments) {
			for (int i = comments.size() - 1; i >= 0; i--) {
				Comment c = comments.get(i);
				if (c.assetId == assetId && (itemId == 0 || c.itemId == 0 || c.itemId == itemId)) {
					found.add(c);
				}
			}
		}
		List<Object> page = new ArrayList<>();
		for (int i = start; i < found.size() && i < start + rows; i++) {
			Comment c = found.get(i);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", String.valueOf(c.id));
			m.put("username", c.username);
			m.put("text_comments", c.text);
			m.put("createtime", c.createtime);
			m.put("userphoto", "");
			m.put("sex", c.sex);
			m.put("area", c.area);
			m.put("nickName", c.nickName);
			m.put("signature", c.signature);
			m.put("profession", c.profession);
			m.put("birthday", c.birthday);
			page.add(m);
		}
		return Response.text(Json.write(Json.of("signList", page)));
	}

	/**
	 * Adds a comment. Replies 0 (added), 1 (unknown asset or empty text), 2 (same text from the same
	 * user on the same asset again) or 4 (no user name). User name, asset name and text arrive
	 * URL-encoded once more inside the form.
	 */
	static Response signAdd(Request r) throws IOException {
		list("comments");
		String username = twice(r.param("username"));
		if (username == null || username.trim().isEmpty()) {
			return Response.text("4");
		}
		String text = twice(r.param("text_comments"));
		Catalog.Asset a = null;
		try {
			a = Catalog.get().find(Long.parseLong(r.param("assetid")));
		} catch (Exception e) {
			a = null;
		}
		if (a == null || text == null || text.trim().isEmpty()) {
			return Response.text("1");
		}
		synchronized (comments) {
			for (Comment c : comments) {
				if (c.assetId == a.id && username.equals(c.username) && text.equals(c.text)) {
					return Response.text("2");
				}
			}
			Comment c = new Comment();
			c.assetId = a.id;
			c.itemId = r.param("itemid") == null ? 0 : Long.parseLong(r.param("itemid"));
			c.assetType = r.param("assettype");
			c.assetCode = r.param("assetcode");
			c.assetName = twice(r.param("assetname"));
			c.username = username;
			c.text = text;
			c.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			c.sex = "";
			c.area = "";
			c.nickName = username;
			c.signature = "";
			c.profession = "";
			c.birthday = "";
			c.mac = r.param("mac");
			c.deviceId = r.param("deviceid");
			add(c);
		}
		return Response.text("0");
	}

	/** Marks comment uid useful or useless: 9 counted, 10 unknown comment, 11 this user did it before. */
	static Response signComment(Request r) throws IOException {
		list("comments");
		String which = r.param("comment");
		String username = r.param("username");
		synchronized (comments) {
			for (Comment c : comments) {
				if (String.valueOf(c.id).equals(r.param("uid"))) {
					if (!("useful".equals(which) || "useless".equals(which))) {
						return Response.text("10");
					}
					if (!c.raters.add(username)) {
						return Response.text("11");
					}
					if ("useful".equals(which)) {
						c.useful++;
					} else {
						c.useless++;
					}
					return Response.text("9");
				}
			}
		}
		return Response.text("10");
	}

	static String twice(String once) {
		return once == null ? null : AppServer.Request.decode(once, "UTF-8");
	}

	// -- Related apps, tab ads, counters

	/** Apps related to the asset's type; 404 for an unknown asset. */
	@SuppressWarnings("unchecked")
	static Response apkSearch(Request r) throws IOException {
		Catalog.Asset a = Catalog.get().find(Long.parseLong(r.param("id")), r.param("type"));
		if (a == null) {
			return Response.status(404);
		}
		List<Object> apps = new ArrayList<>();
		for (Map<String, Object> app : list("apps")) {
			if (((List<Object>) app.get("assetTypes")).contains(a.assetType)) {
				apps.add(Json.of("ApkSizeStr", app.get("size"), "ApkSoftname", app.get("name"), "IconUrl", app.get("icon"),
						"DownloadUrl", app.get("apk"), "VersionName", app.get("version"), "Introduction",
						app.get("introduction"), "ProductCode", app.get("productcode")));
			}
		}
		return Response.text(Json.write(apps));
	}

	/** Ads shown among the tags of an asset of this type. */
	@SuppressWarnings("unchecked")
	static Response ads(Request r) throws IOException {
		String type = r.param("type");
		List<Object> ads = new ArrayList<>();
		for (Map<String, Object> ad : list("ads")) {
			if (((List<Object>) ad.get("assetTypes")).contains(type)) {
				ads.add(Json.of("adid", ad.get("adid"), "adurl", ad.get("url"), "adpic", ad.get("pic"), "adname",
						ad.get("name"), "admoney", ad.get("money"), "adtype", ad.get("adtype"), "addownload",
						ad.get("download")));
			}
		}
		return Response.text(Json.write(ads));
	}

	/** Queues a video for the cloud-share machine whose code is the token. */
	static Response push(Request r) {
		String token = r.param("token");
		String url = r.param("playurl");
		if (token == null || token.trim().isEmpty() || url == null || url.isEmpty()) {
			return Response.text(Json.write(Json.of("status", 1.0, "message", "推送失败")));
		}
		synchronized (pushes) {
			pushes.computeIfAbsent(token, k -> new ArrayList<>()).add(Json.of("playurl", url, "videoname",
					twice(r.param("videoname")), "videotype", r.param("videotype"), "type", r.param("type")));
		}
		return Response.text(Json.write(Json.of("status", 0.0, "message", "已推送到电视")));
	}
}
