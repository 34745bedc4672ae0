package appserver;

import appserver.AppServer.Request;
import appserver.AppServer.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The download area's endpoints, on the data of stubs/server/data/downloads.json: the app family
 * list, the APK files of the family apps and the games, the game centre page, the download tips and
 * the offline statistics upload (kept in memory as they arrive).
 */
public class DownloadEndpoints {

	static final String APK_BASE = "http://www.appdownloads.example/apk/";

	/** Offline statistics received: one map per upload, its "offlinedr" parsed into "records". */
	public static final List<Map<String, Object>> offlineUploads = Collections.synchronizedList(new ArrayList<>());

	private static Map<String, Object> data;

	static void register() {
		AppServer.route("/ksapps/family/apps.jsp", DownloadEndpoints::family);
		AppServer.route("/ksapps/games/list.jsp", DownloadEndpoints::games);
		AppServer.route("/ksapps/tips/serviceTips.jsp", DownloadEndpoints::serviceTips);
		AppServer.route("/ksapps/tips/pageTips.jsp", DownloadEndpoints::pageTips);
		AppServer.route("/webservice/offlineDownload.jsp", DownloadEndpoints::offlineDownload);
		AppServer.routePrefix("/apk/", DownloadEndpoints::apk);
	}

	@SuppressWarnings("unchecked")
	static synchronized Map<String, Object> data() throws IOException {
		if (data == null) {
			data = (Map<String, Object>) Catalog.data("downloads.json");
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(String key) throws IOException {
		return (List<Map<String, Object>>) (List<?>) data().get(key);
	}

	/** packagename: the apps of the family, all of them when it is empty. */
	static Response family(Request r) throws IOException {
		String pkg = r.param("packagename");
		List<Object> apps = new ArrayList<>();
		for (Map<String, Object> app : list("family")) {
			if (pkg == null || pkg.isEmpty() || pkg.equals(app.get("packagename"))) {
				apps.add(app);
			}
		}
		return Response.text(Json.write(apps));
	}

	/** The game centre page: one download link per game, in the app's kuaishou:// form. */
	static Response games(Request r) throws IOException {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>游戏</title></head><body><ul>");
		for (Map<String, Object> g : list("games")) {
			b.append("<li><a href=\"").append(gameLink(g)).append("\">").append(g.get("name")).append("</a></li>");
		}
		b.append("</ul></body></html>");
		return new Response(200, "text/html; charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String gameLink(Map<String, Object> g) throws IOException {
		return "kuaishou://game/downloadapp@gameName=" + URLEncoder.encode((String) g.get("name"), "UTF-8")
				+ "|downloadurl=" + APK_BASE + g.get("apk") + "|gamepic=" + g.get("pic");
	}

	/** /apk/{name}.apk of a family app or a game: a package naming the app and its version. */
	static Response apk(Request r) throws IOException {
		String name = r.path.substring("/apk/".length());
		for (Map<String, Object> app : list("family")) {
			if (((String) app.get("downloadurl")).endsWith("/" + name)) {
				return apkFile(app.get("packagename") + "\n" + app.get("appname") + "\n" + app.get("versionname") + "\n");
			}
		}
		for (Map<String, Object> g : list("games")) {
			if (name.equals(g.get("apk"))) {
				return apkFile(g.get("name") + "\n");
			}
		}
		return Response.status(404);
	}

	static Response apkFile(String info) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("assets/app.txt"));
			zip.write(info.getBytes(StandardCharsets.UTF_8));
			// 64 KB of data that does not compress, so a download runs in many reads
			zip.putNextEntry(new ZipEntry("assets/data.bin"));
			byte[] block = new byte[65536];
			new Random(info.hashCode()).nextBytes(block);
			zip.write(block);
		}
		return new Response(200, "application/vnd.android.package-archive", bytes.toByteArray());
	}

	/** packagename: the tip the data holds for that app; {} for an app it doesn't list. */
	static Response serviceTips(Request r) throws IOException {
		Object tips = tipsOf("serviceTips", r);
		return Response.text(Json.write(tips == null ? Json.of() : Json.of("tips", tips)));
	}

	/** packagename: the tip and its page the data holds for that app; {} for an app it doesn't list. */
	static Response pageTips(Request r) throws IOException {
		Object tips = tipsOf("pageTips", r);
		return Response.text(Json.write(tips == null ? Json.of() : tips));
	}

	@SuppressWarnings("unchecked")
	static Object tipsOf(String key, Request r) throws IOException {
		return ((Map<String, Object>) data().get(key)).get(r.param("packagename"));
	}

	/**
	 * The wire-encoded JSON {username, platform, appcode, deviceid, mac, offlinedr "key=count;..."}
	 * of an upload (a field the device could not tell is left out); 400 without readable records.
	 */
	static Response offlineDownload(Request r) {
		Map<String, Object> upload = Wire.jsonOrNull(r);
		if (upload == null) {
			return Response.status(400);
		}
		if (!(upload.get("offlinedr") instanceof String)) {
			return Response.status(400);
		}
		Map<String, Object> records = new LinkedHashMap<>();
		for (String pair : ((String) upload.get("offlinedr")).split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					records.put(pair.substring(0, eq), Integer.valueOf(pair.substring(eq + 1).trim()));
				} catch (NumberFormatException e) {
					return Response.status(400);
				}
			}
		}
		upload.put("records", records);
		offlineUploads.add(upload);
		return Response.text("ok");
	}
}
