package com.allavel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared steps of the settings, help and notification tests: waiting, direct calls to the server and its state. */
public class SupportTestSupport {

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** A GET straight to the server replacement, as another device would send it. */
	public static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static Object field(String name) throws Exception {
		// The server runs outside the test sandbox, in the system class loader.
		return ClassLoader.getSystemClassLoader().loadClass("appserver.SupportEndpoints").getField(name).get(null);
	}

	/** The feedback the server received. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> complaints() throws Exception {
		return (List<Map<String, Object>>) field("complaints");
	}

	/** A hit counter of the server ("webview:{url}", "share:{token}", ...), 0 when never hit. */
	@SuppressWarnings("unchecked")
	public static int counter(String name) throws Exception {
		Map<String, Integer> counters = (Map<String, Integer>) field("counters");
		synchronized (ClassLoader.getSystemClassLoader().loadClass("appserver.SupportEndpoints")) {
			Integer n = counters.get(name);
			return n == null ? 0 : n;
		}
	}
}
