/*
 * Records the tapped sort field on the dialog's shared comparator without sorting; sorting waits
 * for a button press. If no item is tapped, the comparator keeps its own starting key.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class SortFieldClickListener implements android.content.DialogInterface.OnClickListener {
	final DownloadServiceSortClickListener outer;
	final DownloadServiceActivity.SortComparator sortCallback;
	
	SortFieldClickListener(DownloadServiceSortClickListener outer, DownloadServiceActivity.SortComparator sortCallback) {
		this.outer = outer;
		this.sortCallback = sortCallback;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		case 0: 
			sortCallback.setSortKey("TaskID");
			break;	
		case 1: 
			sortCallback.setSortKey("VideoName");
			break;
		case 2:
			sortCallback.setSortKey("TaskStatus");
			break;		
		}
	}
}
