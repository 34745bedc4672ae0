/*
 * Background step that posts one text to every bound share account and collects the items whose
 * share returned a map with a result key, storing that list under result for SyncResultCallback.
 * Type 1 goes through ShareServiceFactory2.shareContent, and other types go through
 * ShareServiceFactory.share.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

import java.util.ArrayList;
import java.util.Map;

class SyncShareTask extends TaskWorker {

	final ShareServiceFactory owner;
	final Activity activity;
	final String imageUrl;
	final String text;

	SyncShareTask(ShareServiceFactory owner, String text, Activity activity, String imageUrl) {
		this.owner = owner;
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.text = text;
	}

	@Override
	public int doInBackground(Context ctx, Map<String, Object> previousResult) throws Exception {
		UserService sm = UserService.getInstance();
		// 初始化
		ArrayList<ShareItem> list2 = new ArrayList<ShareItem>();
		ArrayList<ShareItem> list = sm.getBoundShares();
		String legth = text;
		AppLog.logVerbose(ShareServiceFactory.TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ list.size():" + list.size());
		if (list != null && list.size() > 0)

			for (ShareItem shareItem : list) {
				AppLog.logVerbose(ShareServiceFactory.TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ send Sharename"+shareItem.getShareName() +  " Sharetype="+shareItem.getShareType());
				Map map = null;
				// cachedValue is set to the package name only if nothing has set it yet.
				if (AbstractShareService.cachedValue == null)
					AbstractShareService.cachedValue = activity.getPackageName();
				// Each account gets its own mention in place of {name}. The working text is reset
				// to the original afterwards so that the next account still has a placeholder to
				// replace.
				legth = legth.replace("{name}", owner.getAtName(shareItem.getShareType()));
				ShareParams params = new ShareParams(legth.toString(), imageUrl);
				if (shareItem.getShareType() != 1) {
					map = owner.share(params, shareItem);
					legth = text;
				} else {
					map = ShareServiceFactory2.getInstance().shareContent(activity, params, shareItem);
					legth = text;
				}

				if (map != null && map.containsKey("result")) {

					AppLog.logVerbose(ShareServiceFactory.TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ res" + map.get("result"));
					list2.add(shareItem);
				}

			}
		putResult("result", list2);
		return 0;
	}

}
