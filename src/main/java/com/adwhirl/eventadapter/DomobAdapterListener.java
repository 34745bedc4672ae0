/*
 * Relays Domob banner events to a SortListener, following the Baidu listener's pattern. Visibility
 * is judged on the adapter's own adView rather than the view passed in. Both failure and return
 * are ignored while that view is null or GONE. Otherwise the shared rollover flag limits rollover
 * to the first failure, and the extra j.e() call to the first return. Returned ads are reported
 * through a_2.a only when visible.
 */
package com.adwhirl.eventadapter;

import android.content.Context;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.adwhirl.AdWhirlLayout;

class DomobAdapterListener implements DomobAdEventListener {
	final SortListener adapter;

	DomobAdapterListener(SortListener adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onDomobAdClicked(DomobAdView adView) {
		adapter.logDebug("onDomobAdClicked");
		
		adapter.notifyClicked();
		com.umeng.a.a_2.a(adapter.getActivity(), "ad_clicked", "domob");

	}

	@Override
	public void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode) {
		adapter.logDebug("onDomobAdFailed");
		
		// The callback's adView argument is not used here; the adapter's field decides.
		if (adapter.isVisible(adapter.adView)) {
			if (!adapter.isRollover()) {
				adapter.doRollover();
				adapter.setRollover(true);
				adapter.logDebug("domob->doRollover");
			}
		}
	}

	@Override
	public void onDomobAdOverlayDismissed(DomobAdView adView) {
		adapter.logDebug("Overrided be dismissed");
	}

	@Override
	public void onDomobAdOverlayPresented(DomobAdView adView) {
		adapter.logDebug("overlayPresented");
	}

	@Override
	public Context onDomobAdRequiresCurrentContext() {
		// Hands Domob a null context once the layout has been collected.
		return adapter.getActivity();
	}

	@Override
	public void onDomobAdReturned(DomobAdView adView) {
		adapter.logDebug("onDomobAdReturned");
		if (adapter.isVisible(adapter.adView)) {
			if (!adapter.isRollover()) {
				// If the layout is gone, both calls are skipped but the flag is still set, so that
				// first ready ad is never shown.
				AdWhirlLayout adWhirlLayout = adapter.getLayout();
				if (adWhirlLayout != null) {
					adWhirlLayout.j.e();
					adapter.showLayout();
				}
				adapter.setRollover(true);
				adapter.logDebug("domob->resetRollover");
			} else {
				// Later returns call only showLayout, which itself does nothing without a layout.
				adapter.showLayout();
			}

			com.umeng.a.a_2.a(adapter.getActivity(), "ad_received", "domob");
		}
	}

	@Override
	public void onDomobLeaveApplication(DomobAdView adView) {
		adapter.logDebug("onDomobLeaveApplication");

	}

}
