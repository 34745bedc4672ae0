/*
 * Stand-in for the Youmi ad SDK's banner sizes.
 */
package net.youmi.android.banner;

public enum AdSize {
	SIZE_320x50, SIZE_300x250, SIZE_468x60, SIZE_728x90
}
