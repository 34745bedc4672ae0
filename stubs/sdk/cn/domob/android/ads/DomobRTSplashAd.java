/*
 * Stand-in for the Domob ad SDK's real-time splash ad. Ads are not rebuilt: there is never a splash
 * to close.
 */
package cn.domob.android.ads;

public class DomobRTSplashAd {
	public void closeRTSplash() {
	}
}
