/*
 * Background step of a share. For each bound ShareItem of the current user whose type matches a
 * requested type, it sends at most once per title, type and username, marking successful sends in
 * preferences. Only type 4 is sent, through the factory's shareWithContext; other matching types
 * get no send. Outcomes go into one map stored under result: successful items under list,
 * resultCode and sharetype of the last attempt, and repeat when a send was skipped.
 */
package com.allavel.shareclass.renren2;

import android.app.Activity;
import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareItem;
import com.allavel.user.ShareParams;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RenrenShareTask extends TaskWorker {

	final RenrenShareSender owner;
	final String shareTitle;
	final String shareContent;
	final List shareTypes;
	final Activity activity;
	final ShareServiceFactory user;

	RenrenShareTask(RenrenShareSender sender, String shareTitle,
			String shareContent, List shareTypes, Activity activity,
			ShareServiceFactory shareFactory) {
		super();
		owner = sender;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareTypes = shareTypes;
		this.activity = activity;
		user = shareFactory;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> map) throws Exception {
		UserService us = UserService.getInstance();
		ArrayList<ShareItem> list = new ArrayList<ShareItem>();
			// 获取绑定的分享collection
			ArrayList<ShareItem> boundshares = us.getBoundShares();
			Map result = new HashMap();
			ShareParams params = new ShareParams(shareTitle, shareContent);

			AppLog.logVerbose(owner.logTag,
					"@@@@@@@@@@@@@@@@@@@@@@@@@@@@ list.size():"
							+ (boundshares == null ? "null" : String.valueOf(boundshares.size())));
			// A null or empty bound list or type list skips all sending but still stores the empty
			// map, which the result handler answers with a failure toast and a rebind request.
			if (boundshares != null && boundshares.size() > 0) {
				for (ShareItem shareitem : boundshares) {
					if (shareTypes != null && shareTypes.size() > 0) {
						for (int q = 0; q < shareTypes.size(); q++) {
							AppLog.logVerbose(owner.logTag,
									"@@@@@@@@@@@@@@@@@@@@@@@@@@@@ send Sharename"
											+ shareitem.getShareName()
											+ " Sharetype="
											+ shareitem.getShareType());
							// Entries are parsed from toString, so Integers or numeric strings
							// both work; a non-numeric entry throws NumberFormatException out of
							// doInBackground.
							int shareType = Integer.parseInt(shareTypes.get(q)
									.toString());
							// The user id is overwritten with shareTitle, making the preference
							// key below title_type_username; e.g. title a.mp4, type 4, user u1
							// gives a.mp4_4_u1.
							shareitem.setUserId(this.shareTitle);
							
							if (shareitem.getShareType() == shareType) {
								boolean haveSended = PreferenceUtil
										.getBooleanPref(
												activity.getApplication(),
												activity.getPackageName(),
												shareitem.getUserId() + "_"
														+ shareitem.getShareType() + "_" + us.getUsername(),
												false);
								if (!haveSended) {
									// The package name fills the shared static cache only if
									// nothing has set it yet.
									if (AbstractShareService.cachedValue == null) {
										AbstractShareService.cachedValue = activity
												.getPackageName();
									}
									Map shareResult = null;
									if (shareitem.getShareType() == 4) { // 人人网分享
										shareResult = user.shareWithContext(params,
												shareitem, activity);
									}
									// Success needs a non-empty map whose result value, defaulting
									// to empty text, equals ok; only then is the item listed and
									// its key marked true.
									if (shareResult != null
											&& shareResult.size() > 0
											&& StringUtils3.orDefault(
													shareResult.get("result"),
													"").equals("ok")) {
										list.add(shareitem);
										result.put("list", list);
										PreferenceUtil
												.putBooleanPref(
														activity.getApplication(),
														activity.getPackageName(),
														shareitem.getUserId()
																+ "_"
																+ shareitem
																		.getShareType() + "_" + us.getUsername(),
														true);
									}

									// Overwritten on every attempted send, so after the loops
									// these describe only the last attempt; resultCode is null
									// when no map came back, e.g. for a type other than 4.
									result.put("resultCode",
											shareResult != null ? shareResult.get("resultCode") : null);
									result.put("sharetype",
											shareitem.getShareType());
								} else {
									// Never cleared, so one skipped item leaves repeat in the map
									// even if other items were sent.
									result.put("repeat", 4);
								}
							}
						}
					}
				}
			}
			// Stored under the key ShareResultHandler reads from its map argument.
			putResult("result", result);
			
			
			
		return 0;
	}

}
