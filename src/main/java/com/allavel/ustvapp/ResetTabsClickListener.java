/*
 * Click handler that clears the asset-code scroll view and both tab containers, then reloads the
 * video info with true.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class ResetTabsClickListener implements View.OnClickListener {
    final MovieEpisodeActivity activity;

    ResetTabsClickListener(MovieEpisodeActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		HorizontalScrollView hsv = (HorizontalScrollView) activity
				.findViewById(R.id.scrollAssetcodeView);
		// Only the scroll view is null-checked; both tab layouts must exist in the current layout.
		if (hsv != null) {
			hsv.removeAllViews();
		}
		LinearLayout lefttab = (LinearLayout) activity.findViewById(R.id.lefttab);
		LinearLayout righttab = (LinearLayout) activity.findViewById(R.id.righttab);
		lefttab.removeAllViews();
        righttab.removeAllViews();
		
		// The views are cleared first so the reload starts from empty containers.
		activity.loadVideoInfo(true);
	}
}
