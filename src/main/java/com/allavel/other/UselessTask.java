/*
 * Submits a "useless" rating in the background through CheckInMethods.submitAdComment with the
 * listener's userName field and row item. It stores the row index and reply under the same keys
 * UselessSuccessCallback reads.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class UselessTask extends TaskWorker{
	
	final CheckInItemDialogClickListener owner;
	
	UselessTask(CheckInItemDialogClickListener owner){
		this.owner = owner;
	}
	
	public int doInBackground(Context context, Map<String, Object> previousResult) throws Exception {
		CheckInMethods checkInMethods = CheckInMethods.getInstance();
		String res = checkInMethods.submitAdComment(owner.owner.activity.getApplication(), 
				"com.allavel.checkin", owner.owner.activity.context, owner.userName, 
				owner.item, "useless");
		putResult("index", owner.index);
		putResult("res", res);
		return 0;
	}
}
