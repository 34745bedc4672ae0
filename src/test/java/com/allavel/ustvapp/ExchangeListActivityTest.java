/*
 * Builds ExchangeListActivity with a plain intent and finds its ExchangeView by searching the
 * content view tree. It then checks the exact URL the view was told to load, query parameters
 * included.
 */
package com.allavel.ustvapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.allavel.exchange.ExchangeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExchangeListActivityTest {

	@Test
	public void theRecommendedSoftwareTabLoadsTheExchangePageForThisApp() {
		// the second tab of ExchangeTabListActivity
		ExchangeListActivity list = Robolectric.buildActivity(ExchangeListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExchangeListActivity.class)).setup().get();
		ExchangeView view = find((ViewGroup) list.findViewById(android.R.id.content));

		// The shadow returns the last URL passed to the view's load call, so the page itself is
		// never fetched.
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals("http://www.exchange.example/webservice/exchange.jsp?appkey=ustvapp&tc=333333&bc=FFFFFF"
				+ "&c=soft%2Cgame&partner=android&packagename=com.allavel.ustvapp", url);
	}

	/**
	 * Depth-first search in child order, checking each child before descending into it. Returns
	 * the first ExchangeView found, or null when the tree holds none.
	 */
	static ExchangeView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ExchangeView) {
				return (ExchangeView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				ExchangeView v = find((ViewGroup) group.getChildAt(i));
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
