/*
 * Stand-in for the Sina Weibo Android SDK's error answer (obfuscated class).
 */
package com.weibo.sdk.android;

public class g extends Exception {

	private static final long serialVersionUID = 1L;
}
