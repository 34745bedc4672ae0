/*
 * Stand-in for the Fractalist ad SDK's banner view. Ads are not rebuilt: the view stays empty.
 */
package com.fractalist.sdk.ad.view;

import android.app.Activity;
import android.widget.RelativeLayout;

public class FtadBannerView extends RelativeLayout {
	private String adIdentify;

	public FtadBannerView(Activity activity) {
		super(activity);
	}

	public void setShowCloseButton(boolean show) {
	}

	public void setAdIdentify(String adIdentify) {
		this.adIdentify = adIdentify;
	}

	public String getAdIdentify() {
		return adIdentify;
	}
}
