package com.allavel.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.allavel.ksfamily.KsAppInfo;

/**
 * The dialog that offers a newer build of the app: update now, or not now.
 */
class UpdateDialogHolder {
	final Activity activity;
	final KsAppInfo apkInfo;

	UpdateDialogHolder(Activity activity, KsAppInfo apkInfo) {
		this.activity = activity;
		this.apkInfo = apkInfo;
	}

	void show() {
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本 " + apkInfo.getVersionName())
				.setMessage(apkInfo.getUpdateInfo())
				.setPositiveButton("立即更新", new UpdateConfirmListener(apkInfo))
				.setNegativeButton("以后再说", new NoOpClickListener(this))
				.create().show();
	}
}
