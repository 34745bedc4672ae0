package com.adwhirl.eventadapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.domob.android.ads.DomobAdView;

import com.adwhirl.AdWhirlLayout;
import com.jallatix.android.agg.view.AdSageLayout;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bottom banner as NavigationBar and MovieEpisodeActivity build it, with every network saying "no ad". */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Test
	public void eachNetworkWithoutAdRollsOverToTheNextAndTheBannerStartsOverLater() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		final AdWhirlLayout layout = new AdWhirlLayout(activity,
				AdWhirlKeys.getKey(GmAdWhirlEventHandler.Network.adwhirl, activity.getPackageName()));
		layout.setTag(new GmAdWhirlEventHandler(layout, null));
		activity.setContentView(layout);
		shadowOf(getMainLooper()).idle();
		assertTrue(layout.getChildAt(0) instanceof AdSageLayout); // the aggregation goes first

		controller.windowFocusChanged(true);
		// The aggregation tries its networks, then the banner rolls over to Baidu and on to Domob.
		waitFor(() -> layout.getChildCount() == 1 && layout.getChildAt(0) instanceof DomobAdView);

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(layout.getChildAt(0) instanceof AdSageLayout);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
