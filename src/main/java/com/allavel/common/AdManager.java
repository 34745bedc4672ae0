package com.allavel.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.allavel.ustvapp.MovieEpisodeActivity;

/**
 * Puts the ad bar into the screen's ad area (ADBottomLayout), where the screen has one.
 */
public class AdManager {

	public static void showAd(Activity activity) {
		ViewGroup adArea = (ViewGroup) activity.findViewById(com.allavel.AppResources.IdResources.ADBottomLayout);
		if (adArea != null) {
			adArea.addView(MovieEpisodeActivity.createAdView(activity), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
