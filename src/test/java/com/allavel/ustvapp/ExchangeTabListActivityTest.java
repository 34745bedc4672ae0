/*
 * Builds ExchangeTabListActivity and reads its tabs through Robolectric's TabHost shadow, which
 * keeps each tab's content as an intent. The test checks which tab is current and which activity
 * class each of the two tags would start.
 */
package com.allavel.ustvapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allavel.ksfamily.KSFamilyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTabListActivityTest {

	@Test
	public void theExchangeScreenHasTheFamilyAndTheRecommendedSoftware() {
		// opened from the "more" popup with a plain intent
		ExchangeTabListActivity tabs = Robolectric.buildActivity(ExchangeTabListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExchangeTabListActivity.class)).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());

		// The "家族" tab is the one selected once setup has run.
		assertEquals("家族", tabs.getTabHost().getCurrentTabTag());
		assertEquals(KSFamilyListActivity.class.getName(),
				shadowOf(host.getSpecByTag("家族")).getContentAsIntent().getComponent().getClassName());
		assertEquals(ExchangeListActivity.class.getName(),
				shadowOf(host.getSpecByTag("软件推荐")).getContentAsIntent().getComponent().getClassName());
	}
}
