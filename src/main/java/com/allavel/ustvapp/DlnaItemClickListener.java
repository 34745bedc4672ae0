/*
 * Runs a DLNA play request for the entry picked in the MP4 dialog on a TaskRunner, with a progress
 * message and success and error callbacks.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.task.TaskRunner;

import java.util.ArrayList;

class DlnaItemClickListener implements DialogInterface.OnClickListener {
	final DlnaButtonClickListener parent;
	final ArrayList list;
	DlnaItemClickListener(DlnaButtonClickListener parent, ArrayList list) {
		this.parent = parent;
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the row index, valid because the dialog items were built from this same list in
		// order.
		SiteUrlBuilder.UrlEntry urlEntry = (SiteUrlBuilder.UrlEntry) list.get(which);
		// The worker and both listeners receive this object so they can reach the activity through
		// parent.
		TaskRunner task = new TaskRunner(parent.activity.context);
		task.setMessage(parent.activity.getString(com.allavel.AppResources.StringResources.get_video_ing));
		task.setWorker(new DlnaPlayAction(this, urlEntry));
		task.setSuccessListener(new PlayReportCallback(this));
		task.setErrorListener(new ToastErrorCallback(this));
		task.execute();
	}
}
