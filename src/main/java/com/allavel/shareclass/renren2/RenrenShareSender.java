/*
 * Starts a share to bound accounts. shareWithCallback builds a TaskRunner whose RenrenShareTask
 * does the sending in the background, whose ShareResultHandler reacts to the outcome and whose
 * ShareErrorHandler reports exceptions. share is the same call with no callback and request code
 * -1. sendRecommend, reached from the success handler on its own thread, posts a JSON summary of
 * the asset to the recommend endpoint and only logs the status.
 */
package com.allavel.shareclass.renren2;

import android.app.Activity;
import android.app.Dialog;

import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;

import java.util.List;

import org.json.JSONObject;

public class RenrenShareSender {

	private Activity activity;

	String logTag = "RenrenShare";

	/**
	 * Returns at once when the username is null or blank; JSON and network exceptions are caught
	 * and logged, so callers never see them.
	 */
	public void sendRecommend(DownloadTaskInfo asset) {

		UserService us = UserService.getInstance();
		String username = us.getUsername();
		if (username == null || username.trim().length() == 0) {
			// must login
			return;
		}

		try {
			JSONObject data = new JSONObject();
			// The username and file path go through StringUtils2.encode with a GBK charset name;
			// the other fields are stored as the asset's getters return them.
			data.put("username", StringUtils2.encode(username, "gbk"));
			data.put("recommendcontent", StringUtils2.encode(asset.getFilePath(), "GBK"));
			data.put("assetid", asset.getDownloaded());
			data.put("assettype", asset.getUrl());
			data.put("assetitemid", asset.getSizeText());
			data.put("idx", asset.getTotal());
			data.put("showtime", asset.getTitle());
			// toString(4) indents with four spaces; this text is the POST body.
			String json = data.toString(4);

			String stat = HttpClient3.post(AppConfig.recommendUrl + "?method=send", json);
			AppLog.logVerbose(logTag, "----> sendRecommend status:" + stat);
		} catch (Exception e) {
			AppLog.logVerbose(logTag, "----> sendRecommend error" + e.getMessage());
		}
	}

	public void share(final String videoFilePath, final List shareTypes,
			final Activity activity, final String msgBodyText, final DownloadTaskInfo asset, Dialog dialog) {
		// 调用分享api，返回分享成功或失败的信息
		shareWithCallback(videoFilePath, shareTypes, activity, msgBodyText, asset, dialog, null, -1);
	}

	public void shareWithCallback(final String videoFilePath, final List shareTypes,
			final Activity activity, final String msgBodyText, final DownloadTaskInfo asset, Dialog dialog, final VideoAsset callback, final int requestCode) {
		this.activity = activity;
		UserService us = UserService.getInstance();
		// When UserService.getInstance returns null nothing runs and no listener is called.
		if (us != null) {
			final ShareServiceFactory user = ShareServiceFactory.getInstance();
			TaskRunner tr = new TaskRunner(activity);
			tr.setMessage(
					"\u53d1\u9001\u4e2d\u2026\u2026");
			// videoFilePath becomes the worker's title argument and msgBodyText its content; all
			// three parts get this sender for its log tag and sendRecommend.
			tr.setWorker(new RenrenShareTask(this, videoFilePath, msgBodyText, shareTypes, activity, user));
			tr.setSuccessListener(new ShareResultHandler(this, activity, asset, dialog, requestCode, callback));
			tr.setErrorListener(new ShareErrorHandler(this, activity));
			tr.execute();
		}
	}
}
