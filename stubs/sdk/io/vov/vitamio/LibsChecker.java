/*
 * Stand-in for the video decoder SDK's library check. The decoder is not rebuilt: its stand-in
 * MediaPlayer hands on to android.media.MediaPlayer, so the libraries always count as present.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
