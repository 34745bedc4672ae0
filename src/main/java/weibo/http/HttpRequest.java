/*
 * Signs a request's parameters with HMAC-SHA1 in the OAuth 1.0 style and returns them as a query
 * string with oauth_signature appended. encode supplies the percent-encoding used both in the
 * signature base string and in the returned query. Parameters arrive as a raw List whose items
 * must each be a NameValuePair2, or the cast throws ClassCastException.
 */
package weibo.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

import weibo.oauth.NameValuePair2;

/**
 * OAuth 1.0 HMAC-SHA1 签名
 */
public class HttpRequest {

	/**
	 * 返回带oauth_signature的查询串(参数按名称, 值排序, 按RFC 3986编码)
	 */
	public String buildSignedQuery(String url, String method, String consumerSecret, String tokenSecret, List params)
			throws Exception {
		// Copies the items into a new typed list, so the sort does not reorder the caller's list.
		List<NameValuePair2> sorted = new ArrayList<NameValuePair2>();
		for (Object o : params) {
			sorted.add((NameValuePair2) o);
		}
		// Sorts by name, then by value. String.valueOf turns a null value into "null" for
		// comparing only; encode still writes that value as empty.
		Collections.sort(sorted, new Comparator<NameValuePair2>() {
			public int compare(NameValuePair2 a, NameValuePair2 b) {
				int c = a.getName().compareTo(b.getName());
				return c != 0 ? c : String.valueOf(a.getValue()).compareTo(String.valueOf(b.getValue()));
			}
		});
		StringBuilder query = new StringBuilder();
		for (NameValuePair2 p : sorted) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(p.getName())).append('=').append(encode(p.getValue()));
		}
		// The query is encoded a second time here, so a space in a value becomes %20 in the query
		// and %2520 in the base string.
		String base = method.toUpperCase() + "&" + encode(url.trim()) + "&" + encode(query.toString());
		// A null token secret encodes to empty, which gives the key "consumerSecret&" for a
		// request without a token.
		String key = encode(consumerSecret) + "&" + encode(tokenSecret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		String signature = Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
		// Base64 output can contain +, / and =, so the signature is itself encoded before it is
		// appended.
		return query.append("&oauth_signature=").append(encode(signature)).toString();
	}

	/**
	 * Turns URLEncoder's form encoding into RFC 3986 encoding: + becomes %20, * becomes %2A and
	 * %7E goes back to ~. A null input yields an empty string.
	 */
	static String encode(String s) throws UnsupportedEncodingException {
		if (s == null) {
			return "";
		}
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
