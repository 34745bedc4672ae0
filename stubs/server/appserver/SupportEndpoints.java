package appserver;

import appserver.AppServer.Request;
import appserver.AppServer.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the settings, help and notification screens: feedback, user notifications, the
 * activation and usage logs with invite codes and "remove ad" shares, the microblog feed, the
 * page-hit counters, the app exchange page and the web pages the in-app browser opens.
 * Notifications, posts, exchange apps, cities and pages come from stubs/server/data/support.json.
 */
public class SupportEndpoints {

	/** An activated install, by token. */
	static class Install {
		String token, packageName, partner, deviceId, uuid, mac, model, manufacturer, version;
		int uses;
		/** Token of the install whose invite code this one entered, or null. */
		String invitedBy;
	}

	/** Feedback received, as sent (the text URL-decoded). */
	public static final List<Map<String, Object>> complaints = new ArrayList<>();
	static final Map<String, Install> installs = new LinkedHashMap<>();
	/** Hits by name: "webview:{url}", "page:{packagename}", "share:{token}", "usernotify:{packagename}". */
	public static final Map<String, Integer> counters = new HashMap<>();
	static long nextToken = 1000000001L;
	static Map<String, Object> data;

	static void register() {
		AppServer.route("/ksapps/feedback/complain.jsp", SupportEndpoints::complain);
		AppServer.route("/webservice/usernotify.jsp", SupportEndpoints::userNotify);
		AppServer.route("/ksapps/kslog/active.jsp", SupportEndpoints::activate);
		AppServer.route("/ksapps/kslog/use.jsp", SupportEndpoints::use);
		AppServer.route("/ksapps/kslog/i.jsp", SupportEndpoints::inviteLog);
		AppServer.route("/webservice/sinaweibo.jsp", SupportEndpoints::microblogs);
		AppServer.route("/webservice/webviewCount.jsp", r -> count("webview:" + r.param("url")));
		AppServer.route("/webservice/pageCount.jsp", SupportEndpoints::pageCount);
		AppServer.route("/webservice/shareCount.jsp",
				r -> count("share:" + r.param("assettype") + "_" + r.param("assetid") + ":" + r.param("sharetype")));
		AppServer.route("/webservice/epgDetail.jsp",
				r -> count("epg:" + r.param("type") + ":" + r.param("assettype") + "_" + r.param("assetid")));
		AppServer.route("/webservice/exchange.jsp", SupportEndpoints::exchange);
		AppServer.route("/wangpiao/citylist.jsp", SupportEndpoints::cities);
		AppServer.route("/ksapps/tips/prepaid.jsp", SupportEndpoints::page);
		AppServer.route("/ksapps/tips/offline.jsp", SupportEndpoints::page);
		AppServer.route("/wangpiao/film.jsp", SupportEndpoints::page);
		AppServer.routePrefix("/ads/", SupportEndpoints::page);
	}

