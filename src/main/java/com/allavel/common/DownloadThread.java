/*
 * Runs one download for AsyncVideoLoader, keyed by its local file path, makes up to maxAttempts
 * attempts and turns the outcome into listener messages. Each attempt resumes from the bytes
 * already in the file. The download counts as done only when the file length equals the expected
 * size that the attempt returned. Between failed attempts it sends MSG_WAIT and sleeps 10 seconds.
 * Any exception ends the thread at once with MSG_ERROR carrying it, which also frees the path for
 * a new fetch.
 */
package com.allavel.common;

import android.app.Application;
import android.os.Message;

import java.io.File;

class DownloadThread extends AsyncVideoLoader.StoppableThread {
	
	final AsyncVideoLoader loader;
	final String filePath;
	final String url;
	final String referer;
	final Application application;

	DownloadThread(AsyncVideoLoader loader, String name, String filePath, String url, String referer, Application application) {
		// StoppableThread is an inner class of AsyncVideoLoader, so its constructor needs the
		// enclosing loader instance.
		loader.super(name);
		this.loader = loader;
		this.filePath = filePath;
		this.url = url;
		this.referer = referer;
		this.application = application;
	}

	public void run() {
		try {

			File cacheFile = null;
			if (filePath == null) {
				cacheFile = File.createTempFile("mediaplayertmp", "dat", loader.cacheDir);
				cacheFile.deleteOnExit();
			} else {
				cacheFile = new File(filePath);
			}

			int attempts = 0;
			AsyncVideoLoader.FileInfo fi = null;
			while (attempts < loader.maxAttempts) {
				fi = loader.downloadWithResume(url, referer, cacheFile, this, application);
				// A 5000-byte file with fileSize 5000 completes; 4000 bytes of 5000 counts as a
				// failed attempt.
				if ((cacheFile.exists()) && (cacheFile.length() > 0)
						&& (cacheFile.length() == fi.fileSize)) {
					Message msg = Message.obtain();
					msg.what = loader.MSG_COMPLETE;
					msg.obj = fi;
					loader.dispatchMessage(msg, filePath, url);
					return;
				}
				attempts++;
				try {
					AppLog.logVerbose(loader.tag, "waiting for 10 seconds");
					Message msg = Message.obtain();
					msg.what = loader.MSG_WAIT;					
					loader.dispatchMessage(msg, filePath, url);
					sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached only after every attempt ended short, so fi holds the result of the last
			// attempt.
			Exception exception = new Exception("something werid happens");
			AppLog.logVerbose(loader.tag, "temp.length:cacheFile.fileSize = "
					+ cacheFile.length() + ":" + fi.fileSize);
			Message msg = Message.obtain();
			msg.what = loader.MSG_ERROR;
			msg.obj = exception;
			loader.dispatchMessage(msg, filePath, url);
			return;

		} catch (Exception e) {
			Message msg = Message.obtain();
			msg.what = loader.MSG_ERROR;
			msg.obj = e;
			loader.dispatchMessage(msg, filePath, url);
		}
	}
}
