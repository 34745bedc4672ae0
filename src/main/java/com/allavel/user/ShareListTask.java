/*
 * Background step that shares through the account bound for the chosen type. It takes the
 * ShareItem stored under shareObject, finds the bound item of that type, picks its service and
 * calls fetchResult with the bound credentials, using UserService's extra info as the text.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class ShareListTask extends TaskWorker {

	final ShareListActivity activity;

	ShareListTask(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int doInBackground(Context ctx, Map<String, Object> previousResult) throws Exception {
		ShareItem shareItem = (ShareItem) previousResult.get("shareObject");
		UserService sm = UserService.getInstance();
		ShareItem item = sm.findBoundShare(shareItem.getShareType());
		AbstractShareService ss = ShareServiceFactory.getInstance().getServiceFor(item);
		AbstractShareService.cachedValue = ctx.getPackageName();
		ShareParams params = new ShareParams(sm.getExtraInfo());
		Map map = ss.fetchResult(item.getShareUsername(), item.getSharePassword(), params);
		// res stays null unless the result map has a result key, and the success listener reads
		// null as failure.
		String res = null;
		if (map != null && map.containsKey("result")) {
			res = map.get("result").toString();
		}
		putResult("res", res);
		return 0;
	}

}
