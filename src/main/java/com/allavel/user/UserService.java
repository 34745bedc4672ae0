/*
 * Keeps one shared session for the signed-in user and talks to the user service for login,
 * registration, share-account binding and unbinding, auto-binding and profile submission. Most
 * server calls follow the same path: build a JSON string by concatenation, pass it through
 * ResponseDecoder.encrypt, post it with HttpClient3, pass the reply through
 * ResponseDecoder.decrypt, then read resultCode, where 1 means success and 3 means the user does
 * not exist. A successful login copies the reply into the fields and into shared preferences and
 * replays the server's loginBindList into boundShares and a per-user preferences file. Some paths
 * also store per-share-type access tokens through PreferenceUtil.
 */
package com.allavel.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.account.AccountInfo;
import com.allavel.user.account.AccountService;
import com.allavel.user.favorite.FavoriteService;
import com.allavel.user.social.KaiXinService;
import com.allavel.user.social.QQWeiboService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import oauth.token.Token;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import test.java.com.renren.api.client.Renren;

import weibo4j2.WeiboOauth2;
import weibo4j2.model.User;

/**
 * Singleton holding the session: the only instance is built in the static field below and reached
 * through getInstance, so every caller reads and writes the same username, password, profile
 * fields and boundShares list. The static syncAction and the static share-type lists are shared as
 * well.
 */
public class UserService {
	private String logTag = "UserService";

	/**
	 * Created eagerly when the class loads, so the constructor reads AppConfig.servletUrl at that
	 * moment; a later change to AppConfig.servletUrl does not reach serviceUrl.
	 */
	private static UserService instance = new UserService();

	/**
	 * Session credentials in memory. hasCredentials needs both to be non-blank before bind, unbind
	 * or auto-share requests are sent. The login paths, saveCredentials, autoLogin and tryLogin
	 * set them, and logout clears them to null.
	 */
	private String username;
	private String password;
	/**
	 * Share type of the current login. saveCredentials, setUserShareType and register's bind step
	 * change it, and register writes its value as text under the usersharetype preference.
	 */
	private int userShareType;
	/**
	 * Auto-share setting, taken from autoShareAction in each successful login reply and from
	 * setAutoShareAction. It is static, so every path sees the last value written, and the login
	 * paths copy it into the syncaction preference.
	 */
	static String syncAction;
	private String lastLoginTime;
	/**
	 * Base address of the user service; each request appends a ?method=... query to choose the
	 * server operation, e.g. ?method=login or ?method=bind.
	 */
	private String serviceUrl;
	private String nickname;
	private String userPhoto;
	private String userPhone;
	private String accountKey;
	private String sex;
	private String birthday;
	private String extraInfo;
	private String location;
	private String profession;
	private String signature;
	/**
	 * Counts copied from fansCount and attentionCount in a successful login reply; a failed login
	 * leaves the previous values in place.
	 */
	private long  fansCount;
	private long  attentionCount;
	/**
	 * Catalogue of every share type by code 0 to 5, filled by the static block below.
	 * getShareTypeName searches it to label bindings that arrive from the server. It is public and
	 * mutable, so any caller can change the labels that later bindings receive.
	 */
	public static ArrayList<ShareItem> shareTypes = new ArrayList<ShareItem>();
	/**
	 * Same entries as shareTypes minus code 0, which bindShareAccount refuses to bind.
	 * findBindableShare maps a zero-based index into this list by adding one to it.
	 */
	public static ArrayList<ShareItem> bindableShareTypes = new ArrayList<ShareItem>();
	
	/**
	 * Bindings known for the current user, with at most one item per share type because
	 * addShareBinding returns early when a type is already present. removeShareBinding replaces it
	 * with a filtered copy and logout replaces it with an empty list. An empty list makes
	 * autoLogin run the background login task.
	 */
	private ArrayList<ShareItem> boundShares = new ArrayList<ShareItem>();
	
	
	/**
	 * Class name passed to launchAfterLogin. autoLogin picks the next screen by matching it
	 * against package prefixes, and openHomeScreen uses null to decide that the calling Activity
	 * should simply finish.
	 */
	String targetActivity;
	
	static{
		// Codes 0 to 5 set here are the share type numbers used throughout the class: in request
		// JSON, in the share_N preference keys written by addShareBinding and in the key names
		// from getShareKey.
		shareTypes.add(new ShareItem("短消息发送分享",0));
		shareTypes.add(new ShareItem("新浪微博",1));
		shareTypes.add(new ShareItem("腾讯微博",2));
		shareTypes.add(new ShareItem("开心网",3));
		shareTypes.add(new ShareItem("人人网",4));
		shareTypes.add(new ShareItem("QQ号",5));
		
		
		bindableShareTypes.add(new ShareItem("新浪微博",1));
		bindableShareTypes.add(new ShareItem("腾讯微博",2));
		bindableShareTypes.add(new ShareItem("开心网",3));
		bindableShareTypes.add(new ShareItem("人人网",4));
		bindableShareTypes.add(new ShareItem("QQ号",5));
		
	}
	
	/**
	 * Key of the JSON text that readActiveInfo reads from the package's .activeinfo preferences; a
	 * uuid found there takes priority over the copy in the Runtime.dat file.
	 */
	private static String activeInfoKey = "ACTIVEINFO";
	/**
	 * Starts true and is set false by the first checkLoginState call, so that method starts the
	 * background auto-login thread at most once while the class stays loaded.
	 */
	private static boolean pendingLogin = true;
	
	/**
	 * Private, so getInstance is the only way to reach the session; serviceUrl is fixed here for
	 * the whole life of the instance.
	 */
	private UserService(){
		serviceUrl = AppConfig.servletUrl; 
	}
	

	/**
	 * Turns a decrypted reply into a JSONObject, printing the stack trace and returning null when
	 * the text is not a valid JSON object, so callers receive null rather than an exception for
	 * malformed replies.
	 */
	private JSONObject parseJson(String jsonString) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			jsonObject = null;
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Checks only the in-memory session, not the preferences (hasStoredCredentials reads those).
	 * Whitespace-only values count as missing, e.g. a password of "  " gives false.
	 */
	private boolean hasCredentials() {
		return username != null && username.trim().length() > 0
				&& password != null && password.trim().length() > 0;
	}
	
	/**
	 * Used only when building log lines: the regular expression replaces the value of any
	 * password, sharepassword, access_token or access_token_secret field with three asterisks. It
	 * matches the flat "key":"value" form this class builds, with no space after the colon; e.g.
	 * {"password":"abc","model":"x"} is logged as {"password":"***","model":"x"}. Null input
	 * returns null.
	 */
	private static String maskSecrets(String json) {
		if (json == null) {
			return null;
		}
		return json.replaceAll("(\"(?:password|sharepassword|access_token|access_token_secret)\":\")[^\"]*\"", "$1***\"");
	}
	
