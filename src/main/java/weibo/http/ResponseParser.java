/*
 * Sends query strings that are already built over HttpURLConnection. get adds the query to the
 * URL, post sends it as a form-encoded body, and postWithFiles splits it back into
 * multipart/form-data fields followed by file parts. All three finish in read, which returns the
 * response body as UTF-8 text for both success and error statuses. No exception is thrown for a
 * 4xx or 5xx status, and the status code itself is not returned.
 */
package weibo.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import weibo.oauth.NameValuePair2;

/**
 * 发送已签名的请求, 返回应答正文
 */
public class ResponseParser {

	public String get(String url, String query) throws Exception {
		// An empty query leaves the URL without a trailing '?'.
		HttpURLConnection conn = (HttpURLConnection) new URL(query.length() > 0 ? url + "?" + query : url)
				.openConnection();
		return read(conn);
	}

	public String post(String url, String query) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The whole body is written and the stream closed before read asks for the response.
		OutputStream out = conn.getOutputStream();
		out.write(query.getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * multipart/form-data: 查询串中的每个参数一段, 每个文件一段
	 */
	public String postWithFiles(String url, String query, List files) throws Exception {
		// Each part opens with "--" plus this boundary, and the body closes with the boundary
		// followed by "--".
		String boundary = "----weibo" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
		// Each "name=value" piece is URL-decoded and written as its own part. Pieces with no '='
		// or with an empty name (eq <= 0) are skipped, so "a=1&=x&b" yields only the part for a.
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ URLDecoder.decode(pair.substring(0, eq), "UTF-8") + "\"\r\n\r\n"
					+ URLDecoder.decode(pair.substring(eq + 1), "UTF-8") + "\r\n").getBytes("UTF-8"));
		}
		// Each file entry's name is the form field and its value is a local path. The filename
		// sent is only the last path element, so "/sdcard/p.jpg" is sent as "p.jpg".
		for (Object o : files) {
			NameValuePair2 file = (NameValuePair2) o;
			File f = new File(file.getValue());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getName()
					+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(f);
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// A CRLF ends the file data before the next boundary line.
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return read(conn);
	}

	private String read(HttpURLConnection conn) throws Exception {
		// For a status of 400 or more the body comes from the error stream. That stream can be
		// null when there is no body, and then the method returns an empty string.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		// The body is buffered whole and decoded as UTF-8.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
