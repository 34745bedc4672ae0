/*
 * Talks to the SMS binding server for the logged-in user: it asks the server to send a code,
 * checks a code, or unbinds a phone. All three calls return early, with null or nothing, when
 * UserService has no non-blank username. The first two block on HTTP and are called from worker
 * threads. Unbinding runs through a TaskRunner, with UnbindTask as the worker and the two
 * callbacks handling the outcome.
 */
package com.allavel.user.sms;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppConfig;
import com.allavel.common.HttpClient3;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils2;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindSmsService {
	private static String TAG = BindSmsService.class.getSimpleName();
	
	/**
	 * Eagerly created singleton that has no instance fields.
	 */
	private static BindSmsService instance = new BindSmsService();
	
	public static BindSmsService getInstance() {
		return instance;
	}
	
	/**
	 * Posts a JSON body of user, device and time data to smsUrl with method=send, and with key set
	 * to a signature of that exact body string. The signed string is the one sent. Returns the raw
	 * reply, or null when not logged in or on any exception, which is only logged.
	 */
	public String sendBindSms(Activity activity, String phone) {
		String result = null;
		UserService user = UserService.getInstance();
		String username = user.getUsername();
		// 如果还未登录，不能绑定
		if (username == null || username.trim().length() == 0) {
			return result;
		}
		String deviceid = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// 取不到deviceid时用当前时间代替
		if (deviceid == null || deviceid.trim().length() == 0) {
			deviceid = String.valueOf(System.currentTimeMillis());
		}
        // Stays empty if the Wi-Fi lookup throws.
        String mac = "";
        try {
            WifiManager wm = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
        } catch (Exception ex) {}
        
        String params = null;
        String chksum = null;
		try {
			JSONObject json = new JSONObject();
			json.put("username", StringUtils2.encode(username,"gbk")); 
			json.put("deviceid", deviceid);
			json.put("mac", mac);
			json.put("platform", "android");
			json.put("phone", phone);
			json.put("uuid", AppActiveUtil.readStoredUuid(activity));
			json.put("currenttime", System.currentTimeMillis());
			params = json.toString();
			chksum = StringUtils2.sign(activity, params);
			result = HttpClient3.post(activity, AppConfig.smsUrl+"?method=send&key="+chksum, params);
		} catch (Exception ex) {
			AppLog.logVerbose(TAG, "----> sendBindSms error" + ex.getMessage());
		}
		return result;
	}
	
	/**
	 * Posts method=examine with the GBK-encoded username, the phone and the captcha as form
	 * parameters. Exceptions are swallowed, so null means either not logged in or a failed
	 * request.
	 */
	public String examineCaptcha(String phone, String captcha) {
		String result = null;
		UserService user = UserService.getInstance();
		String username = user.getUsername();
		// 如果还未登录，不能绑定
		if (username == null || username.trim().length() == 0) {
			return result;
		}
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("method", "examine");
			params.put("username", StringUtils2.encode(username, "gbk"));
			params.put("phone", phone);
			params.put("captcha", captcha);
			result = HttpClient3.post(AppConfig.smsUrl, params);
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * Returns silently when not logged in. Otherwise the runner shows the wait message, and its
	 * success callback may post to resultHandler.
	 */
	public void unbindPhone(Context context, String phone, Handler resultHandler) {
		UserService user = UserService.getInstance();
		String username = user.getUsername();
		// 如果还未登录，不能解绑
		if (username == null || username.trim().length() == 0) {
			return;
		}
		TaskRunner checker = new TaskRunner(context);
		checker.setMessage("解绑中，请稍等…");
		checker.setWorker(new UnbindTask(this, username, phone));
		checker.setSuccessListener(new UnbindResultCallback(this, user, resultHandler));
		checker.setErrorListener(new UnbindErrorCallback(this));
		checker.execute();
	}
}
