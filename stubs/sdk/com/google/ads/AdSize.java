/*
 * Stand-in for the Google ads SDK's ad size (only the smart banner is named).
 */
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
