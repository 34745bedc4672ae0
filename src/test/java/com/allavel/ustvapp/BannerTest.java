package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import cn.domob.android.ads.DomobAdView;

import com.adwhirl.AdWhirlLayout;
import com.jallatix.android.agg.view.AdSageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bottom banner of the home screen (NavigationBar), with every network saying "no ad". */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Test
	public void eachNetworkWithoutAdRollsOverToTheNext() throws Exception {
		ActivityController<MyKSActivity> controller = Robolectric.buildActivity(MyKSActivity.class,
				MyKSActivityTest.launcher()).setup();
		shadowOf(getMainLooper()).idle();
		final AdWhirlLayout layout = (AdWhirlLayout) ((ViewGroup) controller.get().findViewById(R.id.ADBottomLayout)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof AdSageLayout); // the aggregation goes first

		controller.windowFocusChanged(true);
		// The aggregation tries its networks, then the banner rolls over to Baidu and on to Domob.
		waitUntil(() -> layout.getChildCount() == 1 && layout.getChildAt(0) instanceof DomobAdView);
		controller.pause().stop().destroy();
	}

}
