/*
 * Asks in a dialog, built at start, whether to unbind one share account named by the shareType
 * extra. The OK button goes to UnbindProgressListener with that type, and the back button goes to
 * UnbindConfirmListener.
 */
package com.allavel.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.allavel.AppResources.StringResources;
import com.allavel.common.activity.BaseActivity;

/**
 * 解除分享绑定(extra shareType): 确认后解绑, 取消回到首页
 */
public class ShareUnbindActivity extends BaseActivity {

	final Activity activity = this;
	ShareItem shareItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int shareType = getIntent().getIntExtra("shareType", 1);
		UserService userService = UserService.getInstance();
		// A missing extra gives type 1. When no bound share is found, a new ShareItem named after
		// the type is used, so the dialog text still names the share.
		shareItem = userService.findBoundShare(shareType);
		if (shareItem == null) {
			shareItem = new ShareItem(userService.getShareTypeName(shareType), shareType);
		}
		new AlertDialog.Builder(activity).setMessage("取消绑定" + shareItem.getShareName() + "？")
				.setPositiveButton(StringResources.install_ok, new UnbindProgressListener(this, shareType))
				.setNegativeButton(StringResources.get_videoinfo_goback, new UnbindConfirmListener(this)).create()
				.show();
	}
}
