/*
 * Stand-in for the Domob ad SDK's splash ad. Ads are not rebuilt: there is never a splash to close.
 */
package cn.domob.android.ads;

public class DomobSplashAd {
	public enum DomobSplashMode {
		DomobSplashModeFullScreen
	}

	public void closeSplash() {
	}
}
