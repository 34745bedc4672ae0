/*
 * Stand-in for the Vpon ad SDK's platform choice.
 */
package com.vpon.adon.android;

public enum AdOnPlatform {
	CN
}
