package appserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The catalogue the server holds, read from stubs/server/data/catalog.json: play sites, service
 * lines, assets (series, shows, movies) with their playable items, and live channels. Other endpoint
 * classes look assets up here (find, item) and record votes on them (Asset.vote).
 *
 * Index model (the documents of the select endpoint): one main document per asset (type "0",
 * idx 0, key "{id}_0") and, for series and shows, one document per episode (type "1", idx n,
 * key "{id}_{n}", its own itemId; shows also carry showTime). All documents of an asset share its id.
 */
public class Catalog {

	/** Where the catalogue's image paths are served (common.AppConfig.imageServerUrl). */
	public static final String IMAGE_BASE = "http://w.tvportal.example/images/";

	/** Host of the play pages and media files. */
	public static final String MEDIA_BASE = "http://www.player.example/";

	public static class Site {
		public String code, name, filetype, match, media;
		public int priority, hd, ipad, segments;

		/** Play page of an item on this site. */
		public String pageUrl(long itemId) {
			return match + itemId + ".html";
		}

		/** Media files an item's play page resolves to. */
		public List<String> mediaUrls(long itemId) {
			List<String> urls = new ArrayList<>();
			if (segments <= 1) {
				urls.add(MEDIA_BASE + "media/" + itemId + "." + media);
			} else {
				for (int n = 1; n <= segments; n++) {
					urls.add(MEDIA_BASE + "media/" + itemId + "_" + n + "." + media);
				}
			}
			return urls;
		}
	}

	public static class Line {
		public String name, entrance;
		public int status;
	}

	public static class Channel {
		public String tvcode, tvname;
		public List<Integer> bitrates = new ArrayList<>();

		public String playUrl(int bitrate) {
			return MEDIA_BASE + "live/" + tvcode + "_" + bitrate + ".m3u8";
		}
	}

	/** A playable unit: an episode of a series or show, or the movie itself (idx 0). */
	public static class Item {
		public Asset asset;
		public long itemId;
		public int idx;
		public String name, showTime, date;
		public List<String> sources = new ArrayList<>();

		public String key() {
			return asset.id + "_" + idx;
		}
	}

	public static class Asset {
		public long id;
		public String assetType, name, pinyin, category, origin, director, actors, introduction;
		public int origintype, platform, year, isFinished, total, score;
		public double sortrate;
		public long clickTotal;
		public int goodVoters, badVoters;
		/** The movie's own playable item, or null for series and shows. */
		public Item self;
		/** Episodes in idx order; empty for movies. */
		public List<Item> items = new ArrayList<>();

		public String key() {
			return id + "_0";
		}

		public boolean isMovie() {
			return self != null;
		}

		/** Episodes, or the movie itself. */
		public List<Item> playable() {
			if (self != null) {
				List<Item> one = new ArrayList<>();
				one.add(self);
				return one;
			}
			return items;
		}

		public Item item(long itemId) {
			for (Item i : playable()) {
				if (i.itemId == itemId) {
					return i;
				}
			}
			return null;
		}

		public Item episode(int idx) {
			for (Item i : items) {
				if (i.idx == idx) {
					return i;
				}
			}
			return null;
		}

		public String photoPath() {
			return "poster/" + id + ".png";
		}

		public String thumbPath() {
			return "thumb/" + id + ".png";
		}

		public String smallPath() {
			return "small/" + id + ".png";
		}

		/** Absolute thumbnail address (favourite and history lists). */
		public String imageUrl() {
			return IMAGE_BASE + thumbPath();
		}

		/** Absolute poster address. */
		public String bigImageUrl() {
			return IMAGE_BASE + photoPath();
		}

		/** Share of good votes, 0..1. */
		public synchronized double goodRate() {
			int all = goodVoters + badVoters;
			return all == 0 ? 0 : Math.round(goodVoters * 100.0 / all) / 100.0;
		}

		public synchronized void vote(boolean good) {
			if (good) {
				goodVoters++;
			} else {
				badVoters++;
			}
		}

