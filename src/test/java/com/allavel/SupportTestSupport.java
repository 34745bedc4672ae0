package com.allavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.allavel.common.AppActiveUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Shared steps of the tests: waiting, direct calls to the server and its state. The server runs in
 * the test JVM outside the Robolectric sandbox, which loads its own copies of the appserver
 * classes; the server's data is reached through the classes of the system class loader, which
 * started it.
 */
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

	/** The next screen the activity started, waiting for it. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(activity).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return found[0];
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

	/** Where the server sends the browser on from this page (its redirect, not followed). */
	public static String redirectLocation(String url) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		page.setInstanceFollowRedirects(false);
		return page.getHeaderField("Location");
	}

	/** A class of the running server. */
	public static Class<?> serverClass(String className) throws Exception {
		return ClassLoader.getSystemClassLoader().loadClass("appserver." + className);
	}

	/** A static field of a server class. */
	public static Object serverField(String className, String field) throws Exception {
		java.lang.reflect.Field f = serverClass(className).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	/** A static method of the running server's class. */
	@SuppressWarnings("unchecked")
	public static <T> T server(String className, String method, Object... args) {
		try {
			Class<?> type = serverClass(className);
			for (Method m : type.getMethods()) {
				if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
					synchronized (type) {
						return (T) m.invoke(null, args);
					}
				}
			}
			throw new IllegalArgumentException(className + "." + method);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The feedback the server received. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> complaints() throws Exception {
		return (List<Map<String, Object>>) serverField("SupportEndpoints", "complaints");
	}

	/** A hit counter of the server ("webview:{url}", "share:{token}", ...), 0 when never hit. */
	@SuppressWarnings("unchecked")
	public static int counter(String name) throws Exception {
		Map<String, Integer> counters = (Map<String, Integer>) serverField("SupportEndpoints", "counters");
		synchronized (serverClass("SupportEndpoints")) {
			Integer n = counters.get(name);
			return n == null ? 0 : n;
		}
	}

	/** Stores the activation record where AppActiveUtil keeps it ("<package>.activeinfo"). */
	public static void storeActiveInfo(Context context, JSONObject record) {
		context.getSharedPreferences(context.getPackageName() + ".activeinfo", 0).edit()
				.putString(AppActiveUtil.ACTIVE_INFO_KEY, record.toString()).commit();
	}
}
