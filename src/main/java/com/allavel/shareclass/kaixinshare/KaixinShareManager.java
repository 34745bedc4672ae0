/*
 * Starts a Kaixin share and posts the follow-up recommendation. shareWithCallback wires a
 * TaskRunner with KaixinShareTask as the background worker, KaixinShareResultCallback as the
 * success listener and KaixinShareErrorHandler as the error listener, then executes it; share is
 * the same call without a VideoAsset and with shareSource -1. After a successful share, the
 * callback runs sendRecommend on a new thread through KaixinRecommendRunnable. The task and the
 * callback read the tag and indexActivityName fields from this manager.
 */
package com.allavel.shareclass.kaixinshare;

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

public class KaixinShareManager {

	String tag = "KaixinShare";
    String indexActivityName = "com.allavel.vodapp.IndexTabActivity";

	/**
	 * Needs a logged-in username, and a null or blank one returns without posting. Only the
	 * username and the file path are GBK-encoded; the other JSON keys take the raw getter values
	 * shown. Any failure, a network error included, is only logged.
	 */
	public void sendRecommend(DownloadTaskInfo taskInfo){
		String username = UserService.getInstance().getUsername();
		if(username == null || username.trim().length() == 0){
			return;
		}
		
		try{
			JSONObject jObj = new JSONObject();
			jObj.put("username", StringUtils2.encode(username, "gbk"));
			jObj.put("recommendcontent", StringUtils2.encode(taskInfo.getFilePath(),"GBK"));
			jObj.put("assetid", taskInfo.getDownloaded());
			jObj.put("assettype", taskInfo.getUrl());
			jObj.put("assetitemid", taskInfo.getSizeText());
			jObj.put("idx", taskInfo.getTotal());
			jObj.put("showtime", taskInfo.getTitle());
			// The indent of 4 makes the posted body pretty-printed JSON.
			String str = jObj.toString(4);
			String status = HttpClient3.post(AppConfig.recommendUrl + "?method=send", str);
			AppLog.logVerbose(tag ,"----> sendRecommend status:" + status);
		}catch(Exception e){
			AppLog.logVerbose(tag, "----> sendRecommend error" + e.getMessage());
		}
	}
	
	private Activity activity;

	public void share(String text, List checkMap, Activity activity, final String sendTitle, final DownloadTaskInfo recommend, final Dialog dialog){
        shareWithCallback(text,checkMap, activity, sendTitle,recommend, dialog, null, -1);
    }

    public void shareWithCallback(String text, List checkMap, Activity activity, final String sendTitle, final DownloadTaskInfo recommend, final Dialog dialog, VideoAsset callback, int shareSource){
        this.activity = activity;
		final List shareTypes = checkMap;
		// Without a UserService instance nothing is started and no toast is shown.
		if(UserService.getInstance() != null){

			final ShareServiceFactory userManager = ShareServiceFactory.getInstance();
			TaskRunner runner = new TaskRunner(activity);
			runner.setMessage("发送中……");
			// The text argument becomes the task's sendTitle, and sendTitle becomes its
			// videotitle.
			runner.setWorker(new KaixinShareTask(this, text, sendTitle, shareTypes,
                    activity, userManager));
			runner.setSuccessListener(new KaixinShareResultCallback(this, activity,
                    recommend, dialog, shareSource, callback));
			runner.setErrorListener(new KaixinShareErrorHandler(this, activity));
			runner.execute();
		}
	}

}
