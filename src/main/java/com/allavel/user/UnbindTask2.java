/*
 * Background worker for unbinding. It looks up the bound ShareItem for the confirmed type and
 * stores the reply of UserService.unbindShare under "UserResult".
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class UnbindTask2 extends TaskWorker {
	final UnbindConfirmListener2 owner;
	
	UnbindTask2(UnbindConfirmListener2 confirmListener) {
		this.owner = confirmListener;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> result) {
		UserService userManager = UserService.getInstance();
		// If no bound item exists for the type, shareItem is null and the next call throws
		// NullPointerException.
		ShareItem shareItem = userManager.findBoundShare(owner.shareType);
		putResult("UserResult", userManager
				.unbindShare(shareItem.getShareUsername(), shareItem
						.getSharePassword(), shareItem.getShareType(),
						owner.parent.activity.activity));
		return 0;
	}
}
