/*
 * Stand-in for the Baidu ad SDK's banner view. Ads are not rebuilt: the view stays empty.
 */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Context context) {
		super(context);
	}
}
