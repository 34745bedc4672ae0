package com.allavel.videoplayer;

import static com.allavel.videoplayer.PlayerTests.FLV_1;
import static com.allavel.videoplayer.PlayerTests.FLV_2;
import static com.allavel.videoplayer.PlayerTests.FLV_PAGE;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.allavel.AppResources;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyVideoPlayerActivityTest {

	/** The intent the soft player's error dialog builds for the outside player. */
	static Intent outsidePlayerIntent(int isRealFilePath, String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPartyVideoPlayerActivity.class);
		intent.putExtra("valid", -1);
		intent.putExtra("videoType", 1);
		intent.putExtra("isRealfilepath", isRealFilePath);
		intent.putExtra("referer", FLV_PAGE);
		intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(urls)));
		return intent;
	}

	@Test
	public void eachSectionGoesToTheOutsidePlayerAfterACountdown() throws Exception {
		final ThirdPartyVideoPlayerActivity activity = Robolectric.buildActivity(ThirdPartyVideoPlayerActivity.class,
				outsidePlayerIntent(1, FLV_1, FLV_2)).setup().get();
		// Setup alone starts the first section; no click is needed.
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals(FLV_1, first.getDataString());
		assertEquals("video/*", first.getType());
		TextView section = (TextView) activity.findViewById(AppResources.IdResources.sectioninfo_label);
		// The label shows section 1 of 2.
		assertEquals("第1节/共2节", section.getText().toString());

		// Returning RESULT_OK for the first section starts the countdown; the test waits until it
		// shows "3" before looking for the second hand-off.
		shadowOf(activity).receiveResult(first, Activity.RESULT_OK, null);
		final TextView countdown = (TextView) activity.findViewById(AppResources.IdResources.countdown_label);
		waitUntil(() -> "3".equals(countdown.getText().toString()));
		Intent second = nextStarted(activity);
		assertEquals(FLV_2, second.getDataString());

		// The result for the last section leaves nothing to hand over, so the activity finishes.
		shadowOf(activity).receiveResult(second, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nextSectionIsHandedOverInsideTheValidityWindow() throws Exception {
		// With valid at 600, the next button hands over the second section straight away, without
		// a result for the first.
		Intent intent = outsidePlayerIntent(1, FLV_1, FLV_2).putExtra("valid", 600);
		ThirdPartyVideoPlayerActivity activity = Robolectric.buildActivity(ThirdPartyVideoPlayerActivity.class, intent).setup().get();
		assertEquals(FLV_1, shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(AppResources.IdResources.btnNext).performClick();
		assertEquals(FLV_2, nextStarted(activity).getDataString());
	}

	@Test
	public void sectionIsHandedOverAtTheAddressItRedirectsTo() throws Exception {
		ThirdPartyVideoPlayerActivity activity = Robolectric.buildActivity(ThirdPartyVideoPlayerActivity.class,
				outsidePlayerIntent(0, "http://w.tvservice.example/webservice/live/play.jsp?tvcode=news24&bitrate=400")).setup().get();
		// With isRealFilePath 0, the outside player gets the m3u8 address the dispatch URL
		// redirects to.
		assertEquals("http://www.player.example/live/news24_400.m3u8", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
