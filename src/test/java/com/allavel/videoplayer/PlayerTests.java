package com.allavel.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.allavel.common.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** What the player tests share: every medium lasts a minute, the surface appears on demand. */
public final class PlayerTests {

	public static final String FLV_PAGE = "http://www.player.example/flv/100101.html";
	public static final String FLV_1 = "http://www.player.example/media/100101_1.flv";
	public static final String FLV_2 = "http://www.player.example/media/100101_2.flv";
	static final String MP4_PAGE = "http://www.example.com/mp4/100101.html";
	static final String MP4 = "http://www.player.example/media/100101.mp4";

	static void mediaLastAMinute() {
		mediaLastAMinute(null);
	}

	/** Every medium lasts a minute, and the player's first-run guide was seen: playback starts at once. */
	static void readyToPlay() {
		mediaLastAMinute();
		PreferenceUtil.putDefaultStringPref(RuntimeEnvironment.getApplication(), "videoplayer_jc", "1");
	}

	/** The medium at brokenUrl breaks off (error 1) a second into playing. */
	static void mediaLastAMinute(final String brokenUrl) {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
				if (brokenUrl != null && dataSource.equals(DataSource.toDataSource(brokenUrl))) {
					info.scheduleErrorAtOffset(1000, 1, 0);
				}
				return info;
			}
		});
	}

	/** The window gives the video view its surface, as the system does once the screen is up. */
	static void surfaceCreated(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	private PlayerTests() {
	}
}
