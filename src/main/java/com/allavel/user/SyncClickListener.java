/*
 * Click handler that joins the ids in the activity's selectedItems into one comma-separated
 * string. It runs SyncTask in a TaskRunner with that string as the "syncaction" param, with
 * SyncSuccessHandler2 and SyncErrorHandler2 handling the outcome.
 */
package com.allavel.user;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.task.TaskRunner;

import java.util.Iterator;

class SyncClickListener implements View.OnClickListener {
	final UserSyncShareActivity activity;

	SyncClickListener(UserSyncShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An empty selection only shows a "select at least one" toast and starts no task.
		if (activity.selectedItems.size() == 0) {
			Toast.makeText(activity.activity, "请至少选择一项", Toast.LENGTH_SHORT).show();
		} else {
			String shareAction = "";
			Iterator<String> itKeys = activity.selectedItems.keySet()
					.iterator();
			while (itKeys.hasNext()) {
				// Every id gets a trailing comma, so ids "a" and "b" give "a,b,". Their order
				// follows the map's key iteration.
				shareAction += itKeys.next() + ",";
			}
			TaskRunner taskRunner = new TaskRunner(activity.activity);
			taskRunner.setMessage("同步设置中,请稍等...");
			taskRunner.putParam("syncaction", shareAction);
			taskRunner.setWorker(new SyncTask(this));
			taskRunner.setSuccessListener(new SyncSuccessHandler2(this));
			taskRunner.setErrorListener(new SyncErrorHandler2(this));
			taskRunner.execute();
		}
	}
}
