/*
 * Stand-in for the Suizong ad SDK's ad sizes.
 */
package com.suizong.mobile.ads;

public enum AdSize {
	BANNER, PAD_RECT
}
