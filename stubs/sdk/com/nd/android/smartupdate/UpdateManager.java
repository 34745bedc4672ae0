/*
 * Stand-in for the 91 SmartUpdate SDK's UpdateManager (com.nd.android.smartupdate), which is not
 * published anywhere we can use. Only the members the app calls; the self-update SDK is not
 * rebuilt, so the calls change nothing.
 */
package com.nd.android.smartupdate;

import android.content.Context;

public class UpdateManager {

	private static UpdateManager instance;

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public UpdateManager init(Context context, String mode) {
		return this;
	}

	public void setNotificationDownload91(boolean show) {
	}

	public void setNotificationUpdate(boolean show) {
	}

	public void update(Context context, String source) {
	}

	public void update(Context context, String apkPath, String source) {
	}

	public void install91AndUpdate(Context context, String apkPath, String key, String source) {
	}
}
