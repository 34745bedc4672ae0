/*
 * Stand-in for the Sina Weibo Android SDK's exception (obfuscated class).
 */
package com.weibo.sdk.android;

public class h extends Exception {

	private static final long serialVersionUID = 1L;
}
