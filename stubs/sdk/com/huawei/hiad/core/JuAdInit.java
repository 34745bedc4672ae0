/*
 * Stand-in for the Huawei ad SDK's set-up. Ads are not rebuilt: nothing is set up.
 */
package com.huawei.hiad.core;

import android.content.Context;

public class JuAdInit {
	public static void init(Context context) {
	}
}
