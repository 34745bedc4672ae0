/*
 * Success listener that turns the task's result map into user feedback. It checks, in order, two
 * throttling values of the map's resultCode, two values of the Renren client's static resultCode,
 * the repeat flag, then the success list. On success it joins the shared type names into one
 * toast, marks each item in preferences, posts a recommend off the UI thread, dismisses the dialog
 * and reports a share count. A null or empty map shows a failure toast and opens RenrenLogin to
 * rebind.
 */
package com.allavel.shareclass.renren2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.shareclass.renren.RenrenLogin;
import com.allavel.user.ShareItem;
import com.allavel.user.UserService;

import java.util.List;
import java.util.Map;

import test.java.com.renren.api.client.Renren;

class ShareResultHandler extends OnSuccessListener {

	final RenrenShareSender owner;
	final Activity activity;
	final DownloadTaskInfo asset;
	final Dialog dialog;
	final int requestCode;
	final VideoAsset callback;

	ShareResultHandler(RenrenShareSender sender, Activity activity,
			DownloadTaskInfo asset, Dialog dialog, int requestCode, VideoAsset callback) {
		super();
		owner = sender;

		this.activity = activity;
		this.asset = asset;
		this.dialog = dialog;
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> map, Message message) {
		// A missing entry gives null and falls to the failure branch at the end.
		Map result = (Map) map.get("result");
		// 调用分享的后操作，是否成功等，失败根据返回的errcode做相关提示
		if (result != null && result.size() != 0) {
			// Codes 40034 and 40002 take priority over every other outcome, even when some items
			// were sent.
			if (StringUtils3
					.toInt(result.get("resultCode"), 1) == 40034
					|| StringUtils3.toInt(
							result.get("resultCode"), 1) == 40002) {
				Toast.makeText(
						activity,
						"\u8bf7\u4e0d\u8981\u53d1\u9001\u592a\u5feb,\u4f11\u606f\u4e00\u4e0b",
						Toast.LENGTH_SHORT).show();
			} else {
				// Renren.resultCode is a static field of the client, not a value from this map;
				// sharetype is only present when a send was attempted.
				if (Renren.resultCode == 20019 && result.get("sharetype") != null) {
					Toast.makeText(
							context,
							"\u60a8\u6240\u53d1\u5185\u5bb9\u5df2\u7ecf\u91cd\u590d,\u8bf7\u572810\u5206\u949f\u540e\u91cd\u65b0\u5206\u4eab",
							Toast.LENGTH_SHORT).show();
				} else if (result.get("repeat") != null) {
					Toast.makeText(
							context,
							"\u8bf7\u4e0d\u8981\u53d1\u9001\u91cd\u590d\u5185\u5bb9",
							Toast.LENGTH_SHORT).show();
				} else if (result != null
						&& result.get("result") != null
						&& Renren.resultCode == 21332) {
					Toast.makeText(
							context,
							"\u60a8\u6388\u6743\u7684\u672c\u5e94\u7528\u7684\u65f6\u95f4\u5df2\u5230,\u8bf7\u91cd\u65b0\u6388\u6743", Toast.LENGTH_SHORT)
							.show();
					// Asks RenrenLogin to rebind share type 4 with action AutoCreateBind, the same
					// request as the empty-result branch.
					Intent i = new Intent();
					i.putExtra("shareType", 4);
					i.setClass(activity, RenrenLogin.class);
					i.putExtra("action", "AutoCreateBind");
					activity.startActivity(i);
				} else {
					// Code 2003 shows its own toast and then, being positive, also triggers the
					// generic failure toast below.
					if (result != null
							&& StringUtils3.toInt(result.get("resultCode"), 1) == 2003) {
						Toast.makeText(
								activity,
								"\u4eba\u4eba\u7f51\u5e10\u53f7\u88ab\u5c01\u6216\u88ab\u51bb\u7ed3,\u8bf7\u89e3\u51bb\u6216\u89e3\u5c01\u540e\u5728\u5206\u4eab!",
								Toast.LENGTH_SHORT).show();
					}
					// Going on needs a resultCode of 0 or less and a list entry; e.g. resultCode 0
					// with one item succeeds, resultCode 5 does not.
					if (StringUtils3
							.toInt(result.get("resultCode"), 1) > 0
							|| !result.containsKey("list")) {
						Toast.makeText(
								activity,
								"\u5206\u4eab\u5931\u8d25,\u7a0d\u5019\u518d\u8bd5!",
								Toast.LENGTH_SHORT).show();
					} else {
						// 成功
						List list = (List) result.get("list");
						// 处理分享成功的后动作
						String shareOk = "\u6210\u529f\u540c\u6b65\u5230";
						UserService us = UserService.getInstance();
						// The first name is appended directly and later ones after a comma, so two
						// items give the prefix, then name1,name2.
						for (int i = 0; i < list.size(); i++) {
							ShareItem item = (ShareItem) list.get(i);
							if (i == 0) {
								shareOk += us.getShareTypeName(item
										.getShareType());
							} else {
								shareOk += ","
										+ us.getShareTypeName(item
												.getShareType());
							}
							// Sets the key userId_shareType, e.g. a.mp4_4, to true for each shared
							// item.
							PreferenceUtil.putBooleanPref(activity
									.getApplication(), activity.getApplication()
									.getPackageName(),
									item.getUserId() + "_"
											+ item.getShareType(), true);
						}
						// A plain new thread keeps the network post off the UI thread; its result
						// is only logged.
						if (asset != null) {
							// 通知服务器，发送分享内容
							new Thread(new SendRecommendRunnable(this)).start();
						}
						if (dialog != null) {
							dialog.dismiss();
						}
						Toast.makeText(activity, shareOk, Toast.LENGTH_SHORT).show();
						// requestCode is -1 and callback null when the share came through share().
						StatisticsHelper.sendShareCount(requestCode, callback, activity, 4);
					}
				}
			}
		} else {
			Toast.makeText(
					activity,
					"\u5206\u4eab\u5931\u8d25!!!",
					Toast.LENGTH_SHORT).show();
			// Reached with a null or empty result, e.g. when no bound share matched; the user is
			// sent to RenrenLogin after the toast.
			Intent i = new Intent();
			i.putExtra("shareType", 4);
			i.setClass(activity, RenrenLogin.class);
			i.putExtra("action", "AutoCreateBind");
			activity.startActivity(i);
		}
	}
}
