/*
 * Stand-in for the ad SDK's landing-page helper. parserCacheData lists the addresses in src and
 * href attributes of a page, parserAdData those in CSS url(...) references. A cached copy of a
 * source address lives under the app's cache folder: Cache/ for the finished file, Temp/ while it
 * downloads, named by the MD5 of the address plus its extension.
 */
package com.jallatix.android;

import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JallaTixAdModuleHelper {
	private static final Pattern ATTRIBUTE = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
	private static final Pattern CSS_URL = Pattern.compile("url\\(\\s*[\"']?([^\"')]+)[\"']?\\s*\\)", Pattern.CASE_INSENSITIVE);

	public static boolean parserCacheData(String content, LinkedList<String> urls) {
		return collect(ATTRIBUTE, content, urls);
	}

	public static boolean parserAdData(String content, LinkedList<String> urls) {
		return collect(CSS_URL, content, urls);
	}

	private static boolean collect(Pattern pattern, String content, LinkedList<String> urls) {
		if (content == null) {
			return false;
		}
		Matcher m = pattern.matcher(content);
		while (m.find()) {
			String url = m.group(1).trim();
			if (url.indexOf(':') > 0 && !urls.contains(url)) {
				urls.add(url);
			}
		}
		return true;
	}

	public static boolean generateCacheURLFormSourceURL(String baseDir, String sourceUrl, StringBuilder targetUrl, StringBuilder tempUrl) {
		String dir = baseDir != null ? baseDir : JallaTixAppInfo.packageCacheDir;
		if (dir == null || sourceUrl == null) {
			return false;
		}
		String name = md5(sourceUrl);
		if (name == null) {
			return false;
		}
		String path = sourceUrl;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		String ext = "";
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf('/')) {
			ext = path.substring(dot);
		}
		targetUrl.append(dir).append("/Cache/").append(name).append(ext);
		tempUrl.append(dir).append("/Temp/").append(name).append(ext);
		return true;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
