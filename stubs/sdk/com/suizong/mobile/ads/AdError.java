/*
 * Stand-in for the Suizong ad SDK's error.
 */
package com.suizong.mobile.ads;

public enum AdError {
	NO_FILL
}
