/*
 * Starts a Tencent Weibo share and posts the follow-up recommendation. shareWithCallback first
 * initialises the QQWeiboService client with a credential pair picked from the package name. It
 * then runs a TaskRunner with QqWeiboShareTask as the worker, QqWeiboShareResultCallback on
 * success and QqWeiboShareErrorHandler on error; share is the same call with no VideoAsset and
 * shareSource -1. After a success, the callback runs sendRecommend on a new thread through
 * QqWeiboRecommendRunnable.
 */
package com.allavel.shareclass.qqshare;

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
import com.allavel.user.social.QQWeiboService;

import java.util.List;

import org.json.JSONObject;

public class QqWeiboShareManager {
	String tag = "QqShare";

	private Activity activity;
	
	private String addPicUrl			= " https://open.t.qq.com/api/t/add_pic";
	private com.tencent.weibo.g.b_2 weiboClient       		= new com.tencent.weibo.g.b_2();	
	
	/**
	 * Works like the Kaixin manager's sendRecommend: a blank or missing username returns at once,
	 * the username and file path are GBK-encoded, and any failure is only logged.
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
			String str = jObj.toString(4);
			String status = HttpClient3.post(AppConfig.recommendUrl + "?method=send", str);
			AppLog.logVerbose(tag ,"----> sendRecommend status:" + status);
		}catch(Exception e){
			AppLog.logVerbose(tag, "----> sendRecommend error" + e.getMessage());
		}
	}
	
    public void share(String text, List checkMap, Activity activity, final String sendTitle, final DownloadTaskInfo recommend, final Dialog dialog){
        shareWithCallback(text,checkMap, activity, sendTitle,recommend, dialog, null, -1);
    }

    public void shareWithCallback(String text, List checkMap, Activity activity, final String sendTitle, final DownloadTaskInfo recommend, final Dialog dialog, VideoAsset callback, int shareSource){
		this.activity = activity;
		final List shareTypes = checkMap;
		// Without a UserService instance, no client is initialised and no task runs.
		if(UserService.getInstance() != null){

			final ShareServiceFactory userManager = ShareServiceFactory.getInstance();
			
			QQWeiboService qweibo = (QQWeiboService)QQWeiboService.getInstance();
            // Package names containing weibo.shortgaoxiao, in any case, use idA with appSecretC;
            // every other package uses appSecretA with appSecretB.
            if(activity.getApplication().getPackageName().toLowerCase().contains("weibo.shortgaoxiao")){
            	String appKey = AppConfig.idA;
            	qweibo.initClient(AppConfig.idA, AppConfig.appSecretC);
            }else{
            	String appKey = AppConfig.appSecretA;
            	qweibo.initClient(AppConfig.appSecretA, AppConfig.appSecretB);
            }
			
			TaskRunner runner = new TaskRunner(activity);
			runner.setMessage("发送中……");
			// The text argument becomes the task's sendTitle, and sendTitle becomes its
			// videotitle.
			runner.setWorker(new QqWeiboShareTask(this, text, sendTitle, shareTypes,
                    activity, userManager));
			runner.setSuccessListener(new QqWeiboShareResultCallback(this, activity,
                    recommend, dialog, shareSource, callback));
			runner.setErrorListener(new QqWeiboShareErrorHandler(this, activity));
			runner.execute();
		}
	}
    
}
