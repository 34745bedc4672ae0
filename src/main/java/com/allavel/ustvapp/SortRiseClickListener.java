/*
 * Ascending button of the sort dialog. It sets order 1 on the shared comparator and sorts the task
 * list in place. It then sends message 1 so the UI handler only redraws.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.os.Message;

import java.util.Collections;

class SortRiseClickListener implements android.content.DialogInterface.OnClickListener {
	final DownloadServiceSortClickListener outer;
	final DownloadServiceActivity.SortComparator sortCallback;
	
	SortRiseClickListener(DownloadServiceSortClickListener outer, DownloadServiceActivity.SortComparator sortCallback) {
		this.outer = outer;
		this.sortCallback = sortCallback;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		sortCallback.setSortOrder(1);
		Collections.sort(outer.activity.taskList, sortCallback);
		Message message = Message.obtain(outer.activity.handler);
		message.what = 1;
		message.sendToTarget();
	}
}
