package com.adwhirl.eventadapter;

/**
 * The ad keys of this app's package, one per network. Other packages have none.
 */
public final class AdWhirlKeys {
	private static final String PACKAGE_NAME = "com.allavel.ustvapp";

	private AdWhirlKeys() {
	}

	public static String getKey(GmAdWhirlEventHandler.Network network, String packageName) {
		if (!PACKAGE_NAME.equals(packageName)) {
			return null;
		}
		switch (network) {
		case adwhirl:
			return "ustvapp_adwhirl";
		case jallatix:
			return "ustvapp_agg";
		case domob:
			return "ustvapp_domob";
		default:
			return null;
		}
	}
}
