/*
 * Opens the sort dialog for the download list. One new SortComparator per dialog is shared by
 * three listeners. One listener picks the sort field; the other two set ascending or descending
 * order and sort.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;

class DownloadServiceSortClickListener implements View.OnClickListener {
	final DownloadServiceActivity activity;
	
	DownloadServiceSortClickListener(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Positions 0 to 2 (time, name, status) must match the cases in SortFieldClickListener.
		String strings[] = {
				"时间", 
				"名称", 
				"状态"};
		DownloadServiceActivity.SortComparator sortCallback = activity.new SortComparator();
		(new AlertDialog.Builder(activity)).setTitle(R.string.sort).setSingleChoiceItems(strings, 0, new SortFieldClickListener(this, sortCallback)).setPositiveButton(R.string.sort_type_rise, new SortRiseClickListener(this, sortCallback)).setNegativeButton(R.string.sort_type_drop, new SortDropClickListener(this, sortCallback)).create().show();
	}
}
