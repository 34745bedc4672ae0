/*
 * Background task that deletes every selected message on the server in one request and hands back
 * the ids the server confirmed.
 */
package com.allavel.user.message;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.List;
import java.util.Map;

class CollectMessageIdsTask extends TaskWorker {
	private final UserMessageDetailActivity activity;
	
	CollectMessageIdsTask(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> params) {
		String ids= "";
    	// Joins the map's values, not its keys, each ending in a semicolon, in map iteration
    	// order; values a and b give "a;b;".
    	for(String id: activity.selectedIds.keySet()){
    		ids += activity.selectedIds.get(id)+";";
    	}
		List<String> successList = MessageService.getInstance().deleteMessages(context, ids);
		// Stored under "successList", the key the delete success handlers read.
		putResult("successList", successList);
		return 0;
	}
}
