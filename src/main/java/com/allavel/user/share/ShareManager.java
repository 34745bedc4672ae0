/*
 * Serves as the single shared entry point for sharing. share configures the QQ Weibo client, then
 * runs ShareTask in a TaskRunner with ShareCallback and ShareErrorCallback attached. After a
 * successful share, the callback calls sendRecommend on a new thread to post a recommendation.
 */
package com.allavel.user.share;

import android.app.Activity;
import android.app.Dialog;

import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;
import com.allavel.user.social.QQWeiboService;

import java.util.List;

import org.json.JSONObject;

public class ShareManager
{

	static String tag = "RecommendService";

	private static ShareManager instance = new ShareManager();

	public static ShareManager getInstance()
	{
		return instance;
	}

	void setStatus(int j)
	{

	}

	public void sendRecommend(DownloadTaskInfo downloadTaskInfo)
	{
		// No recommendation is sent without a logged-in username.
		String username = UserService.getInstance().getUsername();
		if (username == null || username.trim().length() == 0)
			return;

		try
		{
			JSONObject json = new JSONObject();

			// The username and recommendation content are encoded as GBK before they go into the
			// JSON.
			json.put("username", StringUtils2.encode(username, "gbk"));
			json.put("recommendcontent", StringUtils2.encode(downloadTaskInfo.getFilePath(), "GBK"));
			json.put("assetid", downloadTaskInfo.getDownloaded());
			json.put("assettype", downloadTaskInfo.getUrl());
			json.put("assetitemid", downloadTaskInfo.getSizeText());
			json.put("idx", downloadTaskInfo.getTotal());
			json.put("showtime", downloadTaskInfo.getTitle());

			// The JSON is indented by four spaces, and this pretty-printed text is the posted
			// body.
			String json2 = json.toString(4);

			String status = HttpClient3.post(AppConfig.recommendUrl + "?method=send", json2);
			AppLog.logVerbose(tag, "----> sendRecommend status:" + status);
		}
		catch (Exception e)
		{
			// Failures are only logged, and the caller gets no signal.
			AppLog.logVerbose(tag, "----> sendRecommend error" + e.getMessage());
			return;
		}

	}

	public void share(String description, List checkBoxGroupValues, Activity activity,
			String fromUrl, DownloadTaskInfo downloadTaskInfo, Dialog dialog)
	{

		if (UserService.getInstance() == null)
		{
			return;
		}

		ShareServiceFactory shareServiceFactory = ShareServiceFactory.getInstance();
		QQWeiboService qqWaiboService = (QQWeiboService) QQWeiboService.getInstance();

		String packageName = activity.getApplication().getPackageName();

		// The package name picks which AppConfig credential pair the client is initialized with.
		if (packageName.toLowerCase().contains("weibo.shortgaoxiao"))
			qqWaiboService.initClient(AppConfig.idA, AppConfig.appSecretC);
		else
			qqWaiboService.initClient(AppConfig.appSecretA, AppConfig.appSecretB);

		TaskRunner runner = new TaskRunner(activity);
		runner.setMessage("发送中……");
		runner.setWorker(new ShareTask(this, description, fromUrl, checkBoxGroupValues,
				activity, shareServiceFactory));
		// The same activity, download info and dialog flow to the callbacks, which use them for
		// toasts, the recommendation and dismissal.
		runner.setSuccessListener(new ShareCallback(this, activity, downloadTaskInfo, dialog));
		runner.setErrorListener(new ShareErrorCallback(this, activity));
		runner.execute();

	}

}