		/** Site codes the asset can be played from, in the order of the site list. */
		public List<String> sourceCodes(List<Site> sites) {
			List<String> codes = new ArrayList<>();
			for (Site s : sites) {
				for (Item i : playable()) {
					if (i.sources.contains(s.code) && !codes.contains(s.code)) {
						codes.add(s.code);
					}
				}
			}
			return codes;
		}

		public Item latest() {
			return items.isEmpty() ? self : items.get(items.size() - 1);
		}
	}

	private static Catalog instance;

	public final List<Site> sites = new ArrayList<>();
	public final List<Line> lines = new ArrayList<>();
	public final List<Asset> assets = new ArrayList<>();
	public final List<Channel> channels = new ArrayList<>();

	/** The catalogue read from the data folder, stubs/server/data. */
	@SuppressWarnings("unchecked")
	public static synchronized Catalog get() {
		if (instance == null) {
			instance = load((Map<String, Object>) data("catalog.json"));
		}
		return instance;
	}

	public static Path dataDir() {
		return Paths.get("stubs/server/data");
	}

	/** A JSON file of the data folder, parsed. */
	static Object data(String file) {
		try {
			return Json.parse(new String(Files.readAllBytes(dataDir().resolve(file)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static Catalog load(Map<String, Object> root) {
		Catalog c = new Catalog();
		for (Object o : (List<Object>) root.get("sites")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Site s = new Site();
			s.code = str(m, "code");
			s.name = str(m, "name");
			s.filetype = str(m, "filetype");
			s.match = str(m, "match");
			s.media = str(m, "media");
			s.priority = num(m, "priority");
			s.hd = num(m, "hd");
			s.ipad = num(m, "ipad");
			s.segments = num(m, "segments");
			c.sites.add(s);
		}
		for (Object o : (List<Object>) root.get("lines")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Line l = new Line();
			l.name = str(m, "name");
			l.entrance = str(m, "entrance");
			l.status = num(m, "status");
			c.lines.add(l);
		}
		for (Object o : (List<Object>) root.get("assets")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Asset a = new Asset();
			a.id = num(m, "id");
			a.assetType = str(m, "assetType");
			a.name = str(m, "name");
			a.pinyin = str(m, "pinyin");
			a.category = str(m, "category");
			a.origin = str(m, "origin");
			a.director = str(m, "director");
			a.actors = str(m, "actors");
			a.introduction = str(m, "introduction");
			a.origintype = num(m, "origintype");
			a.platform = num(m, "platform");
			a.year = num(m, "year");
			a.isFinished = num(m, "isFinished");
			a.total = num(m, "total");
			a.score = num(m, "score");
			a.sortrate = ((Number) m.get("sortrate")).doubleValue();
			a.clickTotal = num(m, "clickTotal");
			a.goodVoters = num(m, "goodvoter");
			a.badVoters = num(m, "badvoter");
			if (m.containsKey("items")) {
				for (Object io : (List<Object>) m.get("items")) {
					Map<String, Object> im = (Map<String, Object>) io;
					Item i = item(a, im);
					i.idx = num(im, "idx");
					i.name = str(im, "name");
					i.showTime = str(im, "showTime");
					a.items.add(i);
				}
			} else {
				a.self = item(a, m);
				a.self.name = a.name;
			}
			c.assets.add(a);
		}
		for (Object o : (List<Object>) root.get("channels")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Channel ch = new Channel();
			ch.tvcode = str(m, "tvcode");
			ch.tvname = str(m, "tvname");
			for (Object b : (List<Object>) m.get("bitrates")) {
				ch.bitrates.add(((Number) b).intValue());
			}
			c.channels.add(ch);
		}
		return c;
	}

	@SuppressWarnings("unchecked")
	private static Item item(Asset a, Map<String, Object> m) {
		Item i = new Item();
		i.asset = a;
		i.itemId = ((Number) m.get("itemId")).longValue();
		i.date = str(m, "date");
		i.sources.addAll((List<String>) (List<?>) m.get("sources"));
		return i;
	}

	private static String str(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? null : v.toString();
	}

	private static int num(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? 0 : ((Number) v).intValue();
	}

	// -- Look-ups for the endpoints

	public Asset find(long id) {
		for (Asset a : assets) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** The asset with this id and asset type ("10", "11", "12", ...); null if there is none. */
	public Asset find(long id, String assetType) {
		Asset a = find(id);
		return a != null && a.assetType.equals(assetType) ? a : null;
	}

	/** The playable item with this id, of any asset. */
	public Item item(long itemId) {
		for (Asset a : assets) {
			Item i = a.item(itemId);
			if (i != null) {
				return i;
			}
		}
		return null;
	}

	public Site site(String code) {
		for (Site s : sites) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}

	/** The site whose play pages start the url. */
	public Site siteOf(String url) {
		for (Site s : sites) {
			if (url.startsWith(s.match)) {
				return s;
			}
		}
		return null;
	}

	public Line line(String entrance) {
		for (Line l : lines) {
			if (l.entrance.equalsIgnoreCase(entrance)) {
				return l;
			}
		}
		return null;
	}

	public Channel channel(String tvcode) {
		for (Channel c : channels) {
			if (c.tvcode.equals(tvcode)) {
				return c;
			}
		}
		return null;
	}

	// -- Index documents

	/** All index documents, main documents and episodes, in catalogue order. Built fresh, so votes show. */
	public List<Map<String, Object>> documents() {
		List<Map<String, Object>> docs = new ArrayList<>();
		for (Asset a : assets) {
			docs.add(document(a, null));
			for (Item i : a.items) {
				docs.add(document(a, i));
			}
		}
		return docs;
	}

	/** The index document of an asset (item null) or of one of its episodes. */
	public Map<String, Object> document(Asset a, Item episode) {
		Map<String, Object> d = new LinkedHashMap<>();
		Item latest = a.latest();
		d.put("id", a.id);
		d.put("key", episode == null ? a.key() : episode.key());
		d.put("type", episode == null ? "0" : "1");
		d.put("idx", episode == null ? 0 : episode.idx);
		d.put("itemId", episode != null ? episode.itemId : a.self != null ? a.self.itemId : 0L);
		d.put("assetName", episode == null ? a.name : episode.name);
		d.put("assetType", a.assetType);
		d.put("category", a.category);
		d.put("origin", a.origin);
		d.put("origintype", a.origintype);
		d.put("platform", a.platform);
		d.put("personnel1", a.director);
		d.put("personnel2", a.actors);
		d.put("pinyin", a.pinyin);
		d.put("year", a.year);
		d.put("introduction", a.introduction);
		d.put("isFinished", a.isFinished);
		d.put("total", a.total);
		d.put("vote", a.goodRate());
		d.put("sortrate", a.sortrate);
		d.put("clickTotal", a.clickTotal);
		d.put("score", a.score);
		d.put("showTime", episode != null ? episode.showTime : null);
		d.put("lastmodifytimestamp", time(episode != null ? episode.date : latest != null ? latest.date : null));
		List<String> codes = episode == null ? a.sourceCodes(sites) : episode.sources;
		StringBuilder codeList = new StringBuilder();
		StringBuilder nameList = new StringBuilder();
		for (String code : codes) {
			codeList.append(code).append(',');
			nameList.append(site(code).name).append(',');
		}
		d.put("resourcesCode", codeList.toString());
		d.put("resourcesName", nameList.toString());
		d.put("oplusPhoto", a.photoPath());
		d.put("oplusThumb", a.thumbPath());
		d.put("smallPhoto", a.smallPath());
		d.put("updateinfo", updateInfo(a));
		return d;
	}

	private static String updateInfo(Asset a) {
		Item latest = a.latest();
		if (a.isMovie() || latest == null) {
			return null;
		}
		if ("12".equals(a.assetType)) {
			return "更新至" + latest.showTime;
		}
		return a.isFinished == 1 ? "全" + a.total + "集" : "更新至第" + latest.idx + "集";
	}

	/** Midnight of a yyyy-MM-dd date in Beijing time, in ms; null for no date. */
	static Long time(String date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		try {
			return f.parse(date).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(date);
		}
	}
}
