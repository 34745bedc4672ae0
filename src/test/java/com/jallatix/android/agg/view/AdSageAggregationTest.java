/*
 * Tests the ad aggregation's config and its round of networks. Building and destroying an
 * AdSageLayout, then idling the main looper, loads the config into the AdSageManager singleton,
 * whose banner ration list the tests read. The offline config comes from the asset "adSageAgg_" +
 * id + ".config", a local config file can take its place, and loadConfig() rereads it. The last
 * test counts the "track ad request" log lines to see which networks a round asked.
 */
package com.jallatix.android.agg.view;

import static com.allavel.SupportTestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jallatix.android.JallaTixFileUtility;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggIOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The aggregation's config and its roll-over, with the app's offline config and "no ad" networks. */
@RunWith(RobolectricTestRunner.class)
public class AdSageAggregationTest {

	private static final String PUBLISH_ID = "ustvapp_agg";

	/**
	 * Each test gets its own activity, because JUnit makes a new instance of this class for every
	 * test.
	 */
	private ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
	private Activity activity = controller.get();

	@Test
	public void offlineConfigKeepsTheNetworksPresentInLocalOrderWithSplitKeys() {
		new AdSageLayout(activity, PUBLISH_ID).destroy();
		shadowOf(getMainLooper()).idle();

		List<AdSageAggRation> banner = AdSageManager.getInstance().getBannerRationList();
		// Eight networks in local order, read as type numbers; index 3 is type 10.
		assertEquals("[3, 5, 8, 10, 11, 19, 27, 16]", types(banner));
		AdSageAggRation youmi = banner.get(3);
		// Both key parts are checked for type 10: key "ustvapp_10" and key2 "ustvapp_10_secret".
		assertEquals("ustvapp_10", youmi.key);
		assertEquals("ustvapp_10_secret", youmi.key2);
	}

	@Test
	public void countryOptimisationTakesTheEnglishListOutsideChinese() {
		new AdSageLayout(activity, PUBLISH_ID).destroy();
		shadowOf(getMainLooper()).idle();
		// The local config file the manager loads; it is filled with a copy of the offline config
		// that has country optimisation turned on.
		File local = new File(AdSageAggIOUtils.buildLocalConfigFilePath());
		String offline = AdSageAggIOUtils.readStringFromAssets(activity, "adSageAgg_" + PUBLISH_ID + ".config");
		Locale locale = Locale.getDefault();
		try {
			// The replace matches the exact text, spacing included; if it finds nothing, the copy
			// keeps country_on at "0".
			JallaTixFileUtility.writeStringToFile(local, offline.replace("\"country_on\": \"0\"", "\"country_on\": \"1\""));
			Locale.setDefault(Locale.ENGLISH);
			AdSageManager.getInstance().loadConfig();
			// With an English locale only type 5 remains.
			assertEquals("[5]", types(AdSageManager.getInstance().getBannerRationList()));

			Locale.setDefault(Locale.CHINESE);
			AdSageManager.getInstance().loadConfig();
			// With a Chinese locale all eight networks are kept.
			assertEquals(8, AdSageManager.getInstance().getBannerRationList().size());
		} finally {
			// The locale is restored, the local file deleted and the config reloaded, so later
			// tests see the offline config again.
			Locale.setDefault(locale);
			local.delete();
			AdSageManager.getInstance().loadConfig();
		}
	}

	@Test
	public void roundTriesEveryNetworkOnceThenReportsNoAd() throws Exception {
		new AdSageLayout(activity, PUBLISH_ID).destroy();
		shadowOf(getMainLooper()).idle(); // the config is loaded
		final int[] failures = new int[1];
		// This layout is made before the full-screen one below.
		AdSageLayout layout = new AdSageLayout(activity, PUBLISH_ID);
		// a full-screen layout made after it leaves this one a banner
		new AdSageLayout(activity, PUBLISH_ID, AdSageSize.AdSageSize_FullScreen).destroy();
		layout.setAdListener(new Listener() {
			@Override
			public void onFailedReceiveAd() {
				failures[0]++;
			}
		});
		activity.setContentView(layout);
		// The layout is given window focus after it is set as content, and the test then waits for
		// its first failure report.
		layout.dispatchWindowFocusChanged(true);

		waitUntil(() -> failures[0] > 0);
		// The pause and the idle give a second failure report the chance to arrive, so the count
		// of 1 shows a single no-ad report.
		Thread.sleep(200);
		shadowOf(getMainLooper()).idle();
		assertEquals(1, failures[0]);
		List<String> requested = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSageAgg")) {
			if (item.msg.startsWith("track ad request ")) {
				// "track ad request " is 17 characters, so the type is the text from index 17 up
				// to the next space; "track ad request 10 x" gives "10".
				requested.add(item.msg.substring(17, item.msg.indexOf(' ', 17)));
			}
		}
		// Types are sorted as numbers, because a string sort would put "10" before "3".
		java.util.Collections.sort(requested, (a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		// Each of the eight networks appears exactly once in the round.
		assertEquals("[3, 5, 8, 10, 11, 16, 19, 27]", requested.toString());
		layout.destroy();
	}

	/**
	 * Turns a ration list into its type numbers, for example "[3, 5, 8]", so whole lists can be
	 * compared as strings.
	 */
	private static String types(List<AdSageAggRation> rations) {
		List<Integer> types = new ArrayList<Integer>();
		for (AdSageAggRation r : rations) {
			types.add(r.type);
		}
		return types.toString();
	}

	/**
	 * Every listener method does nothing or returns a fixed value (true, 0); tests override only
	 * the method they observe.
	 */
	private static class Listener implements AdSageListener {
		public Boolean isAutoRequestNextRotateFullAd() { return true; }
		public int onCloseFullAd() { return 0; }
		public void onReceiveAd() {}
		public void onFailedReceiveAd() {}
		public void onClickAd() {}
		public void onPresentScreen() {}
		public void onDismissScreen() {}
		public void onCloseBannerAd() {}
		public void onSplashLoadFailed() {}
		public void onReceiveFullScreenAd() {}
		public void onFailedReceiveFullScreenAd() {}
		public void onFullScreenPresentScreen() {}
		public void onFullScreenDismissScreen() {}
		public void onFullScreenNoReadyed() {}
		public void onFullScreenReadyed() {}
		public void onSplshScreenDismissScreen() {}
		public void onSplshScreenNoReady() {}
		public void onSplshScreenPresentScreen() {}
	}
}
