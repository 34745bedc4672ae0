/*
 * Stand-in for the ad aggregation SDK's banner transitions: 1 slides in from the right, 2 fades,
 * 3 and 4 flip horizontally and vertically, 5 slides up; any other type fades.
 */
package com.jallatix.android.agg.bean;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AdSageAggAnimation {
	private static final long DURATION = 500;

	public static Animation getAnimation(int type, float density) {
		Animation animation;
		switch (type) {
		case 1:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			break;
		case 3:
			animation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case 4:
			animation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case 5:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			break;
		default:
			animation = new AlphaAnimation(0f, 1f);
			break;
		}
		animation.setDuration(DURATION);
		return animation;
	}
}
