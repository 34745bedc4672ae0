/*
 * Stand-in for the Fractalist ad SDK: keeps the status listeners that every banner reports to.
 */
package com.fractalist.sdk.ad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FtadSdk {
	private static final List<FtadStatusListener> listeners = new ArrayList<FtadStatusListener>();

	public static void initSdkConfig(Activity activity) {
	}

	public static synchronized void addFtadStatusListener(FtadStatusListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeFtadStatusListener(FtadStatusListener listener) {
		listeners.remove(listener);
	}

	public static synchronized List<FtadStatusListener> getFtadStatusListeners() {
		return new ArrayList<FtadStatusListener>(listeners);
	}
}
