/*
 * Confirm handler of the sync dialog. It joins the chosen share keys into one string and runs
 * SyncSettingsTask through a TaskRunner with a progress message, attaching the success and error
 * handlers that report the outcome.
 */
package com.allavel.user;

import android.content.DialogInterface;

import com.allavel.common.task.TaskRunner;

import java.util.Iterator;

class SyncSettingsClickListener implements DialogInterface.OnClickListener {

	final UserActivity userActivity;
	SyncSettingsClickListener(UserActivity userActivity) {
		this.userActivity = userActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String syncaction = "";
		for (Iterator<String> iterator = userActivity.selectedShares.keySet().iterator(); iterator
				.hasNext();) {
			// Each key is followed by a comma, so keys 1 and 3 give "1,3," in the order of the
			// map's key set. No selection gives an empty string.
			syncaction += iterator.next() + ",";
		}
		
		TaskRunner tr = new TaskRunner(userActivity.activity);
		tr.setMessage("同步设置中,请稍等...");
		tr.putParam("syncaction", syncaction);
		tr.setWorker(new SyncSettingsTask(this));
		tr.setSuccessListener(new SyncSuccessHandler(this));
		tr.setErrorListener(new SyncErrorHandler(this));
	
		tr.execute();
		
	}

}
