/*
 * Tests the soft video player for on-demand sources: chapters played in sequence, the first-run
 * guide, stored progress, refetching expired addresses, following redirects, the lock, and
 * hand-offs to the outside, hard and DLNA screens. detailIntent builds the detail-screen intent
 * that most tests start from, and playing() builds the activity, creates its surface and waits for
 * playback. The default preference "videoplayer_jc" and the "video_progress_settings" file live
 * outside any one activity, which is how the guide and progress tests see state across activities.
 */
package com.allavel.videoplayer;

import static com.allavel.videoplayer.PlayerTests.FLV_1;
import static com.allavel.videoplayer.PlayerTests.FLV_2;
import static com.allavel.videoplayer.PlayerTests.FLV_PAGE;
import static com.allavel.SupportTestSupport.waitUntil;
import static com.allavel.videoplayer.PlayerTests.surfaceCreated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SoftVideoPlayerActivityTest {

	@Before
	public void setUp() {
		// Every test below builds its activity after this shared player setup has run.
		PlayerTests.readyToPlay();
	}

	/** The intent a detail screen builds for an flv source (AssetPlayTask). */
	static Intent detailIntent(String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoftVideoPlayerActivity.class);
		intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(urls)));
		// Most tests keep valid at -1; the expired-address test overrides it with 0.
		intent.putExtra("valid", -1);
		intent.putExtra("videoType", 1);
		// With 1 the addresses are played as given; the redirect test sets 0 and expects the
		// address the dispatch URL resolves to.
		intent.putExtra("isRealfilepath", 1);
		intent.putExtra("assetName", "星际边境 第一季");
		intent.putExtra("assetId", 1001L);
		intent.putExtra("assetType", 11);
		intent.putExtra("itemId", 100101L);
		intent.putExtra("idx", 1L);
		intent.putExtra("referer", FLV_PAGE);
		return intent;
	}

	/**
	 * Same steps as SoftLivePlaybackTest.watching but waits only for playback.
	 */
	static SoftVideoPlayerActivity playing(Intent intent) throws Exception {
		final SoftVideoPlayerActivity activity = Robolectric.buildActivity(SoftVideoPlayerActivity.class, intent).setup().get();
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying());
		return activity;
	}

	@Test
	public void playsTheChaptersInOrderAndReturnsOkAtTheEnd() throws Exception {
		final SoftVideoPlayerActivity activity = playing(detailIntent(FLV_1, FLV_2));
		assertEquals(FLV_1, activity.videoView.uri.toString());
		// The subject reads section 1 of 2 followed by the asset name.
		assertEquals("第1节/共2节 星际边境 第一季", activity.subjectText.getText().toString());

		// Advancing the main looper's clock by 61 seconds lets the first chapter run out; the
		// player then moves on, and savedPosition becomes 1, the index of the second chapter.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		waitUntil(() -> activity.videoView.isPlaying() && activity.savedPosition == 1);
		assertEquals(FLV_2, activity.videoView.uri.toString());
		assertEquals("第2节/共2节 星际边境 第一季", activity.subjectText.getText().toString());

		// Another 61 seconds ends the last chapter, after which the activity finishes with
		// RESULT_OK.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void firstRunGuideHoldsPlaybackUntilTapped() throws Exception {
		// Removing "videoplayer_jc" makes this run look like the first, so the guide is shown;
		// commit() writes synchronously, so the activity built next reads the removal.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("videoplayer_jc").commit();
		final SoftVideoPlayerActivity activity = Robolectric.buildActivity(SoftVideoPlayerActivity.class, detailIntent(FLV_1)).setup().get();
		surfaceCreated(activity.videoView);
		// A duration above zero shows the video is prepared, yet it must not be playing while the
		// guide is up.
		waitUntil(() -> activity.videoView.getDuration() > 0);
		assertTrue(!activity.videoView.isPlaying());

		// Tapping the guide starts playback and stores "videoplayer_jc", so later runs skip the
		// guide.
		activity.jcView.performClick();
		assertTrue(activity.videoView.isPlaying());
		assertTrue(PreferenceUtil.hasDefaultPref(activity, "videoplayer_jc"));
	}

	@Test
	public void theGuideHoldsAVideoPreparedAfterTheScreenCameBack() throws Exception {
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("videoplayer_jc").commit();
		ActivityController<SoftVideoPlayerActivity> controller = Robolectric.buildActivity(SoftVideoPlayerActivity.class, detailIntent(FLV_1)).setup();
		final SoftVideoPlayerActivity activity = controller.get();
		// Pausing and resuming before the surface exists makes the video prepare after the screen
		// came back; the guide must still hold it.
		controller.pause().resume();
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.getDuration() > 0);
		assertTrue(!activity.videoView.isPlaying());
	}

	@Test
	public void progressIsKeptPerRefererAndResumed() throws Exception {
		ActivityController<SoftVideoPlayerActivity> first = Robolectric.buildActivity(SoftVideoPlayerActivity.class, detailIntent(FLV_1, FLV_2)).setup();
		final SoftVideoPlayerActivity activity = first.get();
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying());
		// Twenty seconds of playback, then destroying the activity, is expected to write the
		// progress.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		first.pause().stop().destroy();
		// Progress is keyed by referer plus "_1_playedTime"; the -1 default marks a missing entry,
		// and at least 20000 ms must be stored.
		final int saved = activity.getSharedPreferences("video_progress_settings", 0).getInt(FLV_PAGE + "_1_playedTime", -1);
		assertTrue(saved >= 20000);

		// A new activity with the same referer must resume from the stored position, so the wait
		// ends once playback reaches it.
		final SoftVideoPlayerActivity again = playing(detailIntent(FLV_1, FLV_2));
		waitUntil(() -> again.videoView.getCurrentPosition() >= saved);
	}

	@Test
	public void expiredUrlsAreFetchedAgainFromTheRefererPage() throws Exception {
		Intent intent = detailIntent("http://www.player.example/media/expired.flv");
		intent.putExtra("valid", 0);
		// The activity is only created and started, then given time before resume and surface
		// creation; the address from the referer page replaces the expired one.
		ActivityController<SoftVideoPlayerActivity> controller = Robolectric.buildActivity(SoftVideoPlayerActivity.class, intent).create().start();
		final SoftVideoPlayerActivity activity = controller.get();
		Thread.sleep(1100);
		controller.resume().visible();
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying());
		assertEquals(FLV_1, activity.videoView.uri.toString());
		// The refetched page yields both chapters, not just the one address given.
		assertEquals(2, activity.playItems.size());
	}

	@Test
	public void redirectedAddressIsPlayedUnlessMarkedReal() throws Exception {
		// The dispatch address with isRealfilepath 0 is played at the m3u8 address it redirects
		// to.
		Intent intent = detailIntent("http://w.tvservice.example/webservice/live/play.jsp?tvcode=news24&bitrate=400");
		intent.putExtra("isRealfilepath", 0);
		SoftVideoPlayerActivity activity = playing(intent);
		assertEquals("http://www.player.example/live/news24_400.m3u8", activity.videoView.uri.toString());
	}

	@Test
	public void lockKeepsKeysAndGesturesFromThePlayer() throws Exception {
		SoftVideoPlayerActivity activity = playing(detailIntent(FLV_1));
		// While locked, back returns true, meaning it was consumed, and the activity keeps
		// running.
		activity.findViewById(AppResources.IdResources.lock_btn).performClick();
		assertTrue(activity.isLocked);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(!activity.isFinishing());

		// A second click unlocks; with the volume at 0, an upward drag near the left edge at x 10
		// must raise it.
		activity.findViewById(AppResources.IdResources.lock_btn).performClick();
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		drag(activity, 10, 400, 100);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
	}

	@Test
	public void brokenPlaybackOffersTheOutsidePlayer() throws Exception {
		// FLV_1 is set up through mediaLastAMinute before playback; two seconds later the test
		// expects an error dialog whose positive button opens the outside player.
		PlayerTests.mediaLastAMinute(FLV_1);
		SoftVideoPlayerActivity activity = playing(detailIntent(FLV_1, FLV_2));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The outside player receives the whole address list, and the soft player finishes.
		assertEquals(ThirdPartyVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Arrays.asList(FLV_1, FLV_2), started.getStringArrayListExtra("urls"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void decodeButtonSwitchesToTheHardPlayer() throws Exception {
		SoftVideoPlayerActivity activity = playing(detailIntent(FLV_1, FLV_2));
		// The decode-mode button lives in the controller popup; its confirmation dialog's positive
		// button starts the hard player with the same list and referer.
		activity.controllerPopup.getContentView().findViewById(AppResources.IdResources.videoplayer_decode_mode).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HardVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Arrays.asList(FLV_1, FLV_2), started.getStringArrayListExtra("urls"));
		assertEquals(FLV_PAGE, started.getStringExtra("referer"));
	}

	@Test
	public void tvButtonHandsTheListToThePushScreen() throws Exception {
		Intent intent = detailIntent(PlayerTests.MP4);
		// An mp4 source with videoType 2; the DLNA button sits in the header popup and hands over
		// the list and asset name.
		intent.putExtra("videoType", 2);
		intent.putExtra("referer", PlayerTests.MP4_PAGE);
		SoftVideoPlayerActivity activity = playing(intent);
		activity.headerPopup.getContentView().findViewById(AppResources.IdResources.video_dlna).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.allavel.dlna.DlnaControlActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Arrays.asList(PlayerTests.MP4), started.getStringArrayListExtra("urls"));
		assertEquals("星际边境 第一季", started.getStringExtra("assetName"));
		assertTrue(activity.isFinishing());
	}

	/** A vertical drag upwards starting at x on a screen of the given height. */
	static void drag(Activity activity, float x, float fromY, float toY) {
		// Four events 50 ms apart: down at fromY, a move to the midpoint, a move to toY, then up;
		// from 400 to 100 the midpoint is 250.
		long t = android.os.SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
	}
}
