/*
 * Stand-in for the ad SDK's device info, set by JallaTixManager: the Wi-Fi MAC address when it
 * can be read, the screen size in pixels and the display density.
 */
package com.jallatix.android;

public class JallaTixDeviceInfo {
	public static String mac;
	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1f;
}
