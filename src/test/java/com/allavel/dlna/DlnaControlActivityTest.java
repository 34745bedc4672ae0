/*
 * Drives DlnaControlActivity against the UPnP renderer held in tv, which KsUpnpService makes
 * reachable, and checks what the renderer ends up doing. Each test builds the intent a detail
 * screen sends, lets pushToTv open the screen and pick the renderer from the device dialog, then
 * waits on the renderer's state, URI, position or volume, since commands reach it asynchronously.
 * Covered are moving on to the next part when one ends, resuming at a handed-on part and position,
 * and the pause, next, previous, volume, mute and stop buttons.
 */
package com.allavel.dlna;

import static com.allavel.DownloadTestSupport.startService;
import static com.allavel.SupportTestSupport.waitUntil;
import static com.allavel.videoplayer.PlayerTests.FLV_1;
import static com.allavel.videoplayer.PlayerTests.FLV_2;
import static com.allavel.videoplayer.PlayerTests.FLV_PAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.allavel.AppResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teleal.cling.StandInRenderer;
import org.teleal.cling.support.model.TransportState;

@RunWith(RobolectricTestRunner.class)
public class DlnaControlActivityTest {

	/**
	 * One renderer instance, whose state, URI, position and volume are what the assertions read.
	 */
	final StandInRenderer tv = StandInRenderer.get();
	DlnaControlActivity activity;

	/** The system runs the UPnP service when the screen binds it. */
	@Before
	public void setUp() {
		startService(KsUpnpService.class);
	}

	/** The intent a detail screen's TV button builds (DlnaPlayAction) for a two-part flv source. */
	static Intent detailIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaControlActivity.class);
		intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(FLV_1, FLV_2)));
		intent.putExtra("valid", -1);
		intent.putExtra("videoType", 1);
		intent.putExtra("isRealfilepath", 1);
		intent.putExtra("assetName", "星际边境 第一季");
		intent.putExtra("referer", FLV_PAGE);
		return intent;
	}

	/** Opens the screen, which asks for a renderer, and picks the stand-in TV from the list. */
	void pushToTv(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(DlnaControlActivity.class, intent).setup().get();
		// Runs the queued start-up work so the renderer dialog is showing before it is read.
		ShadowLooper.idleMainLooper();
		ListView devices = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("TV Renderer", devices.getAdapter().getItem(0).toString());
		// Choosing row 0 starts the first part on the renderer; the wait ends once it is playing
		// FLV_1.
		devices.performItemClick(null, 0, 0);
		waitUntil(() -> tv.getState() == TransportState.PLAYING && FLV_1.equals(tv.getUri()));
		// the player keeps what it last read from the renderer for a second
		Thread.sleep(1100);
	}

	@Test
	public void listIsPlayedOnTheChosenRendererAndAdvancesAtTheEnd() throws Exception {
		pushToTv(detailIntent());
		// The screen adds the device count to the renderer name and the part count to the title.
		assertEquals("TV Renderer[共1个设备]", text(AppResources.IdResources.renderer_name));
		assertEquals("星际边境 第一季[共2节]", text(AppResources.IdResources.video_title));

		SeekBar progress = seekBar(AppResources.IdResources.mediacontroller_progress);
		// A user change near the top of the bar seeks the renderer close to the end of the first
		// part, so the end of that part comes quickly.
		shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 999, true);
		waitUntil(() -> tv.getPositionMs() >= 599000);
		// Advances the main looper one second at a time for up to 100 rounds, so the screen's
		// delayed work runs, sees the part end and sends FLV_2.
		for (int i = 0; i < 100 && !FLV_2.equals(tv.getUri()); i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(100);
		}
		waitUntil(() -> tv.getState() == TransportState.PLAYING && FLV_2.equals(tv.getUri()));
	}

	/** The player's TV button (ShareToDlnaClickListener) hands on the part and position it was at. */
	@Test
	public void pushFromThePlayerResumesAtItsPosition() throws Exception {
		Intent intent = detailIntent();
		// toShareIndex picks the part and toShareSeekToValue the start in ms; the wait allows for
		// play having moved on past 125000, but not far.
		intent.putExtra("toShareIndex", 0);
		intent.putExtra("toShareSeekToValue", 125000);
		pushToTv(intent);
		waitUntil(() -> tv.getPositionMs() >= 125000 && tv.getPositionMs() < 200000);
	}

	@Test
	public void remoteButtonsControlTheRenderer() throws Exception {
		pushToTv(detailIntent());
		click(AppResources.IdResources.pause);
		waitUntil(() -> tv.getState() == TransportState.PAUSED_PLAYBACK);
		// Waits past the one-second hold on renderer state before the second press, so the screen
		// sees the pause and resumes instead of pausing again.
		Thread.sleep(1100);
		click(AppResources.IdResources.pause);
		waitUntil(() -> tv.getState() == TransportState.PLAYING);

		click(AppResources.IdResources.next);
		waitUntil(() -> FLV_2.equals(tv.getUri()) && tv.getState() == TransportState.PLAYING);
		click(AppResources.IdResources.prev);
		waitUntil(() -> FLV_1.equals(tv.getUri()) && tv.getState() == TransportState.PLAYING);

		SeekBar volume = seekBar(AppResources.IdResources.dlna_volume_progress);
		// The volume is sent from the stop-tracking callback, so that callback is fired after the
		// bar is set.
		volume.setProgress(30);
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		waitUntil(() -> tv.getVolume() == 30);
		// The sound icon mutes by setting volume 0, and a second press restores the earlier 30.
		click(AppResources.IdResources.dlna_volumeSound_iv);
		waitUntil(() -> tv.getVolume() == 0);
		click(AppResources.IdResources.dlna_volumeSound_iv);
		waitUntil(() -> tv.getVolume() == 30);

		click(AppResources.IdResources.stop);
		waitUntil(() -> tv.getState() == TransportState.STOPPED);
	}

	String text(int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	SeekBar seekBar(int id) {
		return (SeekBar) activity.findViewById(id);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

}
