/*
 * Registers request handlers with AppServer and answers them from the shared Catalog.get() data,
 * writing XML, JSON, HTML, playlist or binary bodies, and giving 404 where an id, site or file is
 * not found. Besides the fixed paths and prefixes, register() adds one prefix route per site,
 * taken from the path part of that site's match URL. A play page URL is the site's match followed
 * by an item id and ".html". pageItem, which flvcat and playPage both use, accepts such a URL only
 * when the item lists that site among its sources. Vote counts are read while holding the asset's
 * lock.
 */
package appserver;

import appserver.AppServer.Request;
import appserver.AppServer.Response;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The catalogue's endpoints: the index (select), play details, the video parser (flvcat), episode
 * play lists, service lines, site rules, images, media files, live streams and the service-line probe.
 */
public class CatalogEndpoints {

	static void register() {
		AppServer.route("/solr/spiderSchemaIndex/select/", CatalogEndpoints::select);
		AppServer.route("/solr/spiderSchemaIndex/select", CatalogEndpoints::select);
		AppServer.route("/webservice/playdetail_new.jsp", CatalogEndpoints::playDetail);
		AppServer.route("/flvcatServlet", CatalogEndpoints::flvcat);
		AppServer.route("/webservice/assetdetail_playurllist.jsp", CatalogEndpoints::episodes);
		AppServer.route("/webservice/serviceconfig.jsp", CatalogEndpoints::serviceConfig);
		AppServer.route("/webservice/siteconfig.jsp", CatalogEndpoints::siteConfig);
		AppServer.route("/test.jsp", CatalogEndpoints::probe);
		AppServer.routePrefix("/images/", CatalogEndpoints::image);
		AppServer.routePrefix("/media/", CatalogEndpoints::media);
		AppServer.routePrefix("/live/", CatalogEndpoints::live);
		for (Catalog.Site site : Catalog.get().sites) {
			AppServer.routePrefix(site.match.substring(site.match.indexOf('/', 7)), CatalogEndpoints::playPage);
		}
	}

	// -- Index

