/*
 * Listener that lets the vertical seek bar choose a page. Starting a drag shows the txtPage
 * overlay. Moving maps progress to currentPage and refreshes the labels. Releasing jumps with
 * loadPage(0). Every page change is skipped while a load is pending.
 */
package com.allavel.ustvapp;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.VerticalSeekBar;

class PageSeekBarListener implements VerticalSeekBar.VerticalSeekBarListener {
	final AssetListActivity activity;
	
	PageSeekBarListener(AssetListActivity _act)
	{
		activity = _act;
	}

	@Override
	public void onStartTrackingTouch2(VerticalSeekBar vsb) {
		if (!activity.loadingPending) {
            TextView page = (TextView)activity.findViewById(R.id.txtPage);
            if (page != null && page.getVisibility() == View.GONE) {
            	page.setVisibility(View.VISIBLE);
            }
        }
	}

	@Override
	public void onProgressChanged(VerticalSeekBar vsb, int progress, boolean fromUser) {
		// Clamping max progress keeps currentPage at 1 or more. Example: totalPages 5 and progress
		// 5 become 4, which gives page 1; progress 0 gives page 5.
		if (progress == activity.totalPages)
        	progress -= 1;
        vsb.setProgress(progress);

        if (!activity.loadingPending) {
        	activity.currentPage = activity.totalPages - progress;
        	Message.obtain(activity.pageLabelHandler).sendToTarget();
        }
        
        if (vsb.getVisibility() == View.GONE 
				&& activity.totalPages > activity.minSeekPages) {
        	vsb.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void onStopTrackingTouch2(VerticalSeekBar vsb) {
		if (!activity.loadingPending) {
			activity.loadPage(0);
        }
        // The delayer is rescheduled three seconds out whether or not a load started.
        activity.delayer.postDelay(3000);
	}

}
