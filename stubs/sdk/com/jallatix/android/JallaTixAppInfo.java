/*
 * Stand-in for the ad SDK's app info: the app's cache and data folders, set by JallaTixManager.
 */
package com.jallatix.android;

public class JallaTixAppInfo {
	public static String packageCacheDir;
	public static String packageDataDir;
}
