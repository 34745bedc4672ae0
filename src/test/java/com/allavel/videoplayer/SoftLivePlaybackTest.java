/*
 * Tests live-channel playback in the soft player under Robolectric. Each test builds the activity
 * from an intent shaped like a live start, waits for the channel list and playback, then presses
 * the controller's next button or picks from the source-choice dialog. setUp runs
 * PlayerTests.readyToPlay before every test, and watching() bundles activity setup, surface
 * creation and the wait. The expected URIs show that the dispatch address passed in "urls" is not
 * played itself; the m3u8 address it leads to is.
 */
package com.allavel.videoplayer;

import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static com.allavel.videoplayer.PlayerTests.surfaceCreated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allavel.AppResources;
import com.allavel.common.model.StreamVariant;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SoftLivePlaybackTest {

	/**
	 * Each stream label is this address plus a tvcode and bitrate query, for example DISPATCH +
	 * "?tvcode=news24&bitrate=800", and the player follows it to the playable m3u8 address.
	 */
	static final String DISPATCH = "http://w.tvservice.example/webservice/live/play.jsp";

	@Before
	public void setUp() {
		// Prepares the shared player test setup before each test; every activity below is built
		// only after this has run.
		PlayerTests.readyToPlay();
	}

	/** A stream of the channel as LiveProgramLoader stores it (url holds the video type). */
	static StreamVariant stream(String tvcode, int bitrate, int height) {
		StreamVariant v = new StreamVariant();
		// The label carries the dispatch address, and the name carries the channel page that
		// liveIntent passes on as the referer.
		v.setLabel(DISPATCH + "?tvcode=" + tvcode + "&bitrate=" + bitrate);
		v.setName("http://www.channels.example/live/" + tvcode + ".html");
		v.setUrl("m3u8");
		v.setBitrate(bitrate);
		v.setHeight(height);
		// Width comes from the height at 16:9 with integer division: 720 gives 1280 and 360 gives
		// 640.
		v.setWidth(height * 16 / 9);
		return v;
	}

	/** The intent LiveStartTask builds for the news channel, highest bitrate first. */
	static Intent liveIntent() {
		// List order matters: index 0, the 800 stream, supplies "urls" and "referer", and
		// source-choice item 1 later selects the 400 stream.
		ArrayList<StreamVariant> streams = new ArrayList<StreamVariant>(Arrays.asList(stream("news24", 800, 720), stream("news24", 400, 360)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoftVideoPlayerActivity.class);
		intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(streams.get(0).getLabel())));
		intent.putExtra("videoType", 3);
		intent.putExtra("assetName", "新闻频道");
		intent.putExtra("isLive", true);
		intent.putExtra("isRealfilepath", 0);
		intent.putExtra("referer", streams.get(0).getName());
		intent.putExtra("playurlinfos", streams);
		intent.putExtra("tvcode", "news24");
		intent.putExtra("isNeedSwich", true);
		return intent;
	}

	/**
	 * Returns only once the video plays, the channel list is loaded and livePlayInfo is non-empty;
	 * waitUntil polls the lambda until all three hold.
	 */
	static SoftVideoPlayerActivity watching() throws Exception {
		final SoftVideoPlayerActivity activity = Robolectric.buildActivity(SoftVideoPlayerActivity.class, liveIntent()).setup().get();
		// The video view is given a surface before the wait, because the wait below expects it to
		// be playing.
		surfaceCreated(activity.videoView);
		waitUntil(() -> activity.videoView.isPlaying() && activity.liveShowList != null && activity.livePlayInfo.length() > 0);
		return activity;
	}

	@Test
	public void channelPlaysCountsTheViewingAndNextOpensTheNextChannel() throws Exception {
		final SoftVideoPlayerActivity activity = watching();
		// The played URI is the m3u8 address the 800 dispatch label resolved to, not the label
		// given in "urls".
		assertEquals("http://www.player.example/live/news24_800.m3u8", activity.videoView.uri.toString());
		// The loaded channel list puts news24 before sport1, so "next" from news24 must open
		// sport1.
		assertEquals(Arrays.asList("news24", "sport1"), activity.liveShowList);

		// The next button sits in the controller popup's content view, not in the activity layout.
		activity.controllerPopup.getContentView().findViewById(AppResources.IdResources.btn_next).performClick();
		Intent next = nextStarted(activity);
		assertEquals(SoftVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isLive", false));
		assertEquals("sport1", next.getStringExtra("tvcode"));
		assertEquals("体育频道", next.getStringExtra("assetName"));
		// The next channel is started with one dispatch address, at bitrate 600.
		assertEquals(Arrays.asList(DISPATCH + "?tvcode=sport1&bitrate=600"), next.getStringArrayListExtra("urls"));
	}

	@Test
	public void lastChannelHasNoNext() throws Exception {
		Intent intent = liveIntent();
		// Only tvcode changes to sport1, the last entry of the loaded list; the streams still
		// belong to news24.
		intent.putExtra("tvcode", "sport1");
		final SoftVideoPlayerActivity activity = Robolectric.buildActivity(SoftVideoPlayerActivity.class, intent).setup().get();
		// No surface is created here, because the test needs only the channel list, not playback.
		waitUntil(() -> activity.liveShowList != null);
		activity.controllerPopup.getContentView().findViewById(AppResources.IdResources.btn_next).performClick();
		// The sleep and the looper idle give any posted work time to run, so the null check below
		// sees its final state.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sourceChoiceSwitchesToTheOtherStream() throws Exception {
		final SoftVideoPlayerActivity activity = watching();
		// Idling the main looper lets the source dialog show before an item is clicked.
		activity.liveChangeButton.performClick();
		ShadowLooper.idleMainLooper();
		// Item 1 is the 400 stream, the second entry of the intent's stream list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> activity.videoView.isPlaying() && activity.videoView.uri.toString().endsWith("news24_400.m3u8"));
		// After the switch the play list holds a single item, the chosen stream.
		assertEquals(1, activity.playItems.size());
	}
}
