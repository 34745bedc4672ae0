/*
 * Singleton that maps share type numbers 1 to 4 to the matching share service and runs shares
 * through them. shareWithContext loads a stored type 4 token before calling the service's
 * fetchResult. syncShares decides whether a post should also go to bound accounts, then hands the
 * work to SyncShareTask on a TaskRunner, with SyncResultCallback and SyncErrorCallback receiving
 * the outcome.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;

import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.social.KaiXinService;
import com.allavel.user.social.QQWeiboService;
import com.allavel.user.social.RenrenService;
import com.allavel.user.social.SinaWeiboBasicService;

import java.net.URLDecoder;
import java.util.Map;

import test.java.com.renren.api.client.Renren;

public class ShareServiceFactory {
	private static ShareServiceFactory instance = new ShareServiceFactory();

	static String TAG = "ShareFactory";

	private ShareServiceFactory() {
	}

	public static ShareServiceFactory getInstance() {
		return instance;
	}

	/**
	 * Returns the mention text for a share type, which SyncShareTask puts in place of {name};
	 * unknown types get an empty string.
	 */
	final String getAtName(int shareType) {
		String atName = "";
		if (shareType == 2) {
			atName = "@ExampleApp";
		} else if (shareType == 3) {

			atName = "@" + AppConfig.idB;
		} else if (shareType == 4) {
			atName = "@ExampleApp(000000000)";
		} else if (shareType == 1) {
			atName = "@ExampleAppOfficial";
		}
		return atName;
	}

	/**
	 * Types outside 1 to 4 return null; getServiceFor applies the same mapping to an item's type.
	 */
	public AbstractShareService getShareService(int shareType) {
		AbstractShareService ss = null;
		switch (shareType) {
		case 1:
			ss = SinaWeiboBasicService.getInstance();
			break;
		case 2:
			ss = QQWeiboService.getInstance();
			break;
		case 3:
			ss = KaiXinService.getInstance();
			break;
		case 4:
			ss = RenrenService.getInstance();
			break;
		}
		return ss;
	}

	public AbstractShareService getServiceFor(ShareItem shareItem) {
		AbstractShareService ss = null;
		switch (shareItem.getShareType()) {
		case 1:
			ss = SinaWeiboBasicService.getInstance();
			break;
		case 2:
			ss = QQWeiboService.getInstance();
			break;
		case 3:
			ss = KaiXinService.getInstance();
			break;
		case 4:
			ss = RenrenService.getInstance();
			break;
		}
		return ss;
	}

	public Map<String, Object> share(ShareParams params, ShareItem shareItem) {
		return shareWithContext(params, shareItem, null);
	}

	/**
	 * Any exception, including a null shareItem or a type with no service, is caught and printed,
	 * and the method then returns null, which callers treat as a failed share.
	 */
	public Map<String, Object> shareWithContext(ShareParams params, ShareItem shareItem, Context context) {
		Map<String, Object> res = null;
		try {
			// share passes a null context, which skips token loading.
			if (context != null) {
				UserService sm = UserService.getInstance();
				String token = "";
				if (sm.hasStoredCredentials(context)) {
					if (shareItem != null)
						token = sm.getShareToken(sm.getUsername(), context, shareItem.getShareType());
				}

				if (token != null && shareItem != null && shareItem.getShareType() == 4) {
					// The stored type 4 token is URL-decoded before it goes into the static
					// Renren.accessToken field.
					Renren.accessToken = URLDecoder.decode(token, "UTF-8");
				}
			}
			AbstractShareService service = getShareService(shareItem.getShareType());
			AppLog.logVerbose(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ShareService " + service);
			res = service.fetchResult(shareItem.getShareUsername(), shareItem.getSharePassword(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public void syncShares(final String text, int shareType, Activity activity, String imageUrl) {
		AppLog.logVerbose(TAG, "imageUrl:" + imageUrl);
		UserService sm = UserService.getInstance();
		if (sm == null) {
			return;
		}
		String syncAction = sm.getSyncAction();
		// A null or blank sync action returns before any client is set up or task is run.
		if (syncAction == null || syncAction.trim().length() == 0) {
			return;
		}
		// 初始化
		QQWeiboService qqService = (QQWeiboService) QQWeiboService.getInstance();
		String packageName = activity.getApplication().getPackageName();
		// The client keys used depend on whether the app's package name contains a fixed fragment.
		if (packageName.toLowerCase().contains("weibo.shortgaoxiao")) {
			qqService.initClient(AppConfig.idA, AppConfig.appSecretC);
		} else {
			qqService.initClient(AppConfig.appSecretA, AppConfig.appSecretB);
		}
		// The type is matched as a substring of syncAction: type 2 runs when syncAction is 124,
		// and is only logged when it is 13.
		if (syncAction.indexOf(String.valueOf(shareType)) > -1) {
			TaskRunner runner = new TaskRunner(activity);
			runner.setWorker(new SyncShareTask(this, text, activity, imageUrl));
			runner.setSuccessListener(new SyncResultCallback(this, activity));
			runner.setErrorListener(new SyncErrorCallback(this));
			runner.execute();
		} else {
			AppLog.logVerbose(TAG, "Syncaction is " + shareType + " sa=" + syncAction);
		}
	}

}