	/** q, fq (repeated, all must match), sort, start, rows; a malformed query or unknown field gives 400. */
	static Response select(Request r) {
		List<IndexQuery.Node> filters = new ArrayList<>();
		List<Map<String, Object>> hits = new ArrayList<>();
		int start, rows;
		try {
			String q = r.param("q");
			filters.add(IndexQuery.parse(q == null || q.trim().isEmpty() ? "*:*" : q));
			for (String fq : r.params("fq")) {
				filters.add(IndexQuery.parse(fq));
			}
			start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start").trim());
			rows = r.param("rows") == null ? 10 : Integer.parseInt(r.param("rows").trim());
			for (Map<String, Object> doc : Catalog.get().documents()) {
				boolean all = true;
				for (IndexQuery.Node f : filters) {
					all &= f.matches(doc);
				}
				if (all) {
					hits.add(doc);
				}
			}
			hits.sort(IndexQuery.sort(r.param("sort")));
		} catch (IllegalArgumentException e) {
			return new Response(400, "text/plain; charset=UTF-8", e.getMessage().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n");
		b.append("<lst name=\"responseHeader\"><int name=\"status\">0</int><int name=\"QTime\">0</int></lst>\n");
		b.append("<result name=\"response\" numFound=\"").append(hits.size()).append("\" start=\"").append(start).append("\">\n");
		for (int k = Math.max(start, 0); k < hits.size() && k < start + rows; k++) {
			b.append("<doc>");
			for (Map.Entry<String, Object> f : hits.get(k).entrySet()) {
				Object v = f.getValue();
				if (v == null || "".equals(v)) {
					continue;
				}
				String tag = v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Double ? "double" : "str";
				b.append('<').append(tag).append(" name=\"").append(f.getKey()).append("\">").append(esc(v.toString()))
						.append("</").append(tag).append('>');
			}
			b.append("</doc>\n");
		}
		b.append("</result>\n</response>\n");
		return Response.xml(b.toString());
	}

	// -- Play details

	/** type, id[, iid]: the play pages of the asset's item (a series without iid: its first episode) and its votes. */
	static Response playDetail(Request r) {
		Catalog c = Catalog.get();
		Catalog.Asset a = c.find(Long.parseLong(r.param("id")), r.param("type"));
		if (a == null || a.playable().isEmpty()) {
			return Response.status(404);
		}
		Catalog.Item item = r.param("iid") != null ? a.item(Long.parseLong(r.param("iid"))) : a.playable().get(0);
		if (item == null) {
			return Response.status(404);
		}
		List<Catalog.Site> sites = new ArrayList<>();
		for (String code : item.sources) {
			sites.add(c.site(code));
		}
		if ("1".equals(r.param("priority"))) {
			sites.sort((x, y) -> y.hd - x.hd);
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DOCUMENT><asset>");
		synchronized (a) {
			b.append("<goodrate>").append(a.goodRate()).append("</goodrate>");
			b.append("<badvoter>").append(a.badVoters).append("</badvoter>");
			b.append("<goodvoter>").append(a.goodVoters).append("</goodvoter>");
		}
		b.append("<playurls>");
		for (Catalog.Site s : sites) {
			b.append("<playurl><resourcecode>").append(esc(s.code)).append("</resourcecode><hd>").append(s.hd)
					.append("</hd><ipad>").append(s.ipad).append("</ipad><url>").append(esc(s.pageUrl(item.itemId)))
					.append("</url></playurl>");
		}
		b.append("</playurls></asset></DOCUMENT>\n");
		return Response.xml(b.toString());
	}

	/** url (a play page), hd: the media files the page plays; 404 for a page the catalogue doesn't hold. */
	static Response flvcat(Request r) {
		String url = r.param("url");
		Catalog.Item item = pageItem(url);
		if (item == null) {
			return Response.status(404);
		}
		Catalog.Site s = Catalog.get().siteOf(url);
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DOCUMENT>");
		b.append("<resultcode>0</resultcode><filetype>").append(s.media).append("</filetype>");
		b.append("<videotype>").append("mp4".equals(s.media) ? 2 : 1).append("</videotype>");
		b.append("<isRealfilepath>1</isRealfilepath><referer>").append(esc(url)).append("</referer><valid>-1</valid>");
		b.append("<flvinfolist>");
		for (String m : s.mediaUrls(item.itemId)) {
			b.append("<flvurl>").append(esc(m)).append("</flvurl>");
		}
		b.append("</flvinfolist></DOCUMENT>\n");
		return Response.xml(b.toString());
	}

	/** The item a play page shows, if its site lists it among the item's sources. */
	static Catalog.Item pageItem(String url) {
		Catalog c = Catalog.get();
		Catalog.Site s = url == null ? null : c.siteOf(url);
		if (s == null || !url.endsWith(".html")) {
			return null;
		}
		try {
			Catalog.Item item = c.item(Long.parseLong(url.substring(s.match.length(), url.length() - 5)));
			return item != null && item.sources.contains(s.code) ? item : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A play page itself, for a player that opens it: a small HTML page naming the item. */
	static Response playPage(Request r) {
		Catalog.Item item = pageItem("http://" + r.host + r.path);
		if (item == null) {
			return Response.status(404);
		}
		Response res = new Response(200, "text/html; charset=UTF-8", ("<html><head>\n<title>" + esc(item.asset.name)
				+ "</title>\n</head><body>" + esc(item.name) + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return res;
	}

	/** assetid, assettype, resourceCode, hd: [{OplusPhoto, itemId, idx, playUrl}] of the episodes on that site. */
	static Response episodes(Request r) {
		Catalog c = Catalog.get();
		Catalog.Asset a = c.find(Long.parseLong(r.param("assetid")), r.param("assettype"));
		Catalog.Site s = c.site(r.param("resourceCode"));
		if (a == null || s == null) {
			return Response.status(404);
		}
		int hd = r.param("hd") == null ? -1 : Integer.parseInt(r.param("hd"));
		List<Object> list = new ArrayList<>();
		if (hd < 0 || hd == s.hd || s.filetype.startsWith(hd == 1 ? "flv" : hd == 2 ? "mp4" : "m3u8")) {
			for (Catalog.Item i : a.playable()) {
				if (i.sources.contains(s.code)) {
					list.add(Json.of("OplusPhoto", a.bigImageUrl(), "itemId", (double) i.itemId, "idx", (double) i.idx,
							"playUrl", s.pageUrl(i.itemId)));
				}
			}
		}
		return Response.text(Json.write(list));
	}

	// -- Service lines and site rules

	static Response serviceConfig(Request r) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DOCUMENT><serviceconfig>");
		for (Catalog.Line l : Catalog.get().lines) {
			b.append("<service><name>").append(esc(l.name)).append("</name><entrance>").append(esc(l.entrance))
					.append("</entrance><status>").append(l.status).append("</status></service>");
		}
		b.append("</serviceconfig></DOCUMENT>\n");
		return Response.xml(b.toString());
	}

	static Response siteConfig(Request r) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DOCUMENT><sites>");
		for (Catalog.Site s : Catalog.get().sites) {
			b.append("<site><code>").append(esc(s.code)).append("</code><name>").append(esc(s.name))
					.append("</name><filetype>").append(esc(s.filetype)).append("</filetype><priority>")
					.append(s.priority).append("</priority><urlrules><match>").append(esc(s.match))
					.append("</match></urlrules></site>");
		}
		b.append("</sites></DOCUMENT>\n");
		return Response.xml(b.toString());
	}

	/** A service line answers the probe (200); any other host doesn't (404). */
	static Response probe(Request r) {
		String host = r.host == null ? "" : r.host.replaceAll(":\\d+$", "");
		return Catalog.get().line(host) != null ? Response.text("ok") : Response.status(404);
	}

	// -- Files

	/** Every image path is answered with the placeholder picture of the data folder. */
	static Response image(Request r) throws Exception {
		return new Response(200, "image/png", Files.readAllBytes(Catalog.dataDir().resolve("placeholder.png")));
	}

	/** /media/{itemId}.mp4 or /media/{itemId}_{n}.flv of an item on a site that serves that file. */
	static Response media(Request r) {
		String name = r.path.substring("/media/".length());
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return Response.status(404);
		}
		String ext = name.substring(dot + 1);
		String[] parts = name.substring(0, dot).split("_");
		try {
			Catalog.Item item = Catalog.get().item(Long.parseLong(parts[0]));
			if (item != null) {
				for (String code : item.sources) {
					Catalog.Site s = Catalog.get().site(code);
					if (s.mediaUrls(item.itemId).contains(Catalog.MEDIA_BASE + "media/" + name)) {
						int segment = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
						return "mp4".equals(ext) ? new Response(200, "video/mp4", MediaFiles.mp4(item.itemId))
								: new Response(200, "video/x-flv", MediaFiles.flv(item.itemId, segment));
					}
				}
			}
		} catch (NumberFormatException e) {
			// no such file
		}
		return Response.status(404);
	}

	/** /live/{tvcode}_{bitrate}.m3u8: a live playlist of the channel; /live/{tvcode}_{bitrate}/{n}.ts: its segments. */
	static Response live(Request r) {
		String name = r.path.substring("/live/".length());
		String stream = name.endsWith(".m3u8") ? name.substring(0, name.length() - 5) : name.substring(0, Math.max(name.indexOf('/'), 0));
		int cut = stream.lastIndexOf('_');
		Catalog.Channel ch = cut < 0 ? null : Catalog.get().channel(stream.substring(0, cut));
		if (ch == null || !ch.bitrates.contains(Integer.valueOf(stream.substring(cut + 1)))) {
			return Response.status(404);
		}
		long seq = System.currentTimeMillis() / 10000;
		if (name.endsWith(".m3u8")) {
			StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
			b.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
			for (long n = seq; n < seq + 3; n++) {
				b.append("#EXTINF:10.0,\n").append(stream).append('/').append(n).append(".ts\n");
			}
			return new Response(200, "application/vnd.apple.mpegurl", b.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		if (!name.endsWith(".ts")) {
			return Response.status(404);
		}
		return new Response(200, "video/mp2t", MediaFiles.ts(200));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