	/**
	 * Binds a share account to the signed-in user in two stages. First it resolves or checks the
	 * share identity: a token profile lookup for type 1, no check for types 2 and 5 when a token
	 * is given, a fresh token pair for type 3, and shareService.queryField otherwise. Then it
	 * posts action 1 to ?method=bind. On resultCode 1 it records the binding locally and calls
	 * createFriendship. Every failure returns code 2 with a message.
	 */
	public UserResult bindShareAccount(int shareType, String shareName,
			String shareUsername, String sharePassword, Context appCtx, String access_token, String access_token_secret, String sina_expiresIn) {

		String weibo_uid = "";
		AppLog.logVerbose(logTag, "share binding shareType:" + shareType
				+ " sharename:" + shareName + " shareusername:"
				+ shareUsername + " username:" + username);
		
		UserResult ret = null;
		
		// The request sends the session username as usercode, so binding needs a signed-in
		// session; register sets the fields before it calls this method.
		if (!this.hasCredentials()) {
			return new UserResult(2, "绑定失败");
		}
		// Code 0 is the message-sending entry of shareTypes and is absent from bindableShareTypes,
		// so it cannot be bound.
		if (shareType == 0) {
			return new UserResult(2, "无法绑定");
		}

		ShareItem item = new ShareItem();
		item.setShareType(shareType);
		item.setShareUsername(shareUsername);
		item.setSharePassword(sharePassword);
		item.setShareName(shareName);
		
		// The factory picks the service for this item; it is only used by the final else branch
		// below, when no token path applies.
		AbstractShareService shareService = ShareServiceFactory.getInstance()
				.getServiceFor(item);
		// For type 3 the caller's token arguments are ignored: a token pair is requested with the
		// share username and password and replaces access_token and access_token_secret, and the
		// expiry is blanked. A failing request here throws out of the method.
		if(shareType == 3){
			KaiXinService b = new KaiXinService();
			AbstractShareService.cachedValue = appCtx.getPackageName();
			Token t = b.requestToken(shareUsername, sharePassword);
			access_token = t.getToken();
			access_token_secret = t.getTokenSecret();
			sina_expiresIn = "";
		}
		
		// The static cachedValue on AbstractShareService is seeded with the package name when the
		// type 3 branch above did not already set it.
		if(AbstractShareService.cachedValue == null) AbstractShareService.cachedValue = appCtx.getPackageName();
		
		String respone = null;
		
		// Type 1 with a token: the profile is fetched with the token, then queryText runs. When
		// the profile lookup returns a user, its text becomes the response and its id replaces
		// shareUsername and fills weibo_uid; when it returns null, the queryText result stays as
		// the response.
		if (shareType == 1 && access_token != null && access_token.trim().length() > 0) {
			try {
				WeiboOauth2 wo = new WeiboOauth2();
				wo.setToken(access_token);
				User u = wo.showUser(shareUsername);
				
				respone = ShareServiceFactory2.getInstance().getShareServiceFor(item).queryText(shareUsername, sharePassword);
				
				if(null != u){
					respone = u.toString();
					shareUsername = u.getId();
					weibo_uid = u.getId();
					
					if(null == sina_expiresIn){
						sina_expiresIn = "";
					}
				}
			} catch (Exception e) {
				// If the lookup throws before respone is assigned, respone stays null and the
				// method falls through to the cannot-connect result at the end.
				shareUsername = "";
			}
		} else if(shareType == 5 && access_token != null && access_token.trim().length() > 0){
			if(null == sina_expiresIn){
				sina_expiresIn = "";
			}
			weibo_uid = shareUsername;
			respone = "";
		} else if(shareType == 2 && access_token != null && access_token.trim().length() > 0){
			respone = "";
			weibo_uid = "";
		} else {
			// Every other case, including types 1, 2 and 5 without a token, checks the account
			// through the share service; a null result ends with the cannot-connect message.
			respone = shareService.queryField(shareUsername, sharePassword);
		}
		
		// Null arguments are replaced before concatenation so the JSON does not receive the word
		// null from string joining; blank share credentials are deliberately sent as the
		// four-letter text null.
		if (respone != null) {
			if(access_token == null){
				access_token = "";
			}
			
			if(access_token_secret == null){
				access_token_secret = "";
			}
			
			if(shareUsername == null || shareUsername.trim().length() == 0){
				shareUsername = "null";
			}
			
			if(sharePassword == null || sharePassword.trim().length() == 0){
				sharePassword = "null";
			}
			
			// Asks PackageManager for this app's own package; on NameNotFoundException the name
			// stays null and is joined into the JSON as the text null.
			String packageName = null;
			try {
				packageName = appCtx.getPackageManager().getPackageInfo(appCtx.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e2) {
				e2.printStackTrace();
			}
			
			AppLog.logVerbose(logTag, "share response:"+respone);
			// action 1 selects binding on ?method=bind; unbindShare sends action 2 to the same
			// endpoint. The username here is the session field, not a parameter.
			String req = "{\"action\":\"1\",\"usercode\":\"" + username
					+ "\",\"shareusername\":\"" + shareUsername
					+ "\",\"sharepassword\":\"" + sharePassword
					+ "\",\"sharetype\":\"" + shareType
					+ "\",\"access_token\":\"" + access_token
					+ "\",\"weibo_uid\":\"" + weibo_uid
					+ "\",\"expireIn\":\"" + sina_expiresIn
					+ "\",\"packagename\":\"" + packageName
					+ "\",\"access_token_secret\":\"" + access_token_secret
					+ "\"}";
			AppLog.logVerbose(logTag, "json:" + maskSecrets(req));

			// A null result from encrypt is treated as failure before any network call is made.
			req = ResponseDecoder.encrypt(req);
			if (req == null) {
				AppLog.logVerbose(logTag,"encrypt failed response is null!");
				return new UserResult(2, "绑定失败");
			}
			AppLog.logVerbose(logTag, "json encrypt:" + req);

			String address = serviceUrl + "?method=bind";// 地址
			
			// 记录事件的开始时间
			long starttime = System.currentTimeMillis();

			respone = HttpClient3.post(appCtx, address, req);// 发送请求

			// 记录事件的结束时间
			long endtime = System.currentTimeMillis();

			String elapsttime = "request address:" + address + " used "+ (endtime - starttime) + "ms";
			AppLog.logVerbose(logTag, elapsttime);

			// A null or blank reply from HttpClient3.post is reported as a bind failure without
			// decrypting.
			if (respone == null || respone.trim().length() == 0) {
				AppLog.logVerbose(logTag, "failed response is null! res:"+ respone);
				return new UserResult(2, "绑定失败");
			}
			AppLog.logVerbose(logTag, "response:" + respone);

			respone = ResponseDecoder.decrypt(respone);
			AppLog.logVerbose(logTag, "response decrypt:" + respone);

			JSONObject jsonObject = parseJson(respone);
			int result = 0;
			String message = "";
			try {
				// A resultCode other than 1 returns that code with the server's message; a missing
				// key throws JSONException and gives the generic failure.
				result = jsonObject.getInt("resultCode");
				if (result != 1) {
					message = jsonObject.getString("message");
				} else {
					// The binding is stored under the session username, then createFriendship runs
					// with shareUsername as rewritten above, e.g. the profile id for type 1.
					this.addShareBinding(item, appCtx, username);
					this.createFriendship(shareUsername, sharePassword, shareType, appCtx);
					message = "绑定成功";
				}
				
				ret = new UserResult(result, message);
				return ret;
			} catch (JSONException e) {
				e.printStackTrace();
				return new UserResult(2, "绑定失败 ");
			}
		}
		return new UserResult(2, "绑定失败 无法连接分享");
	}
	
	/**
	 * Logs in through a share account by filling the placeholders of AppConfig.checkBindNameUrl
	 * and posting to the result. On code 1 it registers the account with AccountService, replays
	 * loginBindList, copies the profile into the fields and preferences, and saves login history.
	 * Code 3 returns 3; any other code, an empty reply or a parse error returns 2.
	 */
	public UserResult loginWithShare(String shareName, int shareType, String token,String token_secret,String pkgName, Context appCtx) {
		
		String address = AppConfig.checkBindNameUrl;
		
		if(shareName != null && shareName.trim().length() > 0){
			// The one-argument URLEncoder.encode uses the platform default charset; a blank or
			// null name is left as it is and reaches the template unencoded.
			shareName = URLEncoder.encode(shareName);
		}
		
		// Seven nested replace calls fill the template from the innermost outward. {userId} takes
		// the current session username, so whatever was set before this call is sent, and the
		// expiry placeholder always gets the fixed value 2592000 rather than a caller value.
		String res = HttpClient3.post(appCtx, 
				StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(address, "{sharename}", shareName),
						"{sharetype}", "" + shareType), "{packagename}", pkgName), "{access_token}", token),
						"{access_token_secret}", token_secret), "{userId}", getInstance().getUsername()), "{sina_access_expireIn}", "2592000"));
		
		if (res == null || res.trim().length() == 0) {
			return new UserResult(2, "网络异常获取数据失败");
		}
		res = ResponseDecoder.decrypt(res);
		AppLog.logVerbose(logTag, "res decrypt:" + res);
		
		JSONObject jsonObject = parseJson(res);
		String resultCode = null;
		// 登录是否成功的标志
		boolean isSuccess = false;
		String username = null;
		String password =  null;
		String lastlogin_time =  null;
		String userPhoto =  null;
		String userPhone =  null;
		String nickname =  null;
		String sex =  null;
		String birthday =  null;
		long fansCount = 0;
		long attentionCount = 0;
		String message = null;
		
		try {
			resultCode = jsonObject.getString("resultCode");
			if (jsonObject.has("message")) {
				message = jsonObject.getString("message");
				// 如果message不为空则解码
				if(message != null && message.trim().length() > 0){
					message = StringUtils2.decode(message,"gbk");// 错误原因
				}
			}
			if(resultCode != null && resultCode.trim().length() > 0){
				if (resultCode.trim().equals("1")) {
					// getString and getLong throw when a key is missing, so every one of these
					// keys must be present for the login to count as a success.
					syncAction = jsonObject.getString("autoShareAction");
					username = jsonObject.getString("login_name");
					password = jsonObject.getString("password");
					lastlogin_time = jsonObject.getString("lastlogin_time");
					userPhoto = jsonObject.getString("userPhoto");
					userPhone = jsonObject.getString("userPhone");
					nickname = StringUtils2.decode(jsonObject.getString("nickname"));
					sex = StringUtils2.decode(jsonObject.getString("sex"));
					birthday = jsonObject.getString("birthday");
					fansCount = jsonObject.getLong("fansCount");
					attentionCount = jsonObject.getLong("attentionCount");
					
					// 登录模块添加用户信息
					try {
						// The account is registered with share type 0; an exception here is
						// printed and does not stop the login.
						AccountService accountService = AccountService.getInstance();
						accountService.init(appCtx);
						AppLog.logVerbose(logTag, "addAccount");
						if (!accountService.addAccount(username, password, 0, appCtx)) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					AppLog.logVerbose(logTag, "get syncaction:" + syncAction);
					String loginBindList = jsonObject.getString("loginBindList");
					
					// The list arrives as a string holding a JSON array; the exact text [] skips
					// parsing, and any other text must parse as an array or the login fails.
					if(loginBindList != null && !loginBindList.trim().equals("[]")) {
					
						JSONArray loginArray = new JSONArray(loginBindList);
						if(loginArray != null && loginArray.length() > 0){
							for(int i = 0; i < loginArray.length(); i++){
								
								JSONObject jo = loginArray.getJSONObject(i);
								
								String shareName2 = jo.getString("shareName");
								String sharePassword = jo.getString("sharePassword");
								String shareBindType = jo.getString("shareType");
								
								ShareItem shareItem = new ShareItem();
								shareItem.setSharePassword(sharePassword);
								shareItem.setShareUsername(shareName2);
								// shareType must be numeric text: toInt would fall back to 0, but
								// Integer.parseInt on the next line throws for non-numeric text
								// and the catch turns the whole login into a failure.
								shareItem.setShareType(StringUtils3.toInt(shareBindType, 0));
								shareItem.setShareName(getShareTypeName(Integer.parseInt(shareBindType)));
								shareItem.setAccessToken(jo.getString("access_token"));
								shareItem.setAccessTokenSecret(jo.getString("access_token_secret"));
								
								// The binding is stored under the login_name from the reply. A
								// second entry of a type already in boundShares is ignored by
								// addShareBinding.
								addShareBinding(shareItem, appCtx, username);
								// Only types 1, 3, 4 and 5 store a token here; type 2 does not.
								// The toInt fallback of 1 in the call is never used because the
								// type has already matched a number above.
								if (StringUtils3.toInt(shareBindType, 0) == 1 || StringUtils3.toInt(shareBindType, 0) == 4 || 
									shareItem.getShareType() == 5 || shareItem.getShareType() == 3) {
									this.saveShareTokens(StringUtils3.toInt(shareBindType, 1), jo.getString("userCode"), appCtx, shareItem.getAccessToken(), jo.getString("expireIn"));
								}
								
							}
						}
					}
					isSuccess = true;
				} 
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		
		// A missing or blank code is treated as 0 and falls through to the generic failure result.
		if (resultCode == null || resultCode.trim().length() == 0) {
			resultCode = "0";
		}
		
		// Code 3 is checked first, so it wins even if isSuccess were true.
		if (resultCode.trim().equals("3")) {
			return new UserResult(3, "用户不存在");
		} else if (isSuccess) {
			// 登录成功则给变量赋值
			this.username = username;
			this.password = password;
			this.lastLoginTime = lastlogin_time;
			if (userPhoto != null && !"".equals(userPhoto)) {
				this.userPhoto = userPhoto;
			} else {
				this.userPhoto = "";
			}
			
			if (userPhone != null && !"0".equals(userPhone)) {
				this.userPhone = userPhone;
			} else {
				this.userPhone = null;
			}
			
			if (nickname != null && !"".equals(nickname)) {
				this.nickname = nickname;
			} else {
				this.nickname = "";
			}
			if (sex != null && !"".equals(sex)) {
				this.sex = sex;
			} else {
				this.sex = "";
			}
			if (birthday != null && !"".equals(birthday)) {
				this.birthday = birthday;
			} else {
				this.birthday = "";
			}
			this.fansCount = fansCount;
			this.attentionCount = attentionCount;
			// Old keys are removed and committed, then new values are written through the same
			// editor and committed again; commit writes synchronously. The login type is always
			// stored as "0" on this path.
			if (appCtx != null) {
				SharedPreferences settings = appCtx.getSharedPreferences(
						"KuaiShouUserService", 0);
				SharedPreferences.Editor editor = settings.edit();
				// 用户名
				editor.remove("username");
				// 密码
				editor.remove("password");
				// 同步设置状态
				editor.remove("syncaction");
				// 登录类型
				editor.remove("usersharetype");
				editor.commit();

				// 用户名
				editor.putString("username", this.username);
				// 密码
				editor.putString("password", this.password);
				// 同步设置状态
				editor.putString("syncaction",
						syncAction);
				// 登录类型
				editor.putString("usersharetype", "0");
				editor.commit();
			}
			// saveCredentials also resets userShareType to 0, and the history file keeps a copy
			// that logout does not clear.
			saveCredentials(username, password, 0);
			saveLoginHistory(appCtx, username, password);
			return new UserResult(1, "登录成功");
		} else {
			return new UserResult(2, "检查微博帐号是否绑定星云帐号失败");
		}
	}
	

	/**
	 * Same flow as loginWithShare, with three differences: the token, secret, user id and expiry
	 * come from accessMap; a non-blank token given here overrides the stored token of the binding
	 * with the same share type; and tokens are stored for types 1 to 5.
	 */
	public UserResult loginWithShareMap(String shareName, int shareType,  Map accessMap, String pkgName, Context appCtx) {
		
		String address = AppConfig.checkBindNameUrl;
		
		if(shareName != null && shareName.trim().length() > 0){
			shareName = URLEncoder.encode(shareName);
		}
		
		String token = null;
		String token_secret = null;
		String userId = null;
		String sina_access_expireIn= null;
		
		// With a null or empty map all four values stay null and are passed to replace as null;
		// keys missing from a non-empty map become empty strings.
		if(accessMap != null && accessMap.size() > 0){
			token = accessMap.get("access_token") == null ? "" : accessMap.get("access_token").toString();
			token_secret = accessMap.get("access_token_secret") == null ? "" : accessMap.get("access_token_secret").toString();
			userId =  accessMap.get("userId") == null ? "" : accessMap.get("userId").toString();
			sina_access_expireIn = accessMap.get("sina_access_expireIn") == null ? "" : accessMap.get("sina_access_expireIn").toString();
		}
		
		String res = HttpClient3.post(appCtx, 
				StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(address, "{sharename}", shareName),
						"{sharetype}", "" + shareType), "{packagename}", pkgName), "{access_token}", token),
						 "{userId}", userId), "{access_token_secret}", token_secret), "{sina_access_expireIn}", sina_access_expireIn));
		
		if (res == null || res.trim().length() == 0) {
			return new UserResult(2, "网络异常获取数据失败");
		}
		res = ResponseDecoder.decrypt(res);
		AppLog.logVerbose(logTag, "res decrypt:" + res);
		
		JSONObject jsonObject = parseJson(res);
		String resultCode = null;
		// 登录是否成功的标志
		boolean isSuccess = false;
		String username = null;
		String password =  null;
		String lastlogin_time =  null;
		String userPhoto =  null;
		String userPhone =  null;
		String nickname =  null;
		String sex =  null;
		String birthday =  null;
		long fansCount = 0;
		long attentionCount = 0;
		String message = null;
		
		try {
			resultCode = jsonObject.getString("resultCode");
			if (jsonObject.has("message")) {
				message = jsonObject.getString("message");
				// 如果message不为空则解码
				if(message != null && message.trim().length() > 0){
					message = StringUtils2.decode(message,"gbk");// 错误原因
				}
			}
			if(resultCode != null && resultCode.trim().length() > 0){
				if (resultCode.trim().equals("1")) {
					syncAction = jsonObject.getString("autoShareAction");
					username = jsonObject.getString("login_name");
					password = jsonObject.getString("password");
					lastlogin_time = jsonObject.getString("lastlogin_time");
					userPhoto = jsonObject.getString("userPhoto");
					userPhone = jsonObject.getString("userPhone");
					nickname = StringUtils2.decode(jsonObject.getString("nickname"));
					sex = StringUtils2.decode(jsonObject.getString("sex"));
					birthday = jsonObject.getString("birthday");
					fansCount = jsonObject.getLong("fansCount");
					attentionCount = jsonObject.getLong("attentionCount");
					
					// 登录模块添加用户信息
					try {
						AccountService accountService = AccountService.getInstance();
						accountService.init(appCtx);
						AppLog.logVerbose(logTag, "addAccount");
						if (!accountService.addAccount(username, password, 0, appCtx)) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					AppLog.logVerbose(logTag, "get syncaction:" + syncAction);
					String loginBindList = jsonObject.getString("loginBindList");
					
					if(loginBindList != null && !loginBindList.trim().equals("[]")) {
					
						JSONArray loginArray = new JSONArray(loginBindList);
						if(loginArray != null && loginArray.length() > 0){
							for(int i = 0; i < loginArray.length(); i++){
								
								JSONObject jo = loginArray.getJSONObject(i);
								
								String shareName2 = jo.getString("shareName");
								String sharePassword = jo.getString("sharePassword");
								String shareBindType = jo.getString("shareType");
								
								ShareItem shareItem = new ShareItem();
								shareItem.setSharePassword(sharePassword);
								shareItem.setShareUsername(shareName2);
								shareItem.setShareType(StringUtils3.toInt(shareBindType, 0));
								shareItem.setShareName(getShareTypeName(Integer.parseInt(shareBindType)));
								shareItem.setAccessToken(jo.getString("access_token"));
								shareItem.setAccessTokenSecret(jo.getString("access_token_secret"));
								
								// When the caller gave a non-blank token, the binding whose type
								// equals shareType takes that token instead of the server's, so
								// the fresh token is the one saved by saveShareTokens below; other
								// types keep the server's token.
								if(jo != null && StringUtils3.orDefault(token, "").trim().length() > 0){
									if(shareType == shareItem.getShareType()){
										shareItem.setAccessToken(token);
									}
								}
								
								addShareBinding(shareItem, appCtx, username);
								// Unlike loginWithShare, type 2 also saves its token here, so
								// every type from 1 to 5 reaches saveShareTokens.
								if (StringUtils3.toInt(shareBindType, 0) == 1 || StringUtils3.toInt(shareBindType, 0) == 4 || 
										StringUtils3.toInt(shareBindType, 0) == 3 || StringUtils3.toInt(shareBindType, 0) == 2 ||StringUtils3.toInt(shareBindType, 0) == 5) {
										this.saveShareTokens(StringUtils3.toInt(shareBindType, 1), jo.getString("userCode"), appCtx, shareItem.getAccessToken(), jo.getString("expireIn"));
									}
							}
						}
					}
					isSuccess = true;
				} 
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		
		if (resultCode == null || resultCode.trim().length() == 0) {
			resultCode = "0";
		}
		
		if (resultCode.trim().equals("3")) {
			return new UserResult(3, "用户不存在");
		} else if (isSuccess) {
			// 登录成功则给变量赋值
			this.username = username;
			this.password = password;
			this.lastLoginTime = lastlogin_time;
			if (userPhoto != null && !"".equals(userPhoto)) {
				this.userPhoto = userPhoto;
			} else {
				this.userPhoto = "";
			}
			
			if (userPhone != null && !"0".equals(userPhone)) {
				this.userPhone = userPhone;
			} else {
				this.userPhone = null;
			}
			
			if (nickname != null && !"".equals(nickname)) {
				this.nickname = nickname;
			} else {
				this.nickname = "";
			}
			if (sex != null && !"".equals(sex)) {
				this.sex = sex;
			} else {
				this.sex = "";
			}
			if (birthday != null && !"".equals(birthday)) {
				this.birthday = birthday;
			} else {
				this.birthday = "";
			}
			this.fansCount = fansCount;
			this.attentionCount = attentionCount;
			if (appCtx != null) {
				SharedPreferences settings = appCtx.getSharedPreferences(
						"KuaiShouUserService", 0);
				SharedPreferences.Editor editor = settings.edit();
				// 用户名
				editor.remove("username");
				// 密码
				editor.remove("password");
				// 同步设置状态
				editor.remove("syncaction");
				// 登录类型
				editor.remove("usersharetype");
				editor.commit();

				// 用户名
				editor.putString("username", this.username);
				// 密码
				editor.putString("password", this.password);
				// 同步设置状态
				editor.putString("syncaction",
						syncAction);
				// 登录类型
				editor.putString("usersharetype", "0");
				editor.commit();
			}
			saveCredentials(username, password, 0);
			saveLoginHistory(appCtx, username, password);
			return new UserResult(1, "登录成功");
		} else {
			return new UserResult(2, "检查微博帐号是否绑定星云帐号失败");
		}
	}
	

	/**
	 * Password login: it sends the credentials, device details, a signed time key and a uuid to
	 * ?method=login. On code 1 it registers the caller's credentials with AccountService, fills
	 * every profile field including location, profession and signature, replays loginBindList, and
	 * writes the credentials and login history. tryLogin calls it for a silent re-login.
	 */
	public UserResult login(String username, String pwd, int shareType, Context appCtx) {

		// Blank input is rejected before any device lookup or network call.
		if (username == null || username.trim().length() == 0 || pwd == null || pwd.trim().length() == 0) {
			return new UserResult(2, "登录失败,用户名密码没有填全");
		}
		
		// Build fields and the device id fall back to empty strings so the JSON holds an empty
		// value rather than the text null for them.
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer == null) {
			manufacturer = "";
		}
		
		String imei = getDeviceId3(appCtx);
		
		if (imei == null) {
			imei = "";
		}
		
		String model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		
		String pkgname = null;

		try {
			pkgname = appCtx.getPackageManager().getPackageInfo(
					appCtx.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// The uuid comes from stored active info, then from the Runtime.dat file, and is created
		// and written to the file only when both are empty.
		String uuid = getOrCreateUuid(appCtx);
		String macAddress = getMacAddress(appCtx);
		
		// The signing input is the millisecond time followed by the package name, e.g. time 1234
		// and package a.b give 1234a.b; the same millisecond value is also sent as currenttime.
		long cTime = System.currentTimeMillis();
		String rTime = String.valueOf(cTime) + pkgname;
		String key = StringUtils2.sign(appCtx, rTime);
		
		String req = "{\"username\":\"" + username + "\",\"password\":\"" + pwd
				+ "\",\"sharetype\":\"" + shareType 
				+ "\",\"manufacturer\":\"" + manufacturer
				+ "\",\"currenttime\":\"" + cTime
				+ "\",\"key\":\"" + key
				+ "\",\"deviceid\":\"" + imei
				+ "\",\"model\":\"" + model
				+ "\",\"mac\":\"" + macAddress
				+ "\",\"uuid\":\"" + uuid
				+ "\",\"packagename\":\"" + pkgname 
				+ "\"}";
		AppLog.logVerbose(logTag, "json:" + maskSecrets(req));

		req = ResponseDecoder.encrypt(req);
		if (req == null) {
			AppLog.logVerbose(logTag,"encrypt failed response is null!");
			return new UserResult(2, "登录失败");
		}
		AppLog.logVerbose(logTag, "json encrypt:" + req);

		String address = serviceUrl + "?method=login";// 地址
		// 记录事件的开始时间
		long starttime = System.currentTimeMillis();
		
		String respone = HttpClient3.post(appCtx, address, req);// 发送请求

		// 记录事件的结束时间
		long endtime = System.currentTimeMillis();

		String elapsttime = "request address:" + address + " used "
				+ (endtime - starttime) + "ms";
		AppLog.logVerbose(logTag, elapsttime);

		if (respone == null || respone.trim().length() == 0) {
			AppLog.logVerbose(logTag, "failed response is null! res:"
					+ respone);
			return new UserResult(2, "网络问题,请检查当前网络");
		}
		AppLog.logVerbose(logTag, "res:" + respone);

		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "res decrypt:" + respone);

		JSONObject jsonObject = parseJson(respone);
		String resultCode = null;
		String errormessage = "";
		// 登录是否成功的标志
		boolean isSuccess = false;

		String loginName = null;
		String lastlogin_time = null;
		String nickname = null;
		String password = null;
		String userPhoto =  null;
		String userPhone =  null;
		String sex =  null;
		String province = null;
		String profession = null;
		String signature = null;
		String birthday =  null;
		long fansCount = 0;
		long attentionCount = 0;
		
		try {
			resultCode = jsonObject.getString("resultCode");
			if (resultCode != null && resultCode.trim().length() > 0) {
				if (resultCode.trim().equals("1")) {

					// 登录模块添加用户信息
					AccountService accountService = AccountService
							.getInstance();
					accountService.init(appCtx);
					AppLog.logVerbose(logTag, "addAccount");
					if (!accountService.addAccount(username, pwd,
							shareType, appCtx)) {
					}

					syncAction = jsonObject
							.getString("autoShareAction");
					loginName = jsonObject.getString("login_name");
					password = jsonObject.getString("password");
					lastlogin_time = jsonObject.getString("lastlogin_time");
					userPhoto = jsonObject.getString("userPhoto");
					userPhone = jsonObject.getString("userPhone");
					nickname = StringUtils2.decode(jsonObject.getString("nickname"));
					sex = StringUtils2.decode(jsonObject.getString("sex"));
					birthday = jsonObject.getString("birthday");
					// Province and county are decoded separately and joined with one space, e.g. A
					// and B give "A B"; two empty values give " ", which is not equal to "", so
					// location becomes a single space.
					province = StringUtils2.decode(jsonObject.getString("province")) + " "
							+ StringUtils2.decode(jsonObject.getString("county"));
					profession = StringUtils2.decode(jsonObject.getString("profession"));
					signature = StringUtils2.decode(jsonObject.getString("signature"));
					fansCount = jsonObject.getLong("fansCount");
					attentionCount = jsonObject.getLong("attentionCount");
					
					
					// isSuccess is set before the binding list is read; an exception in the loop
					// resets it to false in the catch.
					isSuccess = true;
					AppLog.logVerbose(logTag, "get syncaction:"
							+ syncAction);
					
					String loginBindList = jsonObject.getString("loginBindList");
					
					if(loginBindList != null && !loginBindList.trim().equals("[]")){
						JSONArray jsonArray = new JSONArray(loginBindList);
						if(jsonArray != null && jsonArray.length() > 0){
							for(int i=0;i<jsonArray.length();i++){
								
								JSONObject jo = jsonArray.getJSONObject(i);
								
								String sharename = jo.getString("shareName");
								String sharepassword = jo.getString("sharePassword");
								String sharetype = jo.getString("shareType");
								String accessToken = jo.getString("access_token");
								String accessTokenSecret = jo.getString("access_token_secret");
								String expireIn = jo.getString("expireIn");
								
								ShareItem shareItem = new ShareItem();
								shareItem.setSharePassword(sharepassword);
								shareItem.setShareUsername(sharename);
								shareItem.setShareType(Integer.parseInt(sharetype));
								shareItem.setShareName(getShareTypeName(Integer.parseInt(sharetype)));
								shareItem.setAccessToken(accessToken);
								shareItem.setAccessTokenSecret(accessTokenSecret);
								// The expiry text from the entry is kept in the item's display
								// name.
								shareItem.setDisplayName(expireIn);
								
								// Bindings are stored under the username the caller typed, while
								// the session username set below comes from login_name in the
								// reply.
								addShareBinding(shareItem, appCtx, username);
								// Here tokens are saved only for types other than 1, 4 and 5; the
								// fallback values 2 and 6 are never used because Integer.parseInt
								// above already rejected non-numeric text. The username passed is
								// the caller's, and saveShareTokens may still replace it with the
								// stored session name.
								if (StringUtils3.toInt(sharetype, 2) != 1 && StringUtils3.toInt(sharetype, 2) != 4 
										&& StringUtils3.toInt(sharetype, 2) != 5) {
									saveShareTokens(StringUtils3.toInt(sharetype, 6), username,
											appCtx, accessToken, expireIn);
								}
							}
						}
					}
				} 
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		if (resultCode == null || resultCode.trim().length() == 0) {
			resultCode = "0";
		}
		if (resultCode.trim().equals("3")) {
			return new UserResult(3, "用户不存在");
		} else if (isSuccess) {
			// 登录成功则给变量赋值
			this.username = loginName;
			this.password = password;
			this.lastLoginTime = lastlogin_time;
			if (userPhoto != null && !"".equals(userPhoto)) {
				this.userPhoto = userPhoto;
			} else {
				this.userPhoto = "";
			}
			
			if (userPhone != null && !"0".equals(userPhone)) {
				this.userPhone = userPhone;
			} else {
				this.userPhone = null;
			}
			
			if (nickname != null && !"".equals(nickname)) {
				this.nickname = nickname;
			} else {
				this.nickname = "";
			}
			if (sex != null && !"".equals(sex)) {
				this.sex = sex;
			} else {
				this.sex = "";
			}
			if (birthday != null && !"".equals(birthday)) {
				this.birthday = birthday;
			} else {
				this.birthday = "";
			}
			if (province != null && !"".equals(province)) {
				this.location = province;
			} else {
				this.location = "";
			}
			if (profession != null && !"".equals(profession)) {
				this.profession = profession;
			} else {
				this.profession = "";
			}
			if (signature != null && !"".equals(signature)) {
				this.signature = signature;
			} else {
				this.signature = "";
			}
			this.fansCount = fansCount;
			this.attentionCount = attentionCount;
			if (appCtx != null) {
				SharedPreferences settings = appCtx
						.getSharedPreferences(
								"KuaiShouUserService", 0);
				SharedPreferences.Editor editor = settings.edit();
				// 用户名
				editor.remove("username");
				// 密码
				editor.remove("password");
				// 同步设置状态
				editor.remove("syncaction");
				// 登录类型
				editor.remove("usersharetype");
				editor.commit();

				// 用户名
				editor.putString("username", loginName);
				// 密码
				editor.putString("password", password);
				// 同步设置状态
				editor.putString(
						"syncaction",
						syncAction);
				// 登录类型
				editor.putString("usersharetype", "0");
				editor.commit();

				// Login history is only written when a context is present, unlike the share-login
				// paths, which write it unconditionally.
				saveLoginHistory(appCtx, loginName, password);
			}
			return new UserResult(1, "登录成功 " + errormessage);// 返回登录成功标识
		} else {
			return new UserResult(2, "登录失败,请检查用户名密码是否填写正确! " + errormessage);
		}
	}

	/**
	 * Keeps the last successful username and password in a separate preferences file that logout
	 * does not touch, so they remain after sign-out.
	 */
	private void saveLoginHistory(Context appCtx, String username,
			String password) {
		SharedPreferences settings = appCtx.getSharedPreferences(
				"KuaiShouUserServiceHistory", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("his_username", username);
		editor.putString("his_password", password);
		editor.commit();
	}

	/**
	 * Returns the telephony device id, or an empty string when the service lookup or the call
	 * throws or the id is null, so callers always get a non-null value.
	 */
	public String getDeviceId3(Context ctx) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			imei = null;
			e.printStackTrace();
		}
		if (imei == null)
			imei = "";
		return imei;
	}

	/**
	 * Creates an account through ?method=register with the partner code from app resources and
	 * resource code 1. On code 1 it sets and stores the session credentials, registers with
	 * AccountService, saves history and, for a non-zero shareType, binds that share account with
	 * the new username and password as share credentials.
	 */
	public UserResult register(String username, String password, int shareType, Context appCtx, String access_token, String access_token_secret) {
		if (username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0) {
			return new UserResult(2, "注册失败,用户名密码没有填全");
		}

		String pkgname = null;

		try {
			pkgname = appCtx.getPackageManager().getPackageInfo(
					appCtx.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String partnerCode = appCtx.getString(AppResources.StringResources.partner);
		
		long cTime = System.currentTimeMillis();
		String rTime = String.valueOf(cTime) + pkgname;
		String key = StringUtils2.sign(appCtx, rTime);
		
		String req = "{\"username\":\"" + username + "\",\"password\":\""
				+ password + "\",\"resourcecode\":\"" + "1"
				+ "\",\"partnercode\":\"" + partnerCode
				+ "\",\"packagename\":\"" + pkgname
				+ "\",\"currenttime\":\"" + cTime
				+ "\",\"key\":\"" + key
				+ "\"}";
		AppLog.logVerbose(logTag, "json:" + maskSecrets(req));

		req = ResponseDecoder.encrypt(req);
		if (req == null) {
			AppLog.logVerbose(logTag,
					"encrypt failed response is null!");
			return new UserResult(2, "注册失败");
		}
		AppLog.logVerbose(logTag, "json encrypt:" + req);

		String address = serviceUrl + "?method=register";// 地址
		// 记录事件的开始时间
		long starttime = System.currentTimeMillis();
		
		String respone = HttpClient3.post(appCtx, address, req);// 发送请求

		// 记录事件的结束时间
		long endtime = System.currentTimeMillis();
		
		String elapsttime = "request address:" + address + " used "
				+ (endtime - starttime) + "ms";
		AppLog.logVerbose(logTag, elapsttime);

		if (respone == null || respone.trim().length() == 0) {
			AppLog.logVerbose(logTag, "failed response is null! res:"
					+ respone);
			return new UserResult(2, "注册失败");
		}
		AppLog.logVerbose(logTag, "res:" + respone);

		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "res decrypt:" + respone);

		JSONObject jsonObject = parseJson(respone);

		try {
			int result = jsonObject.getInt("resultCode");
			String msg = "";
			if (result != 1) {
				// Failure messages are URL-decoded as GBK; a missing message key throws and the
				// catch returns the generic failure.
				msg = URLDecoder.decode(jsonObject
						.getString("message"), "GBK");
				AppLog.logVerbose(logTag, "register failed result="
						+ result);
			} else {
				AppLog.logVerbose(logTag, "register success result=" + result);
				this.username = username;
				this.password = password;

				// 记录登録的用户信息
				if (appCtx != null) {
					SharedPreferences settings = appCtx.getSharedPreferences("KuaiShouUserService", 0);
					SharedPreferences.Editor editor = settings.edit();
					// 写入用户名
					editor.putString("username", username);
					// 写入密码
					editor.putString("password", password);
					// 登录类型
					editor.putString("usersharetype", String.valueOf(userShareType));
					editor.commit();

				}
				// 注册模块添加用户信息
				AccountService accountService = AccountService.getInstance();
				accountService.init(appCtx);
				if (accountService.addAccount(username, password,
						shareType, (Activity) appCtx)) {
					AppLog.logVerbose(logTag, "account result=" + result);
				}

				saveLoginHistory(appCtx, username, password);
				
				// 是否设置绑定关系
				if (shareType != 0) {
					userShareType = shareType;

					// bindShareAccount passes hasCredentials because the session fields were set
					// above; the share name and expiry are passed as null.
					UserResult boundResult = bindShareAccount(shareType,
							null, username, password, appCtx,
							access_token, access_token_secret, null);
					
					// A successful bind already called addShareBinding for this type, so this
					// second add returns early at the duplicate-type check.
					if (boundResult.getCode() == 1) {
						ShareItem item = new ShareItem();
						item.setShareType(shareType);
						item.setShareUsername(username);
						item.setSharePassword(password);
						addShareBinding(item, appCtx, username);
					}
				}
				msg = "注册成功";
			}
			return new UserResult(result, msg);
		} catch (Exception e) {
			e.printStackTrace();
			return new UserResult(2, "注册失败");
		}
	}

	/**
	 * Sends the chosen auto-share action for the username argument to ?method=autoShare. It needs
	 * a signed-in session even though the request uses the argument rather than the session
	 * username. Only on code 1 does it update the static syncAction and the syncaction preference.
	 */
	public UserResult setAutoShareAction(String username, String action,
			Context appCtx) {
		if (!hasCredentials()) {
			return new UserResult(2, "同步设置失败");
		}
		String req = "{\"username\":\"" + username + "\",\"autoshareaction\":\""
				+ action + "\"}";
		AppLog.logVerbose(logTag, "json:" + req);

		req = ResponseDecoder.encrypt(req);

		if (req == null) {
			AppLog.logVerbose(logTag,
					"encrypt failed response is null!");
			return new UserResult(2, "同步设置失败");
		}
		AppLog.logVerbose(logTag, "json encrypt:" + req);

		String address = serviceUrl + "?method=autoShare";// 地址
		// 记录事件的开始时间
		long starttime = System.currentTimeMillis();

		String respone = HttpClient3.post(appCtx, address, req);// 发送请求

		// 记录事件的结束时间
		long endtime = System.currentTimeMillis();

		String elapsttime = "request address:" + address + " used "
				+ (endtime - starttime) + "ms";
		AppLog.logVerbose(logTag, elapsttime);

		if (respone == null || respone.trim().length() == 0) {
			AppLog.logVerbose(logTag, "failed response is null! res:"
					+ respone);
			return new UserResult(2, "同步设置失败");
		}
		AppLog.logVerbose(logTag, "response:" + respone);

		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "response decrypt:" + respone);

		JSONObject jsonObject = parseJson(respone);

		try {
			int result = jsonObject.getInt("resultCode");

			String msg = "";
			if (result != 1) {
				msg = jsonObject.getString("message");
				AppLog.logVerbose(logTag, "syancaction failed "
						+ result);
				// Any code other than 1 is reported as code 2 with a fixed message; the server's
				// message is read but not returned.
				return new UserResult(2, "同步设置失败");
			} else {
				AppLog.logVerbose(logTag, "syancaction success "
						+ result);
				syncAction = action;

				msg = "同步设置成功";

				SharedPreferences settings = appCtx
						.getSharedPreferences(
								"KuaiShouUserService", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("syncaction",
						action);
				editor.commit();

				return new UserResult(result, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new UserResult(2, "同步设置失败");
		}
	}

	/**
	 * Signs in by pairing a site account with a share account through ?method=autobind. On code 1
	 * the session takes login_name and password from the reply, the binding list is replayed, and
	 * the usersharetype preference is set to sharetype. No profile fields are copied and nothing
	 * is registered with AccountService.
	 */
	public UserResult autoBind(String username, String password,
			String shareusername, String sharepassword, int sharetype,
			Context appCtx, int action) {

		String pkgname = null;

		try {
			pkgname = appCtx.getPackageManager().getPackageInfo(
					appCtx.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		long cTime = System.currentTimeMillis();
		String rTime = String.valueOf(cTime) + pkgname;
		String key = StringUtils2.sign(appCtx, rTime);
		
		String req = "{\"usercode\":\"" + username + "\",\"password\":\""
				+ password + "\",\"shareusername\":\"" + shareusername
				+ "\",\"sharepassword\":\"" + sharepassword
				+ "\",\"packagename\":\"" + pkgname
				+ "\",\"currenttime\":\"" + cTime
				+ "\",\"key\":\"" + key
				+ "\",\"sharetype\":\"" + sharetype
				+ "\",\"action\":\"" + action + "\"}";
		AppLog.logVerbose(logTag, "json:" + maskSecrets(req));

		req = ResponseDecoder.encrypt(req);
		if (req == null) {
			AppLog.logVerbose(logTag,
					"encrypt failed response is null!");
			return new UserResult(2, "同步设置失败");
		}
		AppLog.logVerbose(logTag, "json encrypt:" + req);

		String address = serviceUrl + "?method=autobind";// 地址
		// 记录事件的开始时间
		long starttime = System.currentTimeMillis();

		String respone = HttpClient3.post(appCtx, address, req);// 发送请求

		// 记录事件的结束时间
		long endtime = System.currentTimeMillis();

		String elapsttime = "request address:" + address + " used "
				+ (endtime - starttime) + "ms";
		AppLog.logVerbose(logTag, elapsttime);

		if (respone == null || respone.trim().length() == 0) {
			AppLog.logVerbose(logTag, "failed response is null! res:"
					+ respone);
			return new UserResult(2, "autobind失败");
		}
		AppLog.logVerbose(logTag, "res:" + respone);

		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "res decrypt:" + respone);

		JSONObject jsonObject = parseJson(respone);
		String resultCode = null;
		// 登录是否成功的标志
		boolean isSuccess = false;

		String userName = null;
		String passWord = null;
		try {
			resultCode = jsonObject.getString("resultCode");
			if (resultCode != null && resultCode.trim().length() > 0) {
				if (resultCode.trim().equals("1")) {
					isSuccess = true;
					syncAction = jsonObject
							.getString("autoShareAction");
					userName = jsonObject.getString("login_name");
					passWord = jsonObject.getString("password");

					AppLog.logVerbose(logTag, "get syncaction:"
							+ syncAction);
					
					String loginBindList = jsonObject.getString("loginBindList");
					
					if(loginBindList != null && !loginBindList.trim().equals("[]")){
						JSONArray jsonArray = new JSONArray(loginBindList);
						if(jsonArray != null && jsonArray.length() > 0){
							for(int i=0;i<jsonArray.length();i++){
								
								JSONObject jo = jsonArray.getJSONObject(i);
								
								// These values are read and dropped, but getString still throws
								// when a key is missing, so both keys must be present.
								jo.getString("shareName");
								jo.getString("sharePassword");
								String bindShareType = jo.getString("shareType");
								String accessToken = jo.getString("access_token");
								String accessTokenSecret = jo.getString("access_token_secret");
								
								ShareItem shareItem = new ShareItem();
								// Every replayed binding takes the share username and password
								// passed to this method, not the entry's own values, so all
								// entries carry the same share credentials.
								shareItem.setSharePassword(sharepassword);
								shareItem.setShareUsername(shareusername);
								shareItem.setShareType(Integer.parseInt(bindShareType));
								shareItem.setShareName(getShareTypeName(Integer.parseInt(bindShareType)));
								shareItem.setAccessToken(accessToken);
								shareItem.setAccessTokenSecret(accessTokenSecret);
								
								addShareBinding(shareItem, appCtx, userName);
							}
						}
					}
				} 
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		if (resultCode == null || resultCode.trim().length() == 0) {
			resultCode = "0";
		}
		if (resultCode.trim().equals("3")) {
			return new UserResult(3, "用户不存在");
		} else {
			AppLog.logVerbose(logTag, "succuss:" + isSuccess);
			if (isSuccess) {
				// 登录成功则给变量赋值
				this.username = userName;
				this.password = passWord;

				if (appCtx != null) {
					SharedPreferences settings = appCtx
							.getSharedPreferences(
									"KuaiShouUserService", 0);
					SharedPreferences.Editor editor = settings.edit();
					// 用户名
					editor.remove("username");
					// 密码
					editor.remove("password");
					// 同步设置状态
					editor.remove("syncaction");
					// 登录类型
					editor.remove("usersharetype");
					editor.commit();

					// 用户名
					editor.putString("username", this.username);
					// 密码
					editor.putString("password", this.password);
					// 同步设置状态
					editor.putString(
							"syncaction",
							syncAction);
					// 登录类型
					editor.putString("usersharetype", "" + sharetype);
					editor.commit();
				}
				// The userShareType field becomes 0 here while the preference written above holds
				// sharetype.
				saveCredentials(this.username, this.password, 0);
				return new UserResult(1, "登录成功");
			} else {
				return new UserResult(2, "登录失败,请检查用户名密码是否填写正确!");
			}
		}
	}

	/**
	 * Creates a site account from a share login through ?method=autocreatebind, sending the share
	 * token, device details, uuid and a signed time key. For type 1 the profile id read with the
	 * token replaces shareusername and fills weibo_uid. On code 1 it registers with
	 * AccountService, replays bindings, and stores the session credentials and history.
	 */
	public UserResult autoCreateBind(String shareusername,
			String sharepassword, String access_token, String access_token_secret, int sharetype, String sina_expiresIn,
			Context appCtx) {
		String weibo_uid = "";
		
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer == null) {
			manufacturer = "";
		}
		
		String imei = this.getDeviceId3(appCtx);
		
		if (imei == null) {
			imei = "";
		}
		
		String model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		
		String uuid = getOrCreateUuid(appCtx);
		String macAddress = getMacAddress(appCtx);
		String pkgname = null;

		try {
			pkgname = appCtx.getPackageManager().getPackageInfo(
					appCtx.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// The profile lookup uses the static WeiboOauth2.userId rather than an argument; any
		// exception is ignored and the caller's share username is sent unchanged with an empty
		// weibo_uid.
		if (sharetype == 1) {
			try {
				WeiboOauth2 wo = new WeiboOauth2();
				wo.setToken(access_token);
				User u = wo.showUser(WeiboOauth2.userId);
				shareusername = u.getId();
				weibo_uid = u.getId();
				
				if(null == sina_expiresIn || sina_expiresIn.trim().length() == 0){
					sina_expiresIn = "";
				}
			} catch (Exception e) {
			}
		}
		
		long cTime = System.currentTimeMillis();
		String rTime = String.valueOf(cTime) + pkgname;
		String key = StringUtils2.sign(appCtx, rTime);
		
		String req = "{\"shareusername\":\"" + shareusername
				+ "\",\"sharepassword\":\"" + sharepassword
				+ "\",\"access_token\":\"" + access_token
				+ "\",\"access_token_secret\":\"" + access_token_secret
				+ "\",\"sharetype\":\"" + sharetype
				+ "\",\"manufacturer\":\"" + manufacturer
				+ "\",\"deviceid\":\"" + imei
				+ "\",\"model\":\"" + model
				+ "\",\"mac\":\"" + macAddress
				+ "\",\"weibo_uid\":\"" + weibo_uid
				+ "\",\"expireIn\":\"" + sina_expiresIn
				+ "\",\"packagename\":\"" + pkgname
				+ "\",\"currenttime\":\"" + cTime
				+ "\",\"key\":\"" + key
				+ "\",\"uuid\":\"" + uuid + "\"}";
		AppLog.logVerbose(logTag, "json:" + maskSecrets(req));

		req = ResponseDecoder.encrypt(req);
		if (req == null) {
			AppLog.logVerbose(logTag,
					"encrypt failed response is null!");
			return new UserResult(2, "autocreatebind失败");
		}
		AppLog.logVerbose(logTag, "json encrypt:" + req);

		String address = serviceUrl + "?method=autocreatebind";// 地址
		// 记录事件的开始时间
		long starttime = System.currentTimeMillis();

		String respone = HttpClient3.post(appCtx, address, req);// 发送请求

		// 记录事件的结束时间
		long endtime = System.currentTimeMillis();

		String elapsttime = "request address:" + address + " used "
				+ (endtime - starttime) + "ms";
		AppLog.logVerbose(logTag, elapsttime);

		if (respone == null || respone.trim().length() == 0) {
			AppLog.logVerbose(logTag, "failed response is null! res:"
					+ respone);
			return new UserResult(2, "autocreatebind失败");
		}
		AppLog.logVerbose(logTag, "res:" + respone);

		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "res decrypt:" + respone);

		JSONObject jsonObject = parseJson(respone);
		String resultCode = null;
		// 登录是否成功的标志
		boolean isSuccess = false;

		String userName = null;
		String passWord = null;
		String lastlogin_time = null;
		try {
			resultCode = jsonObject.getString("resultCode");
			if (resultCode != null && resultCode.trim().length() > 0) {
				if (resultCode.trim().equals("1")) {
					isSuccess = true;
					syncAction = jsonObject
							.getString("autoShareAction");
					userName = jsonObject.getString("login_name");
					passWord = jsonObject.getString("password");
					lastlogin_time = jsonObject.getString("lastlogin_time");

					// 登录模块添加用户信息
					try {
						AccountService accountService = AccountService
								.getInstance();
						accountService.init(appCtx);
						AppLog.logVerbose(logTag, "addAccount");
						if (!accountService.addAccount(userName, passWord, 0,
								appCtx)) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppLog.logVerbose(logTag, "get syncaction:"
							+ syncAction);
					
					String loginBindList = jsonObject.getString("loginBindList");
					
					if(loginBindList != null && !loginBindList.trim().equals("[]")){
						JSONArray jsonArray = new JSONArray(loginBindList);
						if(jsonArray != null && jsonArray.length() > 0){
							for(int i=0;i<jsonArray.length();i++){
								
								JSONObject jo = jsonArray.getJSONObject(i);
								
								String sharename = jo.getString("shareName");
								String bindSharePassword = jo.getString("sharePassword");
								String bindShareType = jo.getString("shareType");
								String accessToken = jo.getString("access_token");
								String accessTokenSecret = jo.getString("access_token_secret");
								
								ShareItem shareItem = new ShareItem();
								shareItem.setSharePassword(bindSharePassword);
								shareItem.setShareUsername(sharename);
								shareItem.setShareType(Integer.parseInt(bindShareType));
								shareItem.setShareName(getShareTypeName(Integer.parseInt(bindShareType)));
								shareItem.setAccessToken(accessToken);
								shareItem.setAccessTokenSecret(accessTokenSecret);
								
								addShareBinding(shareItem, appCtx, userName);
								// Only types 1 and 4 save a token on this path.
								if (StringUtils3.toInt(bindShareType, 0) == 1 || StringUtils3.toInt(bindShareType, 0) == 4) {
									saveShareTokens(Integer.parseInt(bindShareType), jo.getString("userCode"), appCtx, shareItem.getAccessToken(), jo.getString("expireIn"));
								}
							}
						}
					}
				} 
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		if (resultCode == null || resultCode.trim().length() == 0) {
			resultCode = "0";
		}
		if (resultCode.trim().equals("3")) {
			return new UserResult(3, "用户不存在");
		} else {
			if (isSuccess) {
				// 登录成功则给变量赋值
				this.username = userName;
				this.password = passWord;
				this.lastLoginTime = lastlogin_time;
				if (appCtx != null) {
					SharedPreferences settings = appCtx
							.getSharedPreferences(
									"KuaiShouUserService", 0);
					SharedPreferences.Editor editor = settings.edit();
					// 用户名
					editor.remove("username");
					// 密码
					editor.remove("password");
					// 同步设置状态
					editor.remove("syncaction");
					// 登录类型
					editor.remove("usersharetype");
					editor.commit();

					// 用户名
					editor.putString("username", this.username);
					// 密码
					editor.putString("password", this.password);
					// 同步设置状态
					editor.putString(
							"syncaction",
							syncAction);
					// 登录类型
					editor.putString("usersharetype", "0");
					editor.commit();
				}
				saveCredentials(userName, passWord, 0);
				saveLoginHistory(appCtx, userName, passWord);
				return new UserResult(1, "登录成功");
			} else {
				return new UserResult(2, "登录失败,请检查用户名密码是否填写正确!");
			}
		}
	}

	/**
	 * Submits profile details together with share credentials to AppConfig.autoBindUrl. On code 1
	 * the session keeps the username and password passed in, not those in the reply, adopts the
	 * returned profile, and sets the syncaction preference to the fixed text 1,2. On failure the
	 * message is the decoded server message, which is null when the reply had none.
	 */
	public UserResult completeUserInfo(String username, String password,
			String nickname, String sex, String birthday, String shareusername, String sharepassword, String access_token, String access_token_secret, int sharetype, String sina_expiresIn, Context appCtx) {
		String weibo_uid = "";
		String _username = null;
		String _sex = null;
		String _nickname = null;

		try {
			// username must be non-null: URLEncoder.encode throws NullPointerException otherwise,
			// and only UnsupportedEncodingException is caught. A blank sex stays null and is sent
			// as the text null, while a blank nickname is sent as an empty string.
			_username = URLEncoder.encode(username, "gbk");
			if(sex != null && sex.trim().length() > 0){
				_sex = URLEncoder.encode(sex, "gbk");
			}
			_nickname = "";
			if(nickname != null && nickname.trim().length() > 0){
				_nickname = URLEncoder.encode(nickname, "gbk");
			}
		} catch (UnsupportedEncodingException e) {
			AppLog.logVerbose(logTag, "supplyUserInfo encode error");
			e.printStackTrace();
		}
		
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer == null) {
			manufacturer = "";
		}
		
		String imei = this.getDeviceId3(appCtx);
		
		if (imei == null) {
			imei = "";
		}
		
		String model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		
		String uuid = getOrCreateUuid(appCtx);
		String macAddress = getMacAddress(appCtx);
		String pkgname = null;

		try {
			pkgname = appCtx.getPackageManager().getPackageInfo(
					appCtx.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		if (sharetype == 1) {
			try {
				WeiboOauth2 wo = new WeiboOauth2();
				wo.setToken(access_token);
				User u = wo.showUser(WeiboOauth2.userId);
				shareusername = u.getId();
				weibo_uid = u.getId();
				
				if(null == sina_expiresIn || sina_expiresIn.trim().length() == 0){
					sina_expiresIn = "";
				}
			} catch (Exception e) {
			}
		}
		
		long cTime = System.currentTimeMillis();
		String rTime = String.valueOf(cTime) + pkgname;
		String key = StringUtils2.sign(appCtx, rTime);
		
		String req = "{\"shareusername\":\"" + shareusername
				+ "\",\"sharepassword\":\"" + sharepassword
				+ "\",\"username\":\"" + _username
				+ "\",\"password\":\"" + password
				+ "\",\"sex\":\"" + _sex
				+ "\",\"nickname\":\"" + _nickname
				+ "\",\"birthday\":\"" + birthday
				+ "\",\"access_token\":\"" + access_token
				+ "\",\"access_token_secret\":\"" + access_token_secret
				+ "\",\"sharetype\":\"" + sharetype
				+ "\",\"manufacturer\":\"" + manufacturer
				+ "\",\"deviceid\":\"" + imei
				+ "\",\"model\":\"" + model
				+ "\",\"mac\":\"" + macAddress
				+ "\",\"weibo_uid\":\"" + weibo_uid
				+ "\",\"expireIn\":\"" + sina_expiresIn
				+ "\",\"packagename\":\"" + pkgname
				+ "\",\"currenttime\":\"" + cTime
				+ "\",\"key\":\"" + key
				+ "\",\"uuid\":\"" + uuid + "\"}";
		
		AppLog.logVerbose(logTag, "json:" + maskSecrets(req));

		req = ResponseDecoder.encrypt(req);
		if (req == null) {
			AppLog.logVerbose(logTag,
					"encrypt failed response is null!");
			return new UserResult(2, "supplyUserInfo失败");
		}
		AppLog.logVerbose(logTag, "json encrypt:" + req);

		String address = AppConfig.autoBindUrl;
		
		// 记录事件的开始时间
		long starttime = System.currentTimeMillis();

		String respone = HttpClient3.post(appCtx, address, req);// 发送请求

		// 记录事件的结束时间
		long endtime = System.currentTimeMillis();

		String elapsttime = "request address:" + address + " used "
				+ (endtime - starttime) + "ms";
		AppLog.logVerbose(logTag, elapsttime);

		if (respone == null || respone.trim().length() == 0) {
			AppLog.logVerbose(logTag, "failed response is null! res:"
					+ respone);
			return new UserResult(2, "完善个人信息失败");
		}
		AppLog.logVerbose(logTag, "res:" + respone);

		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "res decrypt:" + respone);

		JSONObject jsonObject = parseJson(respone);
		// 提交是否成功的标志
		boolean isSuccess = false;
		String userName = null;
		String passWord = null;
		String lastlogin_time = null;
		String resultCode = null;
		
		String userPhoto =  null;
		String userPhone =  null;
		String nickname_ =  null;
		String sex_ =  null;
		long fansCount = 0;
		long attentionCount = 0;
		
		// 错误提示信息
		String errormessage = null;
		try {
			// A null parse result leaves isSuccess false and skips straight to the failure result
			// with a null message.
			if(jsonObject != null){
				resultCode = jsonObject.getString("resultCode");
				if (jsonObject.has("message")) { 
					// 错误信息
					errormessage = jsonObject.getString("message");
					if(errormessage != null && errormessage.trim().length() > 0){
						errormessage = StringUtils2.decode(errormessage,"gbk");// 错误原因
					}
				}
				if (resultCode != null && resultCode.trim().length() > 0) {
					if (resultCode.trim().equals("1")) {
						isSuccess = true;
						syncAction = jsonObject
								.getString("autoShareAction");
						userName = jsonObject.getString("login_name");
						passWord = jsonObject.getString("password");
						lastlogin_time = jsonObject
								.getString("lastlogin_time");
						userPhoto = jsonObject.getString("userPhoto");
						userPhone = jsonObject.getString("userPhone");
						nickname_ = StringUtils2.decode(jsonObject.getString("nickname"));
						sex_ = StringUtils2.decode(jsonObject.getString("sex"));
						// The birthday parameter is overwritten with the value from the reply, and
						// that value is what reaches the session field below.
						birthday = jsonObject.getString("birthday");
						fansCount = jsonObject.getLong("fansCount");
						attentionCount = jsonObject.getLong("attentionCount");
						// 登录模块添加用户信息
						try {
							AccountService accountService = AccountService
									.getInstance();
							accountService.init(appCtx);
							AppLog.logVerbose(logTag, "addAccount");
							if (!accountService.addAccount(userName, passWord,
									0, appCtx)) {
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						AppLog
								.logVerbose(logTag, "get syncaction:"
										+ syncAction);
						
						String loginBindList = jsonObject.getString("loginBindList");
						
						if(loginBindList != null && !loginBindList.trim().equals("[]")){
							JSONArray jsonArray = new JSONArray(loginBindList);
							if(jsonArray != null && jsonArray.length() > 0){
								for(int i=0;i<jsonArray.length();i++){
									
									JSONObject jo = jsonArray.getJSONObject(i);
									
									String sharename = jo.getString("shareName");
									String bindSharePassword = jo.getString("sharePassword");
									String bindShareType = jo.getString("shareType");
									
									ShareItem shareItem = new ShareItem();
									shareItem.setSharePassword(bindSharePassword);
									shareItem.setShareUsername(sharename);
									shareItem.setShareType(StringUtils3.toInt(bindShareType, 0));
									shareItem.setShareName(getShareTypeName(Integer.parseInt(bindShareType)));
									shareItem.setAccessToken(jo.getString("access_token"));
									shareItem.setAccessTokenSecret(jo.getString("access_token_secret"));
									
									// A non-blank caller token overrides the token of every
									// replayed entry regardless of its type, unlike
									// loginWithShareMap, which only overrides the matching type.
									if(access_token != null && access_token.trim().length() > 0){
										shareItem.setAccessToken(access_token);
									}
									
									// Bindings are stored under the username argument, which is
									// also the name kept in the session below.
									addShareBinding(shareItem, appCtx, username);
									
									if (StringUtils3.toInt(bindShareType, 0) == 1 || StringUtils3.toInt(bindShareType, 0) == 4) {
										saveShareTokens(StringUtils3.toInt(bindShareType, 1), jo.getString("userCode"), appCtx, shareItem.getAccessToken(), jo.getString("expireIn"));
									}
								}
							}
						}
					} 
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		
		if (isSuccess) {
			// 提交成功则给变量赋值
			this.username = username;
			this.password = password;
			this.lastLoginTime = lastlogin_time;
			if (userPhoto != null && !"".equals(userPhoto)) {
				this.userPhoto = userPhoto;
			} else {
				this.userPhoto = "";
			}
			
			if (userPhone != null && !"0".equals(userPhone)) {
				this.userPhone = userPhone;
			} else {
				this.userPhone = null;
			}
			
			if (nickname_ != null && !"".equals(nickname_)) {
				this.nickname = nickname_;
			} else {
				this.nickname = "";
			}
			if (sex_ != null && !"".equals(sex_)) {
				this.sex = sex_;
			} else {
				this.sex = "";
			}
			if (birthday != null && !"".equals(birthday)) {
				this.birthday = birthday;
			} else {
				this.birthday = "";
			}
			this.fansCount = fansCount;
			this.attentionCount = attentionCount;
			if (appCtx != null) {
				SharedPreferences settings = appCtx
						.getSharedPreferences(
								"KuaiShouUserService", 0);
				SharedPreferences.Editor editor = settings.edit();
				// 用户名
				editor.remove("username");
				// 密码
				editor.remove("password");
				// 保存nickname
				editor.remove("nickname");
				// 同步设置状态
				editor.remove("syncaction");
				// 登录类型
				editor.remove("usersharetype");
				editor.commit();

				// 用户名
				editor.putString("username", this.username);
				// 密码
				editor.putString("password", this.password);
				// 保存nickname
				editor.putString("nickname", this.nickname);
				// 同步设置状态
				editor.putString(
						"syncaction",
						"1" + "," + "2");
				// 登录类型
				editor.putString("usersharetype", "0");
				editor.commit();
			}
			saveCredentials(username, password, 0);
			saveLoginHistory(appCtx, username, password);
			return new UserResult(1, "提交成功");
		} else {
			return new UserResult(2, errormessage);
		}
	}

	public String getAccountKey() {
		return accountKey;
	}
	
	/**
	 * Returns the first binding of the given type, or null when the list is empty or holds no such
	 * type.
	 */
	public ShareItem findBoundShare(int shareType){
		if(boundShares == null || boundShares.size() == 0){
			return null;
		}
		
		for(ShareItem shareItem : boundShares){
			if(shareItem.getShareType() == shareType){
				return shareItem;
			}
		}
		
		return null;
	}
	
	/**
	 * Same search as findBoundShare, reporting only whether a match exists; addShareBinding relies
	 * on it to keep one item per type.
	 */
	public boolean hasBoundShare(int shareType){
		if(boundShares == null || boundShares.size() == 0){
			return false;
		}
		
		for(ShareItem shareItem : boundShares){
			if(shareItem.getShareType() == shareType){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Looks up the label for a code in shareTypes; an unknown code gives null, e.g. 6 returns
	 * null, and a null label is then set on the item by the login paths.
	 */
	public String getShareTypeName(int type){
		if(shareTypes == null || shareTypes.size() == 0){
			return null;
		}
		
		for(ShareItem shareItem : shareTypes){
			if(shareItem.getShareType() == type){
				return shareItem.getShareName();
			}
		}
		
		return null;
	}
	
	/**
	 * Adds the item to boundShares only when no binding of its type exists, then saves its JSON
	 * under key share_<type> in a preferences file whose name ends with the username, e.g. type 4
	 * for user u1 goes to key share_4 of the u1 file. A duplicate type returns before anything is
	 * written, so the stored JSON is not refreshed.
	 */
	private void addShareBinding(ShareItem item, Context appCtx, String username) {
		if(item == null || boundShares == null){
			return;
		}
		
		if(hasBoundShare(item.getShareType())){
			return;
		}
		
		boundShares.add(item);
		
		// For type 2 the shared QQWeiboService instance gets a client key pair picked by whether
		// the package name contains weibo.shortgaoxiao, then the item's token and secret; only
		// whether each is non-null is logged.
		if(item.getShareType() == 2){
			QQWeiboService t = (QQWeiboService) QQWeiboService.getInstance();
			if(appCtx.getPackageName().toLowerCase().contains("weibo.shortgaoxiao")){
				t.initClient(AppConfig.idA, AppConfig.appSecretC);
			}else{
				t.initClient(AppConfig.appSecretA, AppConfig.appSecretB);
			}
			t.setCustomKey(item.getAccessToken());
			t.setCustomSecret(item.getAccessTokenSecret());
			
			AppLog.logVerbose(logTag, "qq getAccess_token set:" + (item.getAccessToken() != null));
			AppLog.logVerbose(logTag, "qq getAccess_token_secret set:" + (item.getAccessTokenSecret() != null));
		}
		
		SharedPreferences settings = appCtx.getSharedPreferences("KuaiShouUserService_share"+username, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("share_"+item.getShareType(), item.toJson());
		editor.commit();
	}
	
	/**
	 * Rebuilds boundShares without the given type and deletes share_<type> from the file of the
	 * session username for each removed item. With a null or empty list nothing changes, and the
	 * server is not contacted.
	 */
	private void removeShareBinding(int shareType, Context appCtx) {
		ArrayList<ShareItem> remaining = new ArrayList<ShareItem>();
		if(boundShares != null && boundShares.size() != 0){
			for(ShareItem shareItem : boundShares){
				if(shareItem.getShareType() != shareType){
					remaining.add(shareItem);
					continue;
				}
				SharedPreferences.Editor editor = appCtx.getSharedPreferences("KuaiShouUserService_share"+username, 0).edit();
				editor.remove("share_"+shareItem.getShareType());
				editor.commit();
			}
			boundShares = remaining;
		}
	}

	/**
	 * targetActivity must be set before autoLogin runs, because autoLogin picks the next screen
	 * from it.
	 */
	public void launchAfterLogin(Context context, String targetActivity){
		this.targetActivity = targetActivity;
		autoLogin(context);
	}
	
	/**
	 * Restores the saved account from AccountService. Without usable credentials it opens
	 * NewUserLoginActivity and stops. Otherwise it sets the session credentials and either runs
	 * the background login task when no bindings are loaded, opens targetActivity directly when it
	 * is in the com.allavel.ssmapp package, or opens UserActivity.
	 */
	public void autoLogin(Context context){
		//尝试自动登录
		AccountService accountService = AccountService.getInstance();
		accountService.init(context);

		AccountInfo userInfo = accountService.getAccount(context);

		String username = null;
		String password = null;
		int usersharetype = 0;

		if (userInfo != null) {
			if(!userInfo.isLoggedIn()) resetSession(context);
			username = userInfo.getUsername();
			password = userInfo.getPassword();
			// Integer.parseInt throws NumberFormatException for a null or non-numeric stored share
			// type; tryLogin uses toInt with a fallback of 0 instead.
			usersharetype = Integer.parseInt(userInfo.getShareType());
		} else {
			username = null;
			password = null;
			usersharetype = 0;
		}
		
		AppLog.logVerbose(">>>>>>login", "username:[" + username + "]");
		AppLog.logVerbose(">>>>>>login", "password:[" + (password == null ? null : "***") + "]");
		AppLog.logVerbose(">>>>>>login", "usersharetype:[" + usersharetype + "]");
		
		if(username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0){
			Intent intent = new Intent();
			intent.setClass(context, NewUserLoginActivity.class);

			context.startActivity(intent);
			return;
		} 
		
		this.username = username;
		this.password = password;
		
		// An empty boundShares list means no login has filled bindings yet, so the server login
		// runs first; the task gets the credentials as parameters, and the success and error
		// handlers receive this instance.
		if(boundShares == null || boundShares.size() == 0){
			TaskRunner taskRunner = new TaskRunner(context);
			taskRunner.setMessage("跳转中,请稍等...");
			taskRunner.putParam("username", username);
			taskRunner.putParam("password", password);
			taskRunner.putParam("usersharetype", ""+usersharetype);
			taskRunner.setWorker(new AutoLoginTask(this));
			taskRunner.setSuccessListener(new LoginResultHandler3(this));
			taskRunner.setErrorListener(new LoginErrorHandler3(this));
			taskRunner.execute();
		}else if(targetActivity != null && targetActivity.indexOf("com.allavel.ssmapp") != -1){
			
			Intent intent = new Intent();
			intent.setClassName(context, targetActivity);
			
			context.startActivity(intent);
		}else if(targetActivity != null && targetActivity.indexOf("com.allavel.shortvideo.mv") != -1){
			
			targetActivity.substring(0, targetActivity.lastIndexOf("."));
			Intent intent = new Intent();
			intent.setClass(context, UserActivity.class);
			
			context.startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.setClass(context, UserActivity.class);
			
			context.startActivity(intent);
		}
	}

	/**
	 * Signs out: clears the session keys from the main preferences, empties boundShares, deletes
	 * share_0 to share_4 from the given user's share file, nulls the session credentials, clears
	 * the favorite cache, removes the AccountService account and leaves through openHomeScreen.
	 * context must be an Activity for the removeAccount cast.
	 */
	public void logout(Context context, String username) {
		SharedPreferences settings = context.getSharedPreferences(
				"KuaiShouUserService", 0);
		SharedPreferences.Editor editor = settings.edit();
		// 用户名
		editor.remove("username");
		// 密码
		editor.remove("password");
		// 登录类型
		editor.remove("usersharetype");
		editor.remove("syncaction");
		editor.commit();
		
		boundShares = new ArrayList<ShareItem>();
		settings = context.getSharedPreferences("KuaiShouUserService_share"+username, 0);
		editor = settings.edit();
		editor.remove("share_0");
		editor.remove("share_1");
		editor.remove("share_2");
		editor.remove("share_3");
		editor.remove("share_4");
		editor.commit();
		
		this.username = null;
		this.password = null;
		
		FavoriteService fs = FavoriteService.getInstance();
		fs.clearLocalCache(context);

		AccountService accountService = AccountService
		.getInstance();
		accountService.init(context);
		accountService.removeAccount((Activity) context);
		AppLog.logVerbose(">>>>>>logout", "logout!");
		openHomeScreen(context);
	}
	
	/**
	 * Sets the session fields without touching preferences; callers write preferences themselves.
	 */
	public void saveCredentials(String username, String password, int shareType){
		this.username = username;
		this.password = password;
		userShareType = shareType;
	}
	
	/**
	 * Removes both the token and the expiry entry for the user from the type's PreferenceUtil
	 * file; a blank username does nothing, and exceptions are only printed.
	 */
	public void clearShareTokens(String username, Application appCtx, int shareType){
		try{
			if(username != null && username.trim().length() > 0){
				PreferenceUtil.removePref(appCtx, appCtx.getPackageName() + getShareKey(shareType,2), getShareKey(shareType,0) + "_" + username);
				PreferenceUtil.removePref(appCtx, appCtx.getPackageName() + getShareKey(shareType,2), getShareKey(shareType,1) + "_" + username);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * keyType 0 gives the token key name, 1 the expiry key name and 2 the file-name suffix that
	 * callers append to the package name. Any other share type or keyType gives an empty string.
	 * For example, type 3 with user u1 keeps its token in the file named packageName plus the
	 * keyType 2 name, under the keyType 0 name followed by _u1.
	 */
	public String getShareKey(int shareType, int keyType){
		
		String key = "";
		
		if(keyType == 0){
			if(shareType == 1){
				key = "sina_access_token";
			}else if(shareType == 2){
				key = "qq_access_token";
			}else if(shareType == 4){
				key = "renren_access_token";
			}else if(shareType == 3){
				key = "kaixin_access_token";
			}else if(shareType == 5){
				key = "qqzone_access_token";
			}
		}else if(keyType == 1){
			if(shareType == 1){
				key = "sina_pre_expirein";
			}else if(shareType == 2){
				key = "qq_pre_expirein";
			}else if(shareType == 4){
				key = "renren_pre_expirein";
			}else if(shareType == 3){
				key = "kaixin_pre_expirein";
			}else if(shareType == 5){
				key = "qqzone_pre_expirein";
			}
		}else if(keyType == 2){
			if(shareType == 1){
				key = "Sina_SharedPreferences";
			}else if(shareType == 2){
				key = "Qq_SharedPreferences";
			}else if(shareType == 4){
				key = "Renren_SharedPreferences";
			}else if(shareType == 3){
				key = "Kaixin_SharePreferences";
			}else if(shareType == 5){
				key = "Qqzone_SharePreferences";
			}
		}
		
		return key;
	}
	/**
	 * Reports whether the per-user share file holds a non-blank share_<type> entry, which is the
	 * binding JSON written by addShareBinding; it does not read the PreferenceUtil token store.
	 */
	public boolean hasShareToken(int shareType,String username, Context context) {
		boolean isToken = false;
		SharedPreferences settings = context.getSharedPreferences("KuaiShouUserService_share"+username, 0);
		if(settings != null){
			String getToken = settings.getString("share_"+shareType, "");
			if(getToken != null && getToken.trim().length() != 0){
				isToken = true;
			}
		} 
		return isToken;
	}
	
	/**
	 * Returns a two-entry map keyed by the type's token and expiry key names, with missing values
	 * as empty strings; any exception gives null. An unknown type uses empty key names.
	 */
	public Map<String, String> loadShareTokens(String username,Context appCtx, int shareType){
		try{
			String key = getShareKey(shareType,2);
			String k = PreferenceUtil.getStringPref(appCtx, appCtx.getPackageName() + key, getShareKey(shareType,0)+"_"+username);
			k = StringUtils3.orDefault(k, "");
			String s = PreferenceUtil.getStringPref(appCtx, appCtx.getPackageName() + key, getShareKey(shareType,1)+"_"+username);
			s = StringUtils3.orDefault(s, "");
			if(k != null){
				Map<String, String> map = new HashMap<String, String>();
				
				map.put(getShareKey(shareType,0), k);
				map.put(getShareKey(shareType,1), s);
				
				return map;
			}else{
				return null;
			}
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Maps a zero-based index to a share type by adding one, e.g. 0 finds type 1 and 4 finds type
	 * 5; an index with no match gives null.
	 */
	public ShareItem findBindableShare(int share){
		for(ShareItem item : UserService.bindableShareTypes){
			if(item.getShareType() == share + 1){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored token for the type, or an empty string when nothing is stored or the
	 * lookup fails.
	 */
	public String getShareToken(String username,Context appCtx, int shareType){
		Map<String, String> swap = loadShareTokens(username, appCtx, shareType);
		String ret = "";
		try{
			String key = getShareKey(shareType,0);
			if(swap != null && key != null && key.trim().length() > 0){
				ret = StringUtils3.orDefault(swap.get(key), "");
			}
		}catch(Exception e){
			
		}
		return ret;
	}
	
	/**
	 * Stores the token and expiry under keys suffixed with the username from resolveUsername,
	 * which prefers the session username whenever credentials are stored in preferences; the
	 * argument is only used when none are. A blank token or name stores nothing, and exceptions
	 * are swallowed.
	 */
	public void saveShareTokens(int shareType, String username,Context appCtx, String access_token, String sina_expiresIn){
		try{
			String shareusername = resolveUsername(username, appCtx);
			if(access_token != null && access_token.trim().length() > 0 && shareusername != null && shareusername.trim().length() > 0){
				PreferenceUtil.putStringPref(appCtx, appCtx.getPackageName() + getShareKey(shareType,2), getShareKey(shareType,0)+"_"+shareusername, access_token);
				PreferenceUtil.putStringPref(appCtx, appCtx.getPackageName() + getShareKey(shareType,2), getShareKey(shareType,1)+"_"+shareusername, sina_expiresIn);
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Gives the session username when the main preferences hold credentials, otherwise the
	 * argument, and an empty string when both are missing.
	 */
	private String resolveUsername(String username,Context appCtx) {
		String shareusername = "";
		try {
			if (hasStoredCredentials(appCtx)) {
				shareusername = getUsername();
			} else if (username != null) {
				shareusername = username;
			}
		} catch (Exception e) {

		}
		return shareusername;
	}
	
	/**
	 * Reads the main preferences rather than memory; both values must be non-blank after trimming.
	 */
	public boolean hasStoredCredentials(Context appCtx){
		SharedPreferences settings = appCtx.getSharedPreferences(
				"KuaiShouUserService", 0);
		String username = settings.getString("username", "");
		String password = settings.getString("password", "");
		return username != null && username.trim().length() > 0 && password != null && password.trim().length() > 0;
	}
	
	private void resetSession(Context cxt) {
	}

	/**
	 * Sends a GET to ?method=searchuser with both values GBK-encoded; the SESSIONID argument is
	 * sent as keyword and name as username. Returns the raw reply, or null on any exception.
	 */
	public String searchUser(String name,String SESSIONID) {
		String respone = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("keyword", StringUtils2.encode(SESSIONID, "gbk"));
			params.put("username", StringUtils2.encode(name, "gbk"));
			respone = HttpClient3.get(serviceUrl + "?method=searchuser",params);// 发送请求
			return respone;
		} catch (Exception e) {
			return respone;
		}
	}
	
	/**
	 * Type 1: loads the stored token of the session user into the static WeiboOauth2.token and
	 * calls queryWithKey with a key chosen by package name. Other types: for type 2 it initializes
	 * QQWeiboService and picks the target id by package name, then calls queryFieldWithKey, with a
	 * null target for types other than 2. Exceptions are printed only.
	 */
	public void createFriendship(String userId, String password, int shareType, Context appCtx){
		try{
			AbstractShareService share = ShareServiceFactory.getInstance().getShareService(shareType);
			String targetUserId = null;
			if(shareType == 1){
				String access_token_sina = "";
				UserService us = UserService.getInstance();
				if(us.hasStoredCredentials(appCtx)){
					access_token_sina = us.getShareToken(us.getUsername(), appCtx, shareType);
				}
				if(access_token_sina != null && shareType == 1){
					WeiboOauth2.token = access_token_sina;
				}else if(access_token_sina != null && shareType == 4){
					Renren.accessToken = access_token_sina;
				}
				
				String qqWeiboAppKey = AppConfig.idI;
				
				ShareServiceFactory2.getInstance().getShareService(shareType).queryWithKey(!appCtx.getPackageName().toLowerCase().contains("weibo.shortgaoxiao") ? appCtx.getString(AppResources.StringResources.sinaWeibo) : qqWeiboAppKey, userId, password);
			}else{
				if(shareType == 2){
					QQWeiboService t = (QQWeiboService) QQWeiboService.getInstance();
					
					if(appCtx.getPackageName().toLowerCase().contains("weibo.shortgaoxiao")){
						targetUserId = AppConfig.channelCode;
						t.initClient(AppConfig.idA, AppConfig.appSecretC);
					}else{
						targetUserId = AppConfig.appCode;
						t.initClient(AppConfig.appSecretA, AppConfig.appSecretB);
					}
				}
				
				AppLog.logVerbose(logTag, "response createFriendship begin! tartgetUserId:" + targetUserId + " userId:" + userId);
				share.queryFieldWithKey(targetUserId, userId, password);
				AppLog.logVerbose(logTag, "response createFriendship end!");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * GET to ?method=upnickname with every value GBK-encoded: username as username, name as
	 * content and SESSIONID as type. Returns the raw reply, or null on any exception.
	 */
	public String updateNickname(String name, String username, String SESSIONID) {
		String respone = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("username", StringUtils2.encode(username, "gbk"));
			params.put("content", StringUtils2.encode(name, "gbk"));
			params.put("type", StringUtils2.encode(SESSIONID, "gbk"));
			respone = HttpClient3.get(serviceUrl + "?method=upnickname",params);// 发送请求
			return respone;
		} catch (Exception e) {
			return respone;
		}
	}
	
	/**
	 * Registers a share token with the server through ?method=authorize. A null context or a blank
	 * token, share name or expiry returns an empty string without a request. usercode comes from
	 * resolveUsername, and the reply is handled by handleAuthorizeResponse.
	 */
	public String authorizeShare(Context appCtx, String access_token, String shareName, int shareType,
			String packageName, String sharePassword, String sina_access_token_secret, String weibo_uid, String sina_expiresIn) {
		
		if (appCtx == null ||access_token == null||shareName == null||access_token.trim().length()==0||shareName.trim().length()==0||
				sina_expiresIn == null||sina_expiresIn.trim().length()==0) {
			return "";
		}

		if (sina_access_token_secret == null) {
			sina_access_token_secret = "";
		}

		String req = "{\"shareusername\":\"" + shareName
				+ "\",\"access_token\":\"" + access_token
				+ "\",\"sharetype\":\"" + shareType + "\",\"sharepassword\":\""
				+ sharePassword + "\",\"expireIn\":\"" + sina_expiresIn
				+ "\",\"usercode\":\"" + resolveUsername(shareName,appCtx)
				+ "\",\"access_token_secret\":\"" + sina_access_token_secret
				+ "\",\"weibo_uid\":\"" + weibo_uid
				+ "\",\"packagename\":\"" + packageName + "\"}";
		AppLog.logVerbose(logTag, maskSecrets(req));

		req = ResponseDecoder.encrypt(req);
		AppLog.logVerbose(logTag, req);

		String address = serviceUrl + "?method=authorize";// 地址
		String respone = HttpClient3.post(appCtx, address, req);// 发送请求
		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "response decrypt:" + respone);
		
		return handleAuthorizeResponse(shareType, shareName, appCtx, access_token, sina_expiresIn, respone);
	}
	
	/**
	 * Saves the token only when resultCode is 1 and the decoded message is ok, ignoring case and
	 * surrounding spaces. Returns the decoded message, or a fixed network-failure text when it is
	 * blank, e.g. code 1 with message OK saves the token and returns OK.
	 */
	private String handleAuthorizeResponse(int shareType, String shareName, Context appCtx, String access_token,
			String sina_expiresIn, String respone) {
		String message = "";
		JSONObject json = parseJson(respone);
		if(json != null){
			try {
				int result = json.getInt("resultCode");
				
				try {
					message = URLDecoder.decode(json.getString("message"), "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(result == 1 && message != null && message.trim().toLowerCase().equals("ok")){
					this.saveShareTokens(shareType, shareName, appCtx, access_token, sina_expiresIn);
					AppLog.logVerbose(logTag, "Authorize response  result :" + message);
				}
				if(message != null && result == 0){
					AppLog.logVerbose(logTag, "Authorize response error result :" + message);
				}
			} catch (JSONException e) {
				message = "";
			}
		}
		return StringUtils3.orDefault(message, "").trim().length() == 0 ? "网络问题,授权失败" : message;
	}

	/**
	 * Removes a binding on the server with action 2 on ?method=bind, then drops it locally through
	 * removeShareBinding only on code 1; any other code returns that code with the server's
	 * message.
	 */
	public UserResult unbindShare(String shareusername, String sharepassword,
			int sharetype, Context appCtx) {
		
		if (!this.hasCredentials()) {
			return new UserResult(2, "解绑定失败");
		}
		if (sharetype == 0) {
			return new UserResult(2, "解绑定失败");
		}
		
		if (!this.hasCredentials()) {
			return new UserResult(2, "解绑定失败");
		}
		
		String pkgname = null;

		try {
			pkgname = appCtx.getPackageManager().getPackageInfo(
					appCtx.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		String req = "{\"action\":\"2\",\"usercode\":\"" + username
				+ "\",\"shareusername\":\"" + shareusername
				+ "\",\"sharepassword\":\"" + sharepassword
				+ "\",\"packagename\":\"" + pkgname
				+ "\",\"sharetype\":\"" + sharetype + "\"}";
		AppLog.logVerbose(logTag, "json:" + maskSecrets(req));

		req = ResponseDecoder.encrypt(req);
		if (req == null) {
			AppLog.logVerbose(logTag,
					"encrypt failed response is null!");
			return new UserResult(2, "解绑定失败");
		}
		AppLog.logVerbose(logTag, "json encrypt:" + req);

		String address = serviceUrl + "?method=bind";// 地址
		// 记录事件的开始时间
		long starttime = System.currentTimeMillis();

		String respone = HttpClient3.post(appCtx, address, req);// 发送请求

		// 记录事件的结束时间
		long endtime = System.currentTimeMillis();

		String elapsttime = "request address:" + address + " used "
				+ (endtime - starttime) + "ms";
		AppLog.logVerbose(logTag, elapsttime);

		if (respone == null || respone.trim().length() == 0) {
			AppLog.logVerbose(logTag, "failed response is null! res:"
					+ respone);
			return new UserResult(2, "解绑定失败");
		}
		AppLog.logVerbose(logTag, "response:" + respone);

		respone = ResponseDecoder.decrypt(respone);
		AppLog.logVerbose(logTag, "response decrypt:" + respone);

		JSONObject jsonObject = parseJson(respone);
		int result = 0;
		String message = "";
		try {
			result = jsonObject.getInt("resultCode");
			if (result != 1) {
				message = jsonObject.getString("message");
			} else {
				removeShareBinding(sharetype, appCtx);
				
				message = "解绑定成功";
			}

			return new UserResult(result, message);
		} catch (JSONException e) {
			e.printStackTrace();
			return new UserResult(2, "解绑定失败");
		}
	}
	
	/**
	 * Looks for a uuid in the stored active info, then in the Runtime.dat file, and only when both
	 * are empty creates a random one and writes it to the file. The new value is not written back
	 * to the active info preferences.
	 */
	private String getOrCreateUuid(Context context) {
		
		JSONObject j = readActiveInfo(context);
		
		String uuid = null;
		
		if(j != null){
			try {
				AppLog.logVerbose(logTag, "local jsonObject = "+j.toString(4));
				uuid = j.getString("uuid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(uuid == null || uuid.trim().length() == 0){
			uuid = readUuidFromFile(context);
			
			if(uuid == null || uuid.trim().length() == 0){
				uuid = UUID.randomUUID().toString();
				writeUuidFile(uuid);
			}
		}
		
		return uuid;
	}
	
	/**
	 * The file is Runtime.dat in a .system folder beside the download directory, e.g. a download
	 * directory of /x/y/d gives /x/y/.system/Runtime.dat. The directory is initialized first when
	 * unset, which writeUuidFile relies on. A missing file or an IO error gives null.
	 */
	private String readUuidFromFile(Context context){
		AppLog.logVerbose(logTag, "PreferenceSetting.getDownloadDir() = "+PreferenceUtil.getSystemDownloadDir());
		
		String uuid = null;
		
		if(PreferenceUtil.getSystemDownloadDir()==null){
			PreferenceUtil.initDownloadDir(context);
		}

		File sdPath = new File(PreferenceUtil.getSystemDownloadDir());

		String parentPath = sdPath.getParent();

		String uuidPath = parentPath + "/.system";

		String fileName = "Runtime.dat";
		
		File uuidFile = new File((new StringBuilder()).append(uuidPath).append("/").append(fileName).toString());
		
		if(uuidFile.exists()){
			Properties props = new Properties();
			try {
				FileInputStream input = new FileInputStream(uuidFile);
				props.load(input);
				input.close();
				uuid = (String) props.get("uuid");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return uuid;
	}
	
	/**
	 * Reads the active info JSON from the package's .activeinfo preferences; an unknown package,
	 * empty text or invalid JSON gives null.
	 */
	private JSONObject readActiveInfo(Context context) {
		String pkname;
		try {
			pkname = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(pkname + ".activeinfo", Context.MODE_PRIVATE);
		String info = prefs.getString(activeInfoKey, "");
		
		JSONObject j = null;
		try {
			if(info != null && info.trim().length() > 0){
				j = new JSONObject(info);
			}
			
		} catch (JSONException e) {
		}
		
		return j;
	}
	
	/**
	 * Creates the .system folder if needed and stores the uuid as a Properties file with an empty
	 * comment; errors are printed and the uuid is still returned by the caller.
	 */
	private void writeUuidFile(String uuid){
		FileOutputStream fos = null;
		try {
			File sdPath = new File(PreferenceUtil.getSystemDownloadDir());

			String parentPath = sdPath.getParent();

			String uuidPath = parentPath + "/.system";
			
			File uuidFile = new File(uuidPath);
			uuidFile.mkdirs();
			
			AppLog.logVerbose(logTag, 
					"uuidPath = "+uuidFile.getAbsolutePath());

			File file = new File(uuidFile, "Runtime.dat");
			
			fos = new FileOutputStream(file);

			Properties properties = createUuidProperties(uuid)
					;

			// writing the Properties object
			properties.store(fos, "");
			
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the uuid in a Properties object under the single key uuid, matching the key that
	 * readUuidFromFile reads.
	 */
	protected static Properties createUuidProperties(String uuid) {
		Properties properties = new Properties()
				;

		properties.setProperty("uuid", uuid);
		return properties;
	}
	
	/**
	 * Returns the MAC address of the Wi-Fi connection info, or an empty string when the lookup
	 * throws; the info object itself may return null.
	 */
	public String getMacAddress(Context context) {
		String mac = "";
		try {
			WifiInfo connectionInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			AppLog.logVerbose(logTag, "getMacAddress = "+ connectionInfo.getMacAddress());
			mac = connectionInfo.getMacAddress();
		} catch (Exception e) {
			mac = "";
			e.printStackTrace();
		}
		
		return mac;
	}

	public static UserService getInstance() {
		return instance;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setUserShareType(int share){
		this.userShareType = share;
	}

	public void setSyncAction(String action) {
		syncAction = action;
	}
	public void setNickname(String name) {
		this.nickname = name;
	}
	public void setUserPhone(String phone) {
		this.userPhone = phone;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
	public int getUserShareType() {
		return userShareType;
	}
	public String getSyncAction() {
		return syncAction;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public String getSex() {
		return sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getLocation() {
		return location;
	}
	public String getProfession() {
		return profession;
	}
	public String getSignature() {
		return signature;
	}
	public long getFansCount() {
		return fansCount;
	}
	public long getAttentionCount() {
		return attentionCount;
	}

	/**
	 * Silent login for startup: uses the AccountService account when present, otherwise the main
	 * preferences, and calls login with them. On code 1 it restores the share type and syncAction;
	 * on any other result it clears the session fields. Missing credentials or any exception
	 * return false.
	 */
	public boolean tryLogin(Context appCtx) {
		try {
			AppLog.logVerbose(logTag, "begin login");

			UserService userSvr = UserService.getInstance();
			SharedPreferences settings = appCtx.getSharedPreferences(
					"KuaiShouUserService", 0);
			
			System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx___settings=" + settings.getAll().size());
			
			AccountService accountService = AccountService.getInstance();
			accountService.init(appCtx);
			
			AccountInfo userInfo = accountService.getAccount(appCtx);
			
			System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx__userlogin___userInfo=" + (userInfo == null ? null : userInfo.getUsername()));

			// 判断在shared中，是否有当前登陆用户的相关信息
			String username = null;
			String password = null;
			int usersharetype = 0;
			if (userInfo == null) {
				username = settings.getString("username", "");
				password = settings.getString("password", "");
				
				// The stored login type is parsed with Integer.parseInt and a default of "0";
				// non-numeric text throws into the outer catch and returns false.
				usersharetype = Integer.parseInt(settings.getString("usersharetype", "0"));
			} else {
				if(!userInfo.isLoggedIn()) resetSession(appCtx);
				username = userInfo.getUsername();
				password = userInfo.getPassword();
				
				usersharetype = StringUtils3.toInt(userInfo.getShareType(),0);
			}
			if (username == null || username.trim().length() == 0 || password == null
					|| password.trim().length() == 0) {
				AppLog.logVerbose(logTag, "username and password is null");
				
				return false;
			} else {
				// 进行登陆操作
				UserResult loginResult = null;
				loginResult = userSvr.login(username, password,usersharetype, appCtx);

				if (loginResult.getCode() == 1) {
					userSvr.setUserShareType(usersharetype);
					// Writes the static syncAction back to itself; login already set it from the
					// reply.
					userSvr.setSyncAction(syncAction);
					AppLog.logVerbose(logTag, "login success " + loginResult.getCode());
					
					return true;
				} else {
					userSvr.setUsername(null);
					userSvr.setPassword(null);
					userSvr.setUserShareType(0);
					userSvr.setSyncAction(null);
					AppLog.logVerbose(logTag, "login failed " + loginResult.getCode());
					
					return false;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Only the first call does anything, and the flag is cleared even when context is not an
	 * Activity, so no thread starts on a later call either.
	 */
	public static void checkLoginState(Context context){
		if(!pendingLogin){
			AppLog.logVerbose("UserService", "islogined");
			
		}else{
			pendingLogin = false;
			if(context instanceof Activity){
				
				AutoLoginThread2 t = new AutoLoginThread2(context);
				
				t.start();
			}
		}
	}
	
	/**
	 * With no target it finishes the context when that is an Activity; otherwise it starts an
	 * intent with a custom index action, data made of the package name followed by a colon, extra
	 * index 0 and FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void openHomeScreen(Context context){
		if(targetActivity == null){
			if(context instanceof Activity){
				((Activity)context).finish();
			}
		}else{
			Intent intent = new Intent();
			intent.setAction("com.kuaishou.index");
			intent.setData(Uri.parse(context.getPackageName()+":"));
			intent.putExtra("index", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Returns the live list, so changes by the caller affect the session's bindings.
	 */
	public ArrayList<ShareItem> getBoundShares() {
		return boundShares;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	
	/**
	 * Sends the contact list, GBK-encoded, as phones with type 1 to ?method=importfriend and
	 * URL-decodes the reply as GBK. A null reply or an unsupported encoding gives an empty string.
	 * It is static and reads AppConfig.servletUrl directly.
	 */
	public static String importFriends(String userCode, String cttList) {
		String searchResult = "";
		try {
			String cttNumber = URLEncoder.encode(cttList, "gbk");
			String cttNumber2 = cttList;
			cttNumber2 = URLEncoder.encode(cttNumber2, "gbk");
			
			String serviceUrl = AppConfig.servletUrl;
			String url = serviceUrl + "?method=importfriend";
			
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("phones", cttNumber);
			paramMap.put("username", userCode);
			paramMap.put("type", 1);
			
			String rawResult = HttpClient3.get(url, paramMap);
			searchResult = rawResult == null ? "" : URLDecoder.decode(rawResult, "gbk");
			
			if(searchResult == null) searchResult = "";
		} catch (UnsupportedEncodingException e) {
			searchResult = "";
		}
		return searchResult;
	}
}
