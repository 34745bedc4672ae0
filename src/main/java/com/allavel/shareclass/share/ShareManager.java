/*
 * Entry point for posting content to bound accounts. shareToSina keeps the activity and runs
 * SinaSyncTask through a TaskRunner, with ShareResultHandler on success and ShareErrorHandler on
 * failure. sendRecommend posts a JSON recommendation built from a DownloadTaskInfo, and
 * ShareResultHandler calls it after a successful sync.
 */
package com.allavel.shareclass.share;

import android.app.Activity;
import android.app.Dialog;

import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

import java.util.List;

import org.json.JSONObject;

public class ShareManager {

	private Activity activity;
	/**
	 * The log tag is shared with SinaSyncTask, which reads it through owner.
	 */
	String logTag = "SinaShare";

	/**
	 * Does nothing without a non-blank username. Username and file path are GBK-encoded through
	 * StringUtils2, and the other DownloadTaskInfo getters are copied under their JSON keys
	 * exactly as they are. Any failure is only logged.
	 */
	public void sendRecommend(DownloadTaskInfo dti) {

		String username = UserService.getInstance().getUsername();
		if (username != null && username.trim().length() != 0) {
			try {
				JSONObject jo = new JSONObject();
				jo.put("username", StringUtils2.encode(username, "gbk"));
				jo.put("recommendcontent",
						StringUtils2.encode(dti.getFilePath(), "GBK"));
				jo.put("assetid", dti.getDownloaded());
				jo.put("assettype", dti.getUrl());
				jo.put("assetitemid", dti.getSizeText());
				jo.put("idx", dti.getTotal());
				jo.put("showtime", dti.getTitle());

				// toString(4) produces the JSON indented by four spaces.
				String jsonstr = jo.toString(4);

				// The JSON goes as the body of a POST to recommendUrl with "?method=send"
				// appended, and the returned status is only logged.
				String status = HttpClient3.post(AppConfig.recommendUrl
						+ "?method=send", jsonstr);
				AppLog.logVerbose(logTag, "----> sendRecommend status:"
						+ status);
			} catch (Exception e) {
				AppLog.logVerbose(logTag, "----> sendRecommend error"
						+ e.getMessage());
			}
		}
	}

	public void shareToSina(String content, List shareType, Activity context,
			String url, DownloadTaskInfo dti, Dialog dlg) {
		// This overload passes a null asset and an assetType of -1, so ShareResultHandler's
		// statistics receive those values.
		shareToSina(content, shareType, context, url, dti, dlg, null, -1);
	}

	public void shareToSina(String content, List shareType, Activity context,
			String url, DownloadTaskInfo dti, Dialog dlg, VideoAsset va,
			int assetType) {
		this.activity = context;
		// The task is queued only when a UserService instance exists; otherwise the call silently
		// does nothing.
		if (UserService.getInstance() != null) {
			final TaskRunner runner = new TaskRunner(context);
			runner.setMessage("发送中……");
			SinaSyncTask SinaSyncWork = new SinaSyncTask(this, url, content,
					shareType, context);
			runner.setWorker(SinaSyncWork);
			ShareResultHandler ShareResultWork = new ShareResultHandler(this,
					context, dti, dlg, assetType, va);
			runner.setSuccessListener(ShareResultWork);
			ShareErrorHandler ShareErrorWork = new ShareErrorHandler(this,
					context);
			runner.setErrorListener(ShareErrorWork);
			runner.execute();
		}
	}
}