	@SuppressWarnings("unchecked")
	static synchronized Map<String, Object> data() throws IOException {
		if (data == null) {
			data = (Map<String, Object>) Catalog.data("support.json");
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(String key) throws IOException {
		return (List<Map<String, Object>>) (List<?>) data().get(key);
	}

	static String str(Object o) {
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return o == null ? "" : String.valueOf(o);
	}

	static Response html(String title, String body) {
		String page = "<html><head><meta charset=\"utf-8\"><title>" + CatalogEndpoints.esc(title) + "</title></head><body>"
				+ body + "</body></html>";
		return new Response(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static synchronized Response count(String name) {
		counters.merge(name, 1, Integer::sum);
		return Response.text("ok");
	}

	// -- Feedback

	/**
	 * Wire-encoded JSON {complaincontent (URL-encoded UTF-8), appcode, complaintype 0-4, deviceid,
	 * ...}: kept and answered "ok"; unreadable bodies, an empty text or an unknown type are refused.
	 */
	static Response complain(Request r) throws Exception {
		Map<String, Object> c = Wire.jsonOrNull(r);
		if (c == null) {
			return Response.text("请求无法识别");
		}
		String content = URLDecoder.decode(str(c.get("complaincontent")), "UTF-8").trim();
		String type = str(c.get("complaintype"));
		if (content.isEmpty() || !type.matches("[0-4]")) {
			return Response.text("反馈内容不完整");
		}
		c.put("complaincontent", content);
		synchronized (complaints) {
			complaints.add(c);
		}
		return Response.text("ok");
	}

	// -- Notifications

	/**
	 * The newest notification of the package for this user (or for everyone), as
	 * {id, title, content, data: [{assetId, asseType, assetName, total, showTime}]} with the assets
	 * taken from the catalogue; an empty reply when there is none.
	 */
	static Response userNotify(Request r) throws IOException {
		String packageName = r.param("packagename");
		String user = r.param("usercode");
		count("usernotify:" + packageName);
		Map<String, Object> found = null;
		for (Map<String, Object> n : list("notifications")) {
			String to = str(n.get("usercode"));
			if (str(n.get("packagename")).equals(packageName) && (to.isEmpty() || to.equals(user))
					&& (found == null || ((Double) n.get("id")) > ((Double) found.get("id")))) {
				found = n;
			}
		}
		if (found == null) {
			return Response.text("");
		}
		List<Object> items = new ArrayList<>();
		for (Object id : (List<?>) found.get("assets")) {
			Catalog.Asset a = Catalog.get().find(((Double) id).longValue());
			String showTime = "";
			for (Catalog.Item item : a.items) {
				showTime = item.showTime == null ? "" : item.showTime;
			}
			items.add(Json.of("assetId", a.id, "asseType", a.assetType, "assetName", a.name,
					"total", String.valueOf(a.total), "showTime", showTime));
		}
		return Response.text(Json.write(Json.of("id", ((Double) found.get("id")).longValue(),
				"title", found.get("title"), "content", found.get("content"), "data", items)));
	}

	// -- Activation and usage

	/**
	 * appLogUrl: a known token answers with its record; otherwise the install gets a new numeric
	 * token. Reply {token, status (1 active)}; 400 without package or device.
	 */
	static synchronized Response activate(Request r) {
		String packageName = r.param("packagename", "GBK");
		String deviceId = r.param("deviceid", "GBK");
		if (packageName == null || packageName.isEmpty() || deviceId == null || deviceId.isEmpty()) {
			return Response.status(400);
		}
		Install in = installs.get(str(r.param("token", "GBK")));
		if (in == null) {
			in = new Install();
			in.token = String.valueOf(nextToken++);
			installs.put(in.token, in);
		}
		in.packageName = packageName;
		in.deviceId = deviceId;
		in.partner = r.param("partner", "GBK");
		in.model = r.param("model", "GBK");
		in.manufacturer = r.param("manufacturer", "GBK");
		in.version = r.param("version");
		in.uuid = r.param("uuid");
		in.mac = r.param("mac");
		return Response.text(Json.write(Json.of("token", in.token, "status", 1)));
	}

	/** appUseLogUrl: counts a use of the install with this uuid and answers the server time in ms. */
	static synchronized Response use(Request r) {
		String uuid = str(r.param("uuid"));
		for (Install in : installs.values()) {
			if (uuid.equals(in.uuid)) {
				in.uses++;
			}
		}
		return Response.text(String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * The invite log. action=invite: ic is the inviter's token; resultcode 0 when it is taken, 1
	 * when this install already entered one, 2 for an unknown code, 3 for its own code.
	 * action=share counts a "remove ad" share of the install. Reply {resultcode, resultmsg}.
	 */
	static synchronized Response inviteLog(Request r) {
		Install self = installs.get(str(r.param("token")));
		String action = str(r.param("action"));
		int code;
		String msg;
		if ("share".equals(action)) {
			if (self == null) {
				code = 2;
				msg = "未激活";
			} else {
				counters.merge("share:" + self.token, 1, Integer::sum);
				code = 0;
				msg = "ok";
			}
		} else if ("invite".equals(action)) {
			String ic = str(r.param("ic"));
			if (self == null || !installs.containsKey(ic)) {
				code = 2;
				msg = "邀请码无效";
			} else if (ic.equals(self.token)) {
				code = 3;
				msg = "不能使用自己的邀请码";
			} else if (self.invitedBy != null) {
				code = 1;
				msg = "已经使用过邀请码";
			} else {
				self.invitedBy = ic;
				code = 0;
				msg = "邀请码提交成功";
			}
		} else {
			return Response.status(400);
		}
		return Response.text(Json.write(Json.of("resultcode", code, "resultmsg", msg)));
	}

	// -- Microblog feed

	static final int FEED_PAGE = 10;

	/**
	 * Posts from start (default 0), FEED_PAGE at a time, as
	 * microblogs[total]/microblog/{content_id, content_createtime, content_text, thumbnail_pic,
	 * original_pic, link, source, user_id, user_name, user_nickname, user_avatar}.
	 */
	static Response microblogs(Request r) throws IOException {
		List<Map<String, Object>> posts = list("microblogs");
		int start;
		try {
			start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
		} catch (NumberFormatException e) {
			return Response.status(400);
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<microblogs total=\"")
				.append(posts.size()).append("\">");
		for (int i = Math.max(start, 0); i < Math.min(posts.size(), start + FEED_PAGE); i++) {
			Map<String, Object> p = posts.get(i);
			b.append("<microblog>");
			tag(b, "content_id", p.get("content_id"));
			tag(b, "content_createtime", p.get("created"));
			tag(b, "content_text", p.get("text"));
			tag(b, "thumbnail_pic", p.get("thumbnail_pic"));
			tag(b, "original_pic", p.get("original_pic"));
			tag(b, "link", "http://m.videoshare.example/weibo/" + str(p.get("content_id")));
			tag(b, "source", p.get("source"));
			tag(b, "user_id", p.get("user_id"));
			tag(b, "user_name", p.get("user_name"));
			tag(b, "user_nickname", p.get("user_nickname"));
			tag(b, "user_avatar", p.get("user_avatar"));
			b.append("</microblog>");
		}
		return Response.xml(b.append("</microblogs>").toString());
	}

	static void tag(StringBuilder b, String name, Object value) {
		b.append('<').append(name).append('>').append(CatalogEndpoints.esc(str(value))).append("</").append(name).append('>');
	}

	// -- Pages

	/** The statistics page the app opens hidden; counts a hit of the package. */
	static Response pageCount(Request r) {
		count("page:" + r.param("packagename"));
		return html("统计", "ok");
	}

	/**
	 * The exchange page: the apps whose category is in c (all when c is empty), in the colours bc
	 * and tc; 403 without an app key.
	 */
	static Response exchange(Request r) throws IOException {
		if (str(r.param("appkey")).isEmpty() || "null".equals(r.param("appkey"))) {
			return Response.status(403);
		}
		List<String> categories = new ArrayList<>();
		for (String c : str(r.param("c")).split(",")) {
			if (!c.trim().isEmpty()) {
				categories.add(c.trim());
			}
		}
		StringBuilder b = new StringBuilder("<div style=\"background:#").append(CatalogEndpoints.esc(str(r.param("bc"))))
				.append(";color:#").append(CatalogEndpoints.esc(str(r.param("tc")))).append("\"><ul>");
		for (Map<String, Object> app : list("exchangeApps")) {
			if (categories.isEmpty() || categories.contains(str(app.get("category")))) {
				b.append("<li><a href=\"").append(CatalogEndpoints.esc(str(app.get("downloadurl")))).append("\">")
						.append(CatalogEndpoints.esc(str(app.get("name")))).append("</a> ").append(CatalogEndpoints.esc(str(app.get("description"))))
						.append("</li>");
			}
		}
		return html("软件推荐", b.append("</ul></div>").toString());
	}

	/** Cities where the film FilmInfoID plays, each linking to the film page for that city. */
	static Response cities(Request r) throws IOException {
		String film = str(r.param("FilmInfoID"));
		if (film.isEmpty()) {
			return Response.status(400);
		}
		StringBuilder b = new StringBuilder("<ul>");
		for (Object city : (List<?>) data().get("cities")) {
			b.append("<li><a href=\"http://w.tvportal.example/wangpiao/film.jsp?FilmInfoID=").append(CatalogEndpoints.esc(film))
					.append("&amp;city=").append(CatalogEndpoints.esc(str(city))).append("\">").append(CatalogEndpoints.esc(str(city))).append("</a></li>");
		}
		return html("选择城市", b.append("</ul>").toString());
	}

	/** A page of support.json's "pages", by path; 404 for others. */
	@SuppressWarnings("unchecked")
	static Response page(Request r) throws IOException {
		Map<String, Object> p = (Map<String, Object>) ((Map<String, Object>) data().get("pages")).get(r.path);
		if (p == null) {
			return Response.status(404);
		}
		String body = "<h3>" + CatalogEndpoints.esc(str(p.get("title"))) + "</h3><p>" + CatalogEndpoints.esc(str(p.get("body"))) + "</p>";
		if (p.get("link") != null) {
			body += "<a href=\"" + CatalogEndpoints.esc(str(p.get("link"))) + "\">详情</a>";
		}
		return html(str(p.get("title")), body);
	}
}
