/*
 * Base for share back ends: subclasses supply the two query methods and the login-result method,
 * while the shared downloadImage copies a URL's body into a local file. The download opens the
 * target file first and then the network stream. It copies in 1 KB chunks until read returns -1,
 * and closes both streams in finally whatever the outcome.
 */
package com.allavel.user;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Map;

public abstract class AbstractShareClient {

	public abstract String queryWithKey(String field, String access_key,
			String columnName);

	public abstract String queryText(String field, String columnName);

	/**
	 * Returns a map that the subclass builds from the given login, password and share parameters;
	 * ShareServiceFactory2.shareContent hands this map straight back to its own caller.
	 */
	public abstract Map<String, Object> fetchClientResult(String login,
			String password, ShareParams shareparams);

	/**
	 * @param imgUrl
	 *            下载地址
	 * @param filePath
	 *            存放地址
	 * @return 存放文件成功则返回文件，否则返回null
	 */
	public File downloadImage(String imgUrl, String filePath) {
		File f = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			AppLog.logVerbose("ShareService", "begin download smallphoto image!");
			// An existing file is reused, but FileOutputStream truncates it. A failed download
			// returns null and leaves the created or partly written file on disk.
			f = new File(filePath);
			if (!f.exists()) {
				f.createNewFile();
			}
			fos = new FileOutputStream(f);
			is = HttpClient3.openStream(imgUrl);
			byte[] temp = new byte[1024];

			int i = is.read(temp);
			while (i != -1) {
				fos.write(temp, 0, i);
				i = is.read(temp);
			}
			AppLog.logVerbose("ShareService", "download smallphoto image end !");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	public static String cachedValue = null;
}
