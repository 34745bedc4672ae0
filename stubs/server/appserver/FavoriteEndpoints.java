package appserver;

import appserver.AppServer.Request;
import appserver.AppServer.Response;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites ("追剧") of each user: the favourite servlet (actions synupdate, synfavorite, add, del,
 * update; replies in the wire encoding) and the cloud folders (directory.jsp lists a user's folders,
 * directoryAssets.jsp the assets of one). Every user has one folder holding his favourites.
 * Starting state from stubs/server/data/favorites.json: per user the favourites with the number of
 * episodes the user has seen; an asset with more episodes than that counts as updated.
 */
public class FavoriteEndpoints {

	/** One favourite: the asset, when it was added, and how many of its episodes the user has seen. */
	static class Favorite {
		long assetId;
		String assetType;
		long added;
		int seen;
	}

	private static Map<String, Map<Long, Favorite>> store;

	static void register() {
		AppServer.route("/ksapps/favorite/favorite.jsp", FavoriteEndpoints::favorite);
		AppServer.route("/ksapps/favorite/directory.jsp", FavoriteEndpoints::directories);
		AppServer.route("/ksapps/favorite/directoryAssets.jsp", FavoriteEndpoints::directoryAssets);
	}

	@SuppressWarnings("unchecked")
	static synchronized Map<Long, Favorite> of(String user) {
		if (store == null) {
			store = new LinkedHashMap<>();
			Map<String, Object> all = (Map<String, Object>) Catalog.data("favorites.json");
			for (Map.Entry<String, Object> e : all.entrySet()) {
				Map<Long, Favorite> favs = new LinkedHashMap<>();
				for (Object o : (List<Object>) e.getValue()) {
					Map<String, Object> m = (Map<String, Object>) o;
					Favorite f = new Favorite();
					f.assetId = ((Number) m.get("assetId")).longValue();
					f.assetType = (String) m.get("assetType");
					f.added = ((Number) m.get("added")).longValue();
					f.seen = ((Number) m.get("seen")).intValue();
					favs.put(f.assetId, f);
				}
				store.put(e.getKey(), favs);
			}
		}
		return store.computeIfAbsent(user, u -> new LinkedHashMap<>());
	}

	/** Episodes an asset has now (1 for a movie). */
	static int episodes(Catalog.Asset a) {
		return a.playable().size();
	}

	static synchronized void add(String user, long assetId, String assetType) {
		Catalog.Asset a = Catalog.get().find(assetId, assetType);
		if (a == null || of(user).containsKey(assetId)) {
			return;
		}
		Favorite f = new Favorite();
		f.assetId = assetId;
		f.assetType = assetType;
		f.added = System.currentTimeMillis();
		f.seen = episodes(a);
		of(user).put(assetId, f);
	}

	static Response favorite(Request r) throws Exception {
		String user = r.param("username");
		String action = r.param("action");
		if (user == null || user.trim().isEmpty() || UserStore.find(user) == null) {
			return Response.status(403);
		}
		if ("synupdate".equals(action)) {
			int updated = 0;
			synchronized (FavoriteEndpoints.class) {
				for (Favorite f : of(user).values()) {
					Catalog.Asset a = Catalog.get().find(f.assetId);
					if (a != null && episodes(a) > f.seen) {
						updated++;
					}
				}
			}
			return Response.text(String.valueOf(updated));
		}
		if ("add".equals(action)) {
			long id = Long.parseLong(r.param("assetid"));
			String type = r.param("assettype");
			if (Catalog.get().find(id, type) == null) {
				return Wire.reply(Json.of("resultCode", 0));
			}
			add(user, id, type);
			return Wire.reply(Json.of("resultCode", 1));
		}
		if ("del".equals(action)) {
			synchronized (FavoriteEndpoints.class) {
				for (String[] entry : entries(r.param("assetstrs"))) {
					of(user).remove(Long.parseLong(entry[0]));
				}
			}
			return Wire.reply(list(user));
		}
		if ("synfavorite".equals(action)) {
			// Changes made while offline: optaction 1 added, 2 deleted.
			for (String[] entry : entries(r.param("assetstrs"))) {
				if (entry.length < 3) {
					continue;
				}
				if ("1".equals(entry[2])) {
					add(user, Long.parseLong(entry[0]), entry[1]);
				} else if ("2".equals(entry[2])) {
					synchronized (FavoriteEndpoints.class) {
						of(user).remove(Long.parseLong(entry[0]));
					}
				}
			}
			return Wire.reply(list(user));
		}
		if ("update".equals(action)) {
			synchronized (FavoriteEndpoints.class) {
				Favorite f = of(user).get(Long.parseLong(r.param("assetid")));
				Catalog.Asset a = Catalog.get().find(Long.parseLong(r.param("assetid")));
				if (f != null && a != null) {
					f.seen = episodes(a);
				}
			}
			return Response.text("ok");
		}
		return Response.status(400);
	}

