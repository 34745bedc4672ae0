/*
 * Submits a "useful" rating in the background through CheckInMethods.submitAdComment, passing the
 * listener's userName field and row item. It stores the reply under "res" and the row index under
 * "index" for UsefulSuccessCallback.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class UsefulTask extends TaskWorker{
	
	final CheckInItemDialogClickListener owner;
	
	UsefulTask(CheckInItemDialogClickListener owner){
		this.owner = owner;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> previousResult) throws Exception {
		CheckInMethods checkInMethods = CheckInMethods.getInstance();
		String res = checkInMethods.submitAdComment(owner.owner.activity.getApplication(), 
				"com.allavel.checkin",
			    owner.owner.activity.context,
			    owner.userName, 
			    owner.item, "useful");
		putResult("res", res);
		putResult("index", owner.index);
		return 0;
	}

}
