/*
 * Stand-in for the ad SDK's landing page.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;

public class JallaTixAdPage extends JallaTixAdPageWebView {
	public JallaTixAdPage(Activity activity, Intent intent) {
		super(activity, intent);
	}
}
