/*
 * Runs a Domob banner inside the layout. The base constructor calls initialize, which builds a
 * 320x50 view keyed for this package and sends its events to a listener that holds this adapter.
 * dispose hides and detaches that view before the base cleanup.
 */
package com.adwhirl.eventadapter;

import android.view.View;

import cn.domob.android.ads.DomobAdView;

import com.adwhirl.AdWhirlLayout;

/**
 * Domob banner adapter. Its callbacks arrive through DomobAdapterListener.
 */
class SortListener extends AdAdapter.AdapterBase {
	// No initializer: initialize runs from the base constructor and sets it.
	DomobAdView adView;

	SortListener(AdWhirlLayout adWhirlLayout, Object token) {
		super(adWhirlLayout, token);
	}

	@Override
	protected void initialize(Object view) {
		logDebug("domob->init");
		AdWhirlLayout adWhirlLayout = getLayout();
		if (null == adWhirlLayout)
			return;

		// The key is null for any package other than the app's own.
		adView = new DomobAdView(getActivity(),
				AdWhirlKeys.getKey(GmAdWhirlEventHandler.Network.domob, getActivity().getPackageName()),
				DomobAdView.INLINE_SIZE_320X50);
		adView.setAdEventListener(new DomobAdapterListener(this));
		adWhirlLayout.addView(adView);

		clearLayout();
		logDebug("domob->rotateThreadedDelayed");
	}

	@Override
	public void dispose() {
		logDebug("domob->dispose");
		AdWhirlLayout adWhirlLayout = getLayout();
		// adView stays null when initialize returned early because the layout was already gone.
		if (null != adWhirlLayout && null != adView) {
			adView.setVisibility(View.GONE);
			adWhirlLayout.removeView(adView);
			adView = null;
		}

		super.dispose();
	}
}
