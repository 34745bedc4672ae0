package com.allavel.common;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Static HTTP helpers. Bodies and form values are sent in GBK, the app's wire charset; a reply
 * is read in the charset its Content-Type names, else GBK. A failed request gives null.
 */
public class HttpClient3 {

	private static final String TAG = "HttpClient3";

	private static final String CHARSET = "GBK";

	/**
	 * GETs url and returns the reply body.
	 */
	public static String get(String url) {
		try {
			return read(connect(url, null));
		} catch (IOException e) {
			AppLog.logWarn(TAG, "get " + url, e);
			return null;
		}
	}

	public static String get(Context context, String url) {
		return get(url);
	}

	/**
	 * GETs url with params added to its query string.
	 */
	public static String get(String url, Map<String, ?> params) {
		return get(url + (url.indexOf('?') < 0 ? "?" : "&") + form(params));
	}

	/**
	 * POSTs body as it is and returns the reply body.
	 */
	public static String post(String url, String body) {
		try {
			return read(connect(url, body));
		} catch (IOException e) {
			AppLog.logWarn(TAG, "post " + url, e);
			return null;
		}
	}

	public static String post(Context context, String url, String body) {
		return post(url, body);
	}

	/**
	 * POSTs an empty body to url, whose query holds the parameters.
	 */
	public static String post(Context context, String url) {
		return post(url, "");
	}

	/**
	 * POSTs params as a form and returns the reply body.
	 */
	public static String post(String url, Map<String, ?> params) {
		return post(url, form(params));
	}

	/**
	 * GETs url and returns the reply as a stream, which the caller closes.
	 */
	public static InputStream openStream(String url) {
		try {
			return connect(url, null).getInputStream();
		} catch (IOException e) {
			AppLog.logWarn(TAG, "open " + url, e);
			return null;
		}
	}

	public static InputStream openStream(Context context, String url) {
		return openStream(url);
	}

	/**
	 * A new client of the Apache API, for callers that set their own headers.
	 */
	public static HttpClient getHttpClient() {
		return new DefaultHttpClient();
	}

	private static String form(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static HttpURLConnection connect(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.getBytes(CHARSET));
			} finally {
				out.close();
			}
		}
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		String charset = CHARSET;
		String type = conn.getContentType();
		if (type != null && type.toLowerCase().indexOf("charset=") >= 0) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim();
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString(charset);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

}
