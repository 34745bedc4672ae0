/*
 * Success listener for SyncShareTask that reads the list of items that shared successfully and
 * toasts their type names as one comma-separated message.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.ArrayList;
import java.util.Map;

class SyncResultCallback extends OnSuccessListener {
	final ShareServiceFactory owner;
	final Activity activity;

	SyncResultCallback(ShareServiceFactory owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context ctx, Map<String, Object> previousResult, Message msg) {
		@SuppressWarnings("unchecked")
		ArrayList<ShareItem> list = (ArrayList<ShareItem>) previousResult.get("result");
		// A missing or empty list shows no toast at all.
		if (list == null || list.size() == 0)
			return;
		UserService sm = UserService.getInstance();
		String content = "成功同步到";
		for (int i = 0; i < list.size(); i++) {
			ShareItem item = list.get(i);
			// A comma goes before every name except the first: for types 1 and 4, the text is the
			// prefix, then the name for 1, a comma and the name for 4.
			if (i == 0)
				content += sm.getShareTypeName(item.getShareType());
			else {
				content += ("," + sm.getShareTypeName(item.getShareType()));
			}
		}
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}
}
