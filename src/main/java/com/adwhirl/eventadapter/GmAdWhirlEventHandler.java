package com.adwhirl.eventadapter;

import com.adwhirl.AdWhirlLayout;

import java.lang.ref.WeakReference;

/**
 * Receives the banner layout's custom events and runs the matching network's adapter in it. The
 * layout tries the networks in the order given here and rolls over when one has no ad. Each event
 * first disposes of the adapter that ran before it.
 */
public class GmAdWhirlEventHandler implements AdWhirlLayout.AdWhirlInterface {

	/** The networks the banner knows, and AdWhirl itself. */
	public enum Network {
		adwhirl, jallatix, baidu, domob
	}

	private final WeakReference<AdWhirlLayout> layoutRef;
	private final Object container;
	private AdAdapter adapter;

	public GmAdWhirlEventHandler(AdWhirlLayout adWhirlLayout, Object container) {
		this.layoutRef = new WeakReference<AdWhirlLayout>(adWhirlLayout);
		this.container = container;
		adWhirlLayout.setAdWhirlInterface(this, "jallatixEvent", "baiduEvent", "domobEvent");
	}

	public void jallatixEvent() {
		AdWhirlLayout layout = disposeCurrent();
		if (layout != null) {
			adapter = new AdSageAdapter(layout, container);
		}
	}

	public void baiduEvent() {
		AdWhirlLayout layout = disposeCurrent();
		if (layout != null) {
			adapter = new BaiduAdapter(layout, container);
		}
	}

	public void domobEvent() {
		AdWhirlLayout layout = disposeCurrent();
		if (layout != null) {
			adapter = new SortListener(layout, container);
		}
	}

	private AdWhirlLayout disposeCurrent() {
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
		}
		return layoutRef.get();
	}
}
