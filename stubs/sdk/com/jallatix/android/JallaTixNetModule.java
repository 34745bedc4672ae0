/*
 * Stand-in for the ad SDK's network module. Messages run one after another on a background thread
 * and end with their callback. A resource download (JallaTixResMessage) fetches sourceURL into
 * tempURL, moves it to targetURL and reports the HTTP status. The ad server is not rebuilt: every
 * other request ends with status 404 and no body.
 */
package com.jallatix.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class JallaTixNetModule {
	private static JallaTixNetModule instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "JallaTixNet");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized JallaTixNetModule getInstance() {
		if (instance == null) {
			instance = new JallaTixNetModule();
		}
		return instance;
	}

	public void pushJallaTixMessage(final JallaTixMessage message) {
		executor.execute(new Runnable() {
			public void run() {
				int status = 404;
				if (message instanceof JallaTixResMessage) {
					status = download((JallaTixResMessage) message);
				}
				message.result.putInt("StatusCode", status);
				if (message.callback != null) {
					message.callback.onJallaTixMessageFinish(message);
				}
			}
		});
	}

	private int download(JallaTixResMessage message) {
		if (message.sourceURL == null || message.targetURL == null) {
			return 400;
		}
		File target = new File(message.targetURL);
		File temp = message.tempURL != null ? new File(message.tempURL) : target;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(message.sourceURL).openConnection();
			int status = connection.getResponseCode();
			if (status >= 400) {
				return status;
			}
			if (temp.getParentFile() != null) {
				temp.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (temp != target) {
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				target.delete();
				if (!temp.renameTo(target)) {
					return 500;
				}
			}
			return status;
		} catch (IOException e) {
			JallaTixLog.e(JallaTixNetModule.class, "download failed: " + e);
			return 503;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
