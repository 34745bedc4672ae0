/*
 * Shared helper for the check-in and comment screens, reached through the static instance from
 * getInstance. It makes network calls through HttpClient3: posting a form for a numeric result,
 * calling a comment URL and fetching a signList array. It also fills URL templates, reads JSON
 * values and keeps a SharedPreferences-backed rate check. Integer result codes, declared as
 * fields, are turned into toasts or a login dialog by showResultToast. Many methods catch
 * exceptions and return a fallback such as "", "0", null or "error" instead of throwing.
 */
package com.allavel.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;
import com.allavel.common.VideoAssetMap;
import com.allavel.exchange.info.ExchangeInfo;
import com.allavel.user.UserService;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInMethods {

	private final String logTag = "CheckInMethods";
	private final String baseUrl = "http://w.service.example/";
	/**
	 * Result codes shared by server replies and showResultToast; some values coincide, for example
	 * COMMENT_OK and RESULT_OK are both 0.
	 */
	public final int COMMENT_OK = 0;
	public final int COMMENT_FAILED = 1;
	public final int COMMENT_REPEAT = 2;
	public final int UNKNOWN_TYPE = 3;
	public final int NOT_LOGGED_IN = 4;
	private final int SINA_SHARE_FAILED = 5;
	private final int TENCENT_SHARE_FAILED = 6;
	public final int TENCENT_SYNC_FAILED = 7;
	public final int SINA_SYNC_PENDING = 8;
	
	private final int SPECIAL_CODE = 15;
	public final int VOTE_UP_OK=9;
	public final int VOTE_UP_FAILED=10;
	public final int VOTE_ALREADY_DONE=11;
	public final int VOTE_REPEATED=12;
	public final int RESULT_OK=0;
	public final int KAIXIN_SYNC_PENDING = 13;

	public static CheckInMethods instance = new CheckInMethods();

	public CheckInMethods() {

	}

	public static CheckInMethods getInstance() {

		return instance;
	}

	/*
	 * Post commonand, and return the response as an int
	 */
	public int requestResultCode(String url,Map<String,Object> form){
		// UNKNOWN_TYPE is returned only when parsing throws NumberFormatException; any other
		// runtime exception from the post reaches the caller.
		int resultCode= UNKNOWN_TYPE;
		try{
			String responseBody = HttpClient3.post(url, form);
			resultCode = StringUtils3.toInt(responseBody, 2);
		}catch (NumberFormatException e) {
		}
		return resultCode;
	}

	/*
	 * 提示登录的对话框
	 */
	public AlertDialog buildLoginDialog(Context context){

		// Stays null if building the dialog throws, so callers must guard the show() call, as
		// showResultToast does.
		AlertDialog alertDialog = null;
		try{
			alertDialog = 
				new AlertDialog.Builder(context).	
				setMessage("您尚未登录,请先登录...").
				setNegativeButton("返回",
						new CancelDialogListener(this)).
						setPositiveButton("登录", 
								new LoginDialogListener(this, context)).create();	    						
		}catch (Exception e) {
		}
		return alertDialog;		
	}

	public String submitAdComment(Application application, 
			String blockName,
			Context parentContext2,
			String commentUrl,
			ExchangeInfo exchangeInfo,
			String content) {	

		String latest = "error";
		try {
			String newComment = content;
			String username = exchangeInfo.getUserName();
			// The id is turned into a string with "0" as the default; a blank username or an id of
			// "0" returns "error" before any network call.
			String userId =  StringUtils3.orDefault(exchangeInfo.getId()+"", "0");
			if(username.trim().length()==0 || userId.trim().equals("0")){
				return "error";
			}
			// A per-user flag in the preference block blockName, keyed as name_id, records an
			// earlier comment, and a set flag returns "repeat" with no request.
			boolean hasClicked = PreferenceUtil.getBooleanPref(application, blockName, 
					username + '_' + userId,false);
			if(hasClicked){
				return "repeat";
			}			
			String adcommentUrl2 = commentUrl;			
			// Fills the {uid}, {username} and {comment} placeholders; only the comment is
			// URL-encoded, as UTF-8.
			adcommentUrl2 = StringUtils2.replace(adcommentUrl2, "{uid}", String.valueOf(userId));
			adcommentUrl2 = StringUtils2.replace(adcommentUrl2, "{username}", String.valueOf(username));
			adcommentUrl2 = StringUtils2.replace(adcommentUrl2, "{comment}", URLEncoder.encode(String.valueOf(newComment), "UTF-8"));	
			String adRespBody = HttpClient3.get(application, 
					adcommentUrl2);
			System.out.println("adcommentUrl["+adcommentUrl2+"]");
			// A reply of 0 (COMMENT_OK) or 10 (VOTE_UP_FAILED) leaves "error"; any other number
			// sets the flag, so the next call returns "repeat", and the result is "ok".
			int retCode = StringUtils3.toInt(adRespBody, 0);
			if(retCode == COMMENT_OK || retCode == VOTE_UP_FAILED){
				latest = "error";
			}else{
				PreferenceUtil.putBooleanPref(application, 
						blockName, username + '_'+userId,
						true);
				latest = "ok";
			}
		} catch (Exception e) {
			// Encoding or network failures, and a null username, end here and return "error".
			e.printStackTrace();
		}
		return latest;
	}

	// 提取userid
	public String extractUserId(VideoAsset asset2) {
		// Takes the second part of the key split on underscores, so key "88_1234" gives "1234"; a
		// null asset, a null key or a key with no underscore keeps "0".
		String uid = "0";
		try{
			if(asset2!=null){
				String key = asset2.getKey();
				if(key!= null){
					String[] vids = key.split("_"); 
					uid = vids[1];
				}
			}
		}catch (Exception e) {
		}
		return uid;
	}	

	//提取影片名称
	public String buildAssetName(VideoAsset asset,VideoAsset asset2, Application app) {
		String findAssetname = "";
		VideoAsset asset3 = null;
		try {
			// The name is rebuilt from a parent asset only when the asset's name is blank and its
			// type is not "10"; otherwise the asset's own trimmed name is returned.
			if("".equals(asset.getAssetName().trim()) && 
			  !"10".equals(asset.getAssetType()) ){
				String[] vids = asset.getKey().split("_"); 
				// The parent key keeps the first part and appends _0, so "88_3" becomes "88_0".
				String key = vids[0] + "_0";
				asset3 = VideoAssetMap.getInstance().getAsset(key, 
						asset.getAssetType(), app);
				
                // Type "12" appends the show time as an issue number, type "15" appends the index
                // as a lecture number, and any other type appends the index as an episode number.
                if("12".equals(asset.getAssetType().toString().trim())){
                	findAssetname = asset3.getAssetName().trim() + 
                	                " 第"+asset.getShowTime() + "期";
                }else if("15".equals(asset.getAssetType().toString().trim())){
                	findAssetname = asset3.getAssetName().trim() + 
					                " 第"+asset.getIdx() + "讲";
                }else{
                	findAssetname = asset3.getAssetName().trim() + 
					                " 第"+asset.getIdx() + "集";
                }				
			}else{
				findAssetname = asset.getAssetName().trim();
			}
		} catch (Exception e) {
			// Any failure, such as a missing parent asset, gives an empty name.
			Log.v(logTag, "findAssetname is null");
			findAssetname = "";
		}
		
		return findAssetname;
	}

	//改变ReSetStart的值
	public String replaceStartParam(String queryUrl, int reSetStart) {
		String respStart = "";
		try {
			// Everything from the first "start=" to the end is replaced, so later parameters are
			// dropped: "a?start=10&rows=5" with 20 gives "a?start=20". With no "start=", indexOf
			// returns -1, substring throws and "" is returned.
			String sourse = queryUrl.substring(queryUrl.indexOf("start="),queryUrl.length());
			String tightstr = "start=" + reSetStart;
			respStart = queryUrl.replace(sourse, tightstr);
		} catch (Exception e) {
			
		}
		return respStart;
		
	}

	//判断返回值queryUrl
	public String buildQueryUrl(String queryUrlParam, VideoAsset asset, int pageStart, int pageRow) {
		
		String queryUrl = "";
		try {
		// A null asset, an asset id of 0 or less, a negative start or rows below 1 all give "".
		if (asset == null || asset.getAssetId() <= 0 || pageStart < 0 ||pageRow < 1) {
			queryUrl = "";
		} else {
			queryUrl = StringUtils2.replace(queryUrlParam,  "{assetid}", 
					String.valueOf(asset.getAssetId()));			
			queryUrl = StringUtils2.replace(queryUrl, "{rows}", 
					String.valueOf(pageRow));
			queryUrl = StringUtils2.replace(queryUrl, "{itemid}", 
					String.valueOf(asset.getItemId()));
			// Both branches put in pageStart, because for 0 the value is the same.
			if (pageStart == 0) {
				queryUrl = StringUtils2.replace(queryUrl, "{start}", 
						String.valueOf(0));
			} else {
				queryUrl = StringUtils2.replace(queryUrl, "{start}", 
						String.valueOf(pageStart));
			}
			Log.v(logTag, "queryurl = " + queryUrl);
		}
			
		} catch (Exception e) {
			queryUrl = "";
		}
		return queryUrl;
	}

	// 获得json串中的值
	public String getJsonString(JSONObject jsonObject, String key) {
        String value = "";
		// A null object or a missing key gives "" instead of an exception.
		if(jsonObject!=null){
			try {
				value = jsonObject.getString(key);
			} catch (JSONException e) {}
			catch (Exception e) {
				Log.v(logTag, "getJsonStr Exception");
			}
		}
		return value;
	}

    //访问url获得jSONArray数组
	public JSONArray fetchSignList(String queryUrl) {
		JSONArray signList = null;
		try {
			// Returns null if the request fails, the body is not a JSON object or it has no
			// signList array, so callers must check for null.
			String respBody = HttpClient3.get(queryUrl);
			JSONObject json = new JSONObject(respBody);  
			signList = json.getJSONArray("signList");
		} catch (Exception e) {
			
		}
		return signList;
	}

	// 弹出message窗口
	public void showResultToast(int resultCode, Context c) {
		try{
			// When the context is an Activity, the soft keyboard is hidden first, using the window
			// of the title_msg view.
			InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE); 
			if (c instanceof Activity){
				View view = ((Activity)c).findViewById(AppResources.IdResources.title_msg);
				TextView tv = (TextView)view;
				imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
			}

			// COMMENT_OK is tested in a separate if, so code 0 shows its toast and then runs
			// through the chain below, where no branch matches it.
			if(resultCode == COMMENT_OK ){
				Toast.makeText(c, "评论成功", Toast.LENGTH_SHORT).show();
			}


			// 200, 101 and 14 are literal share codes that have no named fields.
			if(resultCode == 200 ){
				Toast.makeText(c, "分享成功", Toast.LENGTH_SHORT).show();
			}    				
			else if(resultCode == COMMENT_FAILED ){
				Toast.makeText(c, "评论失败", Toast.LENGTH_SHORT).show();
			}else if(resultCode == 101 ){
				Toast.makeText(c, "分享失败", Toast.LENGTH_SHORT).show();
			}else if(resultCode == COMMENT_REPEAT ){
				Toast.makeText(c, "请勿短时间内重复评论", Toast.LENGTH_SHORT).show();
			}else if(resultCode == SINA_SYNC_PENDING ){
				Toast.makeText(c, "评论成功,但未同步到新浪微博", Toast.LENGTH_SHORT).show();
			}else if(resultCode == UNKNOWN_TYPE ){
				Toast.makeText(c, "未知类型", Toast.LENGTH_SHORT).show();
			}else if(resultCode == NOT_LOGGED_IN ){
				// If the login dialog cannot be built or shown, the unknown-type toast is shown
				// instead.
				try{
					this.buildLoginDialog(c).show();
				}catch (Exception e) {
					Toast.makeText(c, "未知类型", Toast.LENGTH_SHORT).show();
				}

			}else if(resultCode == SINA_SHARE_FAILED ){
				Toast.makeText(c, "新浪微博分享失败,请先绑定新浪微博...", Toast.LENGTH_SHORT).show();
			}
			else if(resultCode == 14 ){
				Toast.makeText(c, "人人网分享失败,请先绑定人人网帐号...", Toast.LENGTH_SHORT).show();
			}
			else if(resultCode == TENCENT_SHARE_FAILED ){
				Toast.makeText(c, "腾讯微博分享失败,请先绑定腾讯微博...", Toast.LENGTH_SHORT).show();
			}else if(resultCode == TENCENT_SYNC_FAILED ){
				Toast.makeText(c, "评论成功,但未同步到腾讯微博", Toast.LENGTH_SHORT).show();
			}else if(resultCode == TENCENT_SYNC_FAILED ){
				Toast.makeText(c, "评论成功,但未同步到人人网", Toast.LENGTH_SHORT).show();
			}
			// 开心
			else if(resultCode == KAIXIN_SYNC_PENDING ){
				Toast.makeText(c, "评论成功,但未同步到开心网", Toast.LENGTH_SHORT).show();
			}


			// 点评结果
			else if(resultCode == VOTE_UP_OK ){
				Toast.makeText(c, "点评成功", Toast.LENGTH_SHORT).show();
			}
			else if(resultCode == VOTE_UP_FAILED ){
				Toast.makeText(c, "点评失败", Toast.LENGTH_SHORT).show();
			}
			else if(resultCode == VOTE_ALREADY_DONE ){
				Toast.makeText(c, "您已经点评过此评论!", Toast.LENGTH_SHORT).show();
			}
			else if(resultCode == VOTE_REPEATED ){
				Toast.makeText(c, "您已经点评过此评论!", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
		}

	}

	// 返回true: not OK, should stop; 返回false: OK 
	public boolean isRateLimited(int intervalMinutes, Application mApp,String pref, String key,int addCount) {
		//true:重复
		boolean isRepeat = false;
		//读取上次评论的时间值
		SharedPreferences mPrefs = mApp.getSharedPreferences(pref, 0);
		// The stored value is a JSON record of count and currtime in milliseconds, kept under key
		// in the preference file pref.
		long currtime = System.currentTimeMillis();
		long _currtime = 0;
		try {
			String jsonStr = mPrefs.getString(key, "");
			// An empty or unparseable stored value throws here and lands in the catch, which
			// writes a fresh record and leaves the result false, so a first call is not limited.
			JSONObject json = new JSONObject(jsonStr);
			String _currtimeStr = getJsonString(json, "currtime");
			_currtime = StringUtils3.toLongValue(_currtimeStr,currtime);
			if (jsonStr.trim().length() != 0) {
				// Elapsed whole minutes, truncated. With intervalMinutes 5, a record 3 minutes old
				// returns true. A record 7 minutes old is overwritten with the current time and
				// returns false. Exactly 5 minutes is still limited.
				long minutes = ( currtime - _currtime) / (1000 *60);
				if(minutes > intervalMinutes || 
						_currtime == 0 || 
						currtime == _currtime
						){
					JSONObject json2 = new JSONObject();					
					json2.put("count",addCount);
					json2.put("currtime", currtime);
					PreferenceUtil.putStringPref(mApp, pref, key,
							json2.toString(4));
				}else{
					isRepeat = true;
				}					
			}
		} catch (Exception e) {
			JSONObject json2 = new JSONObject();
			try {
				json2.put("count",addCount);
				json2.put("currtime", currtime);
				PreferenceUtil.putStringPref(mApp, pref,  key,
						json2.toString(4));
			} catch (JSONException e1) {
				// If building the JSON fails, the same record is written from a string template,
				// with count stored as a quoted string.
				String jsonStr = "{\"count\":\"{count}\",\"currtime\":\""+currtime+"\"}";
				String newjsonStr = StringUtils2.replace(jsonStr, "{count}", addCount+"");
				PreferenceUtil.putStringPref(mApp, pref,  key,
						newjsonStr);
			}
		}
		return isRepeat;
	}

	// 检测重复
	public boolean checkRepeatComment(String filterSentence,String filterSentence2, Context context) {
		boolean checkPass = true;   // true 没有重复
		// A null or blank first sentence, or a null second one, passes; otherwise the trimmed
		// texts are compared exactly, and a match shows the repeat toast and returns false.
		if(filterSentence != null && filterSentence2 != null && 
		   !"".equals(filterSentence.trim()) ){
			if(filterSentence.trim().equals(filterSentence2.trim())){
				checkPass = false;
			}
	       if(!checkPass){
	    		Toast to = Toast.makeText(context, context.getString(AppResources.StringResources.checkin_repeat_comments), Toast.LENGTH_SHORT);
	    		to.show();	    		
	       }
		}
		return checkPass;
	}
	
	// MAC地址
	public String getMacAddress2(Context c) {
		WifiManager wifiMag = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMag.getConnectionInfo();
		return info.getMacAddress();
	}
	
	// mDeviceId
	public String getDeviceId2(Context c) {
		TelephonyManager telephonyManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		String mDeviceId2 = telephonyManager.getDeviceId();
		// A missing or blank device id is replaced by the current time in milliseconds, so on such
		// devices the value changes on every call.
		if(mDeviceId2 == null || mDeviceId2.trim().length() == 0){
			mDeviceId2 =  System.currentTimeMillis() + "";
		}
		return mDeviceId2;
	}
	
	// 获得用户名
	public String getUserName(Context c) {
		String userName = "";
		try{
			// Returns "" when no credentials are stored or the lookup throws; a stored name is
			// trimmed.
			userName = UserService.getInstance().hasStoredCredentials(c) ?
					UserService.getInstance().getUsername().trim() : "";
		}catch (Exception e) {
			userName = "";
		}
		return userName;
	}
}