	/** "id$type$optaction,id$type,..." split into its entries. */
	static List<String[]> entries(String assetStrs) {
		List<String[]> out = new ArrayList<>();
		if (assetStrs != null) {
			for (String s : assetStrs.split(",")) {
				if (!s.trim().isEmpty()) {
					out.add(s.trim().split("\\$"));
				}
			}
		}
		return out;
	}

	/** The user's favourites as the client reads them; names GBK URL-encoded. */
	static synchronized List<Object> list(String user) throws Exception {
		List<Object> out = new ArrayList<>();
		for (Favorite f : of(user).values()) {
			Catalog.Asset a = Catalog.get().find(f.assetId);
			if (a == null) {
				continue;
			}
			boolean updated = episodes(a) > f.seen;
			out.add(Json.of("assetId", a.id, "assetName", UserStore.gbk(a.name), "asseType", a.assetType, "assetKey", a.key(),
					"imageUrl", a.imageUrl(), "bigImageUrl", a.bigImageUrl(), "vote", a.goodRate(), "origin", UserStore.gbk(a.origin),
					"status", 0, "optAction", 0, "isUpdate", updated ? 1 : 0, "sort", f.added, "category", UserStore.gbk(a.category),
					"total", a.total, "finished", a.isFinished));
		}
		return out;
	}

	// -- Cloud folders (form posts, plain JSON)

	/** The folder id of a user: one folder per user. */
	static long folderId(String user) {
		return (user.hashCode() & 0x7fffffffL) + 1;
	}

	/** The user name of a folder post: GBK URL-encoded by the app before the form encoding. */
	static String folderUser(Request r) throws Exception {
		String encoded = r.param("username", "GBK");
		return encoded == null ? null : URLDecoder.decode(encoded, "GBK");
	}

	static Response directories(Request r) throws Exception {
		String user = folderUser(r);
		if (!"select".equals(r.param("action")) || user == null || UserStore.find(user) == null) {
			return Response.status(400);
		}
		List<Object> out = new ArrayList<>();
		synchronized (FavoriteEndpoints.class) {
			Map<Long, Favorite> favs = of(user);
			long created = Long.MAX_VALUE;
			for (Favorite f : favs.values()) {
				created = Math.min(created, f.added);
			}
			if (created == Long.MAX_VALUE) {
				created = System.currentTimeMillis();
			}
			out.add(Json.of("id", folderId(user), "directoryname", UserStore.gbk("我的追剧"), "usercode", UserStore.gbk(user),
					"createtime", time(created), "sharetime", "", "hotcount", 0, "isshare", 0, "count", favs.size()));
		}
		return json(out);
	}

	static Response directoryAssets(Request r) throws Exception {
		String user = folderUser(r);
		if (!"select".equals(r.param("action")) || user == null || UserStore.find(user) == null) {
			return Response.status(400);
		}
		List<Object> out = new ArrayList<>();
		if (String.valueOf(folderId(user)).equals(r.param("directoryid"))) {
			synchronized (FavoriteEndpoints.class) {
				int position = 0;
				for (Favorite f : of(user).values()) {
					Catalog.Asset a = Catalog.get().find(f.assetId);
					if (a == null) {
						continue;
					}
					Catalog.Item latest = a.latest();
					List<String> codes = a.sourceCodes(Catalog.get().sites);
					String playUrl = latest == null || codes.isEmpty() ? "" : Catalog.get().site(codes.get(0)).pageUrl(latest.itemId);
					out.add(Json.of("assetid", a.id, "assetname", UserStore.gbk(a.name), "reservedstr1", UserStore.gbk(a.category),
							"singer", UserStore.gbk(a.actors == null ? "" : a.actors), "assettype", Integer.parseInt(a.assetType),
							"idx", latest == null ? 0 : latest.idx, "topsort", position++, "alanguage", 0, "reservedint1", a.total,
							"acount", a.clickTotal, "addtimestamp", f.added, "lastmodify", f.added, "createtime", time(f.added),
							"playurl", playUrl, "resourcescode", String.join(",", codes), "oplusphoto", a.bigImageUrl()));
				}
			}
		}
		return json(out);
	}

	static Response json(Object value) {
		return new Response(200, "application/json; charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}
