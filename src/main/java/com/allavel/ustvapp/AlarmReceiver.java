/*
 * Polls a server for a user message each time this receiver gets a broadcast and posts it as a
 * status-bar notification. onReceive saves the context and the NotificationManager, then hands
 * this receiver to a TaskRunner with AlarmCheckTask as the worker and callbacks for success and
 * error. fetchUserNotify fills a URL template with the app code, the saved user code, the device
 * id and the Wi-Fi MAC, then does an HTTP GET. handleUserNotify parses the reply with
 * parseUserNotify and compares its id with the last id saved in preferences. It posts a
 * notification that opens MyKSActivity only when the message is new.
 */
package com.allavel.ustvapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.TaskRunner;
import com.allavel.other.CheckInMessageInfo;

public class AlarmReceiver extends BroadcastReceiver {
    
	/**
	 * Used both as the SharedPreferences file name and as the key under which the id of the last
	 * posted message is kept as a string.
	 */
	public static String localNotifyTag = "LOCAL_NOTIFY_TAG";
	/**
	 * Set in each onReceive call; fetchUserNotify and handleUserNotify read this and context, so
	 * they work only after onReceive has run.
	 */
	private NotificationManager notificationManager;
	private String tag = "AlarmReceiver";
	private Context context = null;
	
	/**
	 * Returns null for null or blank input. Otherwise it builds a CheckInMessageInfo from "id",
	 * "title", "content" and the "data" array, turning each array element into a VideoAsset.
	 */
	public static CheckInMessageInfo parseUserNotify(String result) {
		CheckInMessageInfo userNotify = null;
		if (result != null && result.trim().length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				userNotify = new CheckInMessageInfo();
				// A missing key makes get* throw JSONException, which is caught below, and the
				// half-filled object is still returned. For example, input with no "id" returns an
				// object with no fields set.
				userNotify.setId(jsonObj.getLong("id"));
				userNotify.setTitle(jsonObj.getString("title"));
				userNotify.setContent(jsonObj.getString("content"));
				
				JSONArray jsonArr = jsonObj.getJSONArray("data");
				// Items are set only when the array has at least one element. With "data": [] the
				// message keeps whatever items it had by default.
				if (jsonArr != null && jsonArr.length() > 0) {
					JSONObject jsonItem;
					VideoAsset videoAsset;
					List<VideoAsset> videoAssets = new ArrayList<VideoAsset>();
					for (int i = 0; i < jsonArr.length(); i++) {
						jsonItem =  (JSONObject)jsonArr.get(i);
						videoAsset = new VideoAsset();
						videoAsset.setAssetId(jsonItem.getLong("assetId"));
						videoAsset.setAssetType(jsonItem.getString("asseType"));
						videoAsset.setAssetName(jsonItem.getString("assetName"));
						videoAsset.setTotal(jsonItem.getString("total"));
						videoAsset.setShowTime(jsonItem.getString("showTime"));
						videoAssets.add(videoAsset);
					}
					userNotify.setItems(videoAssets);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userNotify;
	}
	
	/**
	 * The runner owns the threading. This method only wires this receiver into the worker and the
	 * two callbacks, then starts it.
	 */
	private void runNotifyTasks() {
		TaskRunner runner = new TaskRunner(context);
        runner.setWorker(new AlarmCheckTask(this));
        runner.setSuccessListener(new AlarmResultCallback(this));
        runner.setErrorListener(new AlarmReceiverErrorCallback(this));
        runner.execute();
	}
	
	final String fetchUserNotify() {
		// A missing or blank device id is replaced by the current time in milliseconds, so the URL
		// still gets a non-empty value, but that value changes on every call.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if(deviceId == null || deviceId.trim().length() == 0)
			deviceId = String.valueOf(System.currentTimeMillis());
		
		String macAddress = "";
		// The MAC lookup is best effort: any exception leaves it as the empty string.
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
		}catch (Exception e) {}
		
		String packageName = context.getString(R.string.appcode);
		String usercode = PreferenceUtil.getStringPref(context, "KuaiShouUserServiceHistory", "his_username");
        
		// Each {placeholder} in the template is replaced in turn. The user code comes from the
		// saved login history, the package name from the app code string.
		String UserNotifyUrl = context.getString(R.string.UserNotifyUrl4KSUSTV);
		UserNotifyUrl = StringUtils2.replace(UserNotifyUrl,
			    "{packageName}",packageName);
		UserNotifyUrl = StringUtils2.replace(UserNotifyUrl,
				"{usercode}",usercode);
		UserNotifyUrl = StringUtils2.replace(UserNotifyUrl,
			    "{deviceId}",deviceId);
		UserNotifyUrl = StringUtils2.replace(UserNotifyUrl, 
			    "{mac}",macAddress);
		
		Log.d("-------->", "usercode="+usercode+",appcode="+packageName+",deviceId="+deviceId+",mac="+macAddress);
		
		String result = null;
		// Any network or HTTP exception is logged and gives null, and handleUserNotify treats null
		// as nothing to show.
		try {
			result = HttpClient3.get(UserNotifyUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 	result;
	}
	
	final void handleUserNotify(String result) {
		try {
			// The id of the last posted message, read as a string and parsed below.
			String localUserNotifyInfo = PreferenceUtil.getStringPref(context, localNotifyTag, localNotifyTag);
		    Log.v(tag, "localUserNotifyInfo = " + localUserNotifyInfo+",userNotifyInfo="+result);
			if (result != null && !"".equals(result.trim())) {
			    CheckInMessageInfo userNotify = parseUserNotify(result);
			    Log.v(tag, userNotify.toString()+"---");
			    if (userNotify != null) {
			    	// Messages with an id of 0 or more are shown once: the stored id (0 when
			    	// absent or not a number) must be lower than the incoming id. Example: stored
			    	// "7", incoming 8 posts and stores "8"; a repeat of 7 or 8 posts nothing.
			    	if (userNotify.getId() > -1l) {
				    	long localUserNotifyInfoId = 0l;
				    	try {
				    		localUserNotifyInfoId = Long.parseLong(localUserNotifyInfo.trim());
				    	} catch (Exception e) {}
				    	Log.v(tag, ""+localUserNotifyInfoId);
				    	if (localUserNotifyInfoId < userNotify.getId()) {
							userNotify.setContent(userNotify.getContent());
							
							final Intent userIntent = new Intent();
							userIntent.setClass(context, MyKSActivity.class);
							Bundle bundle=new Bundle();   
				            bundle.putSerializable("userNotify",userNotify); 
				            userIntent.putExtras(bundle);
				            userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							// Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
							// swaps in this message's extras, so tapping opens the latest message.
							PendingIntent contentIntent= PendingIntent.getActivity(context, 2, userIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							Notification notification = new Notification(R.drawable.ksustv, userNotify.getContent(), System.currentTimeMillis());
							notification.setLatestEventInfo(context, userNotify.getTitle(), userNotify.getContent(), contentIntent);
							notification.defaults =  Notification.DEFAULT_SOUND;
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notification.contentIntent = contentIntent;
							// Notification id 0 makes each new message replace the one already
							// shown.
							notificationManager.notify(0, notification);
							
							// The id is stored only after posting, so a failure before this line
							// keeps the old id and the message can be posted on a later run.
							PreferenceUtil.putStringPref(context, localNotifyTag, localNotifyTag, userNotify.getId()+"");
				    	}
			    	} else {
						userNotify.setContent(userNotify.getContent());
							
						final Intent userIntent = new Intent();
						userIntent.setClass(context, MyKSActivity.class);
						Bundle bundle=new Bundle();   
			            bundle.putSerializable("userNotify",userNotify); 
			            userIntent.putExtras(bundle);
			            userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						PendingIntent contentIntent= PendingIntent.getActivity(context, 2, userIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						Notification notification = new Notification(R.drawable.ksustv, userNotify.getContent(), System.currentTimeMillis());
						notification.setLatestEventInfo(context, userNotify.getTitle(), userNotify.getContent(), contentIntent);
						notification.defaults =  Notification.DEFAULT_SOUND;
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.contentIntent = contentIntent;
						
						notificationManager.notify(0, notification);
			    	}
				}
			}
		} catch (Exception err) {
			    	
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.v(tag, "定时任务……");
    	this.context = context;
    	// Both fields are refreshed here before the task starts, because the task reaches
    	// fetchUserNotify and handleUserNotify through this receiver.
    	notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	runNotifyTasks();
    }
}
