package com.allavel.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.ustvapp.MovieEpisodeActivity;

/**
 * Ad area of the player screens: the app's AdWhirl banner in the given layout, shown while the video
 * is paused and hidden while it plays or while another window (dialog, menu) has the focus.
 */
public class AdContainer {
	private final LinearLayout container;
	private boolean paused = false;

	public AdContainer(Activity activity, LinearLayout container) {
		this.container = container;
		container.addView(MovieEpisodeActivity.createAdView(activity));
		container.setVisibility(View.GONE);
	}

	public void onPlay(View view) {
		paused = false;
		container.setVisibility(View.GONE);
	}

	public void onPause(View view) {
		paused = true;
		container.setVisibility(View.VISIBLE);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		container.setVisibility(hasFocus && paused ? View.VISIBLE : View.GONE);
	}

	public void destroy() {
		container.removeAllViews();
	}
}
