/*
 * Stand-in for the ad SDK's landing page for Baidu ads.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;

public class JallaTixBaiduPage extends JallaTixAdPageWebView {
	public JallaTixBaiduPage(Activity activity, Intent intent) {
		super(activity, intent);
	}
}
