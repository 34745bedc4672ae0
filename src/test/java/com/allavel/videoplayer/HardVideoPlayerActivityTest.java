/*
 * Robolectric tests of the hardware video player. Each test makes every medium last a minute with
 * the guide already seen. downloadIntent builds the intent the download manager sends for finished
 * mp4 chapters, and playing starts the activity, hands its video view a surface and waits for
 * playback. Tests cover chapter order and the final result, online redirect resolution, refetching
 * expired links from the referer page, saving and restoring progress, pausing after the screen
 * returns, locking, volume by dragging, and falling back to the soft player when playback breaks.
 */
package com.allavel.videoplayer;

import static com.allavel.videoplayer.PlayerTests.MP4;
import static com.allavel.videoplayer.PlayerTests.MP4_PAGE;
import static com.allavel.SupportTestSupport.waitUntil;
import static com.allavel.videoplayer.PlayerTests.surfaceCreated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.allavel.AppResources;

import java.io.File;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HardVideoPlayerActivityTest {

	/**
	 * Local chapter files given as file URIs, as the download manager passes them.
	 */
	static final String FILE_1 = Uri.fromFile(new File("/sdcard/videos/100101/1.mp4")).toString();
	static final String FILE_2 = Uri.fromFile(new File("/sdcard/videos/100101/2.mp4")).toString();

	@Before
	public void setUp() {
		// Every medium lasts 60 s and the first-run guide is marked seen, so playback starts at
		// once.
		PlayerTests.readyToPlay();
	}

	/** The intent the download manager builds for a finished mp4 download (DownItemClickListener). */
	static Intent downloadIntent(String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HardVideoPlayerActivity.class);
		intent.putExtra("assetName", "星际边境 第一季");
		intent.putExtra("videoType", 2);
		intent.putExtra("isOnline", false);
		// Chapters are passed in order in "urls"; the referer page is where expired links are
		// fetched again.
		intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(urls)));
		intent.putExtra("referer", MP4_PAGE);
		return intent;
	}

	static HardVideoPlayerActivity playing(Intent intent) throws Exception {
		final HardVideoPlayerActivity activity = Robolectric.buildActivity(HardVideoPlayerActivity.class, intent).setup().get();
		// The surface has to be given by hand before the player can start playing.
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying());
		return activity;
	}

	@Test
	public void downloadedChaptersPlayInOrderAndReturnOkAtTheEnd() throws Exception {
		final HardVideoPlayerActivity activity = playing(downloadIntent(FILE_1, FILE_2));
		assertEquals(FILE_1, activity.videoView.uri.toString());
		// The subject shows chapter 1 of 2 before the asset name.
		assertEquals("第1节/共2节 星际边境 第一季", activity.subjectText.getText().toString());

		// Idling 61 s runs past the 60 s medium, so the first chapter ends and the player moves to
		// position 1.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		waitUntil(() -> activity.videoView.isPlaying() && activity.playPosition == 1);
		assertEquals(FILE_2, activity.videoView.uri.toString());

		// Finishing the last chapter closes the activity with RESULT_OK, which the asset screen
		// reads to play the next episode.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void onlineAddressIsResolvedThroughItsRedirect() throws Exception {
		Intent intent = downloadIntent("http://w.tvservice.example/webservice/live/play.jsp?tvcode=sport1&bitrate=600");
		// Marked online, the play.jsp address is followed through its redirect to the m3u8 stream.
		intent.putExtra("isOnline", true);
		HardVideoPlayerActivity activity = playing(intent);
		assertEquals("http://www.player.example/live/sport1_600.m3u8", activity.videoView.uri.toString());
	}

	/** Plays the intent's chapters with links valid for 0 s, resumed once they have expired. */
	static HardVideoPlayerActivity playingAfterExpiry(Intent intent) throws Exception {
		// Links valid for 0 s expire before playback starts.
		intent.putExtra("valid", 0);
		ActivityController<HardVideoPlayerActivity> controller = Robolectric.buildActivity(HardVideoPlayerActivity.class, intent).create().start();
		final HardVideoPlayerActivity activity = controller.get();
		// The wait passes the expiry between start and resume, so resuming must fetch the links
		// again.
		Thread.sleep(1100);
		controller.resume().visible();
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying());
		return activity;
	}

	@Test
	public void expiredUrlsAreFetchedAgainFromTheRefererPage() throws Exception {
		HardVideoPlayerActivity activity = playingAfterExpiry(downloadIntent("http://www.player.example/media/expired.mp4"));
		// The fetched-again link comes from the referer page, replacing the expired one.
		assertEquals(MP4, activity.videoView.uri.toString());
	}

	@Test
	public void aSavedChapterBeyondTheFetchedAgainListPlaysItsLastChapter() throws Exception {
		// Saved progress, keyed by the referer page plus "_2_", points at chapter 1, past the
		// single link fetched again.
		RuntimeEnvironment.getApplication().getSharedPreferences("video_progress_settings", 0).edit()
				.putInt(MP4_PAGE + "_2_position", 1).putInt(MP4_PAGE + "_2_playedTime", 5000).commit();
		HardVideoPlayerActivity activity = playingAfterExpiry(downloadIntent("http://www.player.example/media/expired.mp4", "http://www.player.example/media/expired2.mp4"));
		// With the saved chapter out of range, the last fetched chapter plays.
		assertEquals(MP4, activity.videoView.uri.toString());
	}

	@Test
	public void progressIsSavedOnPauseAndResumed() throws Exception {
		ActivityController<HardVideoPlayerActivity> first = Robolectric.buildActivity(HardVideoPlayerActivity.class, downloadIntent(FILE_1, FILE_2)).setup();
		final HardVideoPlayerActivity activity = first.get();
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying());
		activity.controllerPopup.getContentView().findViewById(AppResources.IdResources.btn_next).performClick();
		// the button counts the chapter up at once; the second file plays once its address is resolved
		waitUntil(() -> activity.videoView.isPlaying() && FILE_2.equals(activity.videoView.uri.toString()));
		// Ten seconds played on chapter 2 give a saved time of at least 10000 ms.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Pausing on the way down stores the progress in video_progress_settings.
		first.pause().stop().destroy();
		final int saved = activity.getSharedPreferences("video_progress_settings", 0).getInt(MP4_PAGE + "_2_playedTime", -1);
		assertTrue(saved >= 10000);

		final HardVideoPlayerActivity again = playing(downloadIntent(FILE_1, FILE_2));
		assertEquals(1, again.playPosition);
		// A new player resumes at chapter 1 and seeks to the saved time.
		waitUntil(() -> again.videoView.getCurrentPosition() >= saved);
	}

	@Test
	public void aChapterThatStartsAfterTheScreenCameBackPausesAtTheFirstTap() throws Exception {
		ActivityController<HardVideoPlayerActivity> controller = Robolectric.buildActivity(HardVideoPlayerActivity.class, downloadIntent(FILE_1)).setup();
		final HardVideoPlayerActivity activity = controller.get();
		// Pausing and resuming before the surface exists leaves playback to start later; one tap
		// must still pause it.
		controller.pause().resume();
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying());
		activity.playButton.performClick();
		assertFalse(activity.videoView.isPlaying());
	}

	@Test
	public void lockHoldsTheKeysAndTheRightEdgeSetsTheVolume() throws Exception {
		HardVideoPlayerActivity activity = playing(downloadIntent(FILE_1));
		activity.findViewById(AppResources.IdResources.lock_btn).performClick();
		// While locked, Back is consumed and does not close the player.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		// The second tap unlocks, so the drag below reaches the gesture handling.
		activity.findViewById(AppResources.IdResources.lock_btn).performClick();
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// A drag 5 px from the right edge is the volume gesture; from volume 0 it must raise it.
		SoftVideoPlayerActivityTest.drag(activity, width - 5, 400, 100);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
	}

	@Test
	public void brokenPlaybackOffersTheSoftPlayer() throws Exception {
		// The first chapter breaks off a second into playing.
		PlayerTests.mediaLastAMinute(FILE_1);
		HardVideoPlayerActivity activity = playing(downloadIntent(FILE_1, FILE_2));
		// Two idle seconds pass the error, which shows a dialog offering the soft player.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SoftVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
		// The soft player receives the same chapter list and referer, and this player finishes.
		assertEquals(Arrays.asList(FILE_1, FILE_2), started.getStringArrayListExtra("urls"));
		assertEquals(MP4_PAGE, started.getStringExtra("referer"));
		assertTrue(activity.isFinishing());
	}
}
