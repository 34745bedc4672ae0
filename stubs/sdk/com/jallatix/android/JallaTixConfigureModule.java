/*
 * Stand-in for the ad SDK's configure module, which holds the ad server's addresses by name. The ad
 * server is not rebuilt, so no address is known.
 */
package com.jallatix.android;

public class JallaTixConfigureModule {
	private static JallaTixConfigureModule instance;

	public static synchronized JallaTixConfigureModule getInstance() {
		if (instance == null) {
			instance = new JallaTixConfigureModule();
		}
		return instance;
	}

	public String getSVRUrl(String name) {
		return null;
	}
}
