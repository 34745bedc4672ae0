/*
 * Runs Tencent Weibo authorization inside an activity for either login or account binding.
 * onCreate reads shareType, isBind and callbackActivity from the intent, then startLogin calls
 * setupAuthView, which loads the service's address into a WebView watched by QQAuthWebViewClient.
 * A result from onActivityResult is packed into a map and sent to bindAccount or loginAccount,
 * depending on isBind. Each of these runs a TaskRunner with a worker, a success listener and an
 * error listener. isBind must be set before the result arrives, because it alone chooses which
 * path runs.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;
import com.allavel.user.UserActivity;
import com.allavel.user.social.QQWeiboService;

import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯微博授权登录及绑定
 */
public class QQLogin extends BaseActivity {

	/**
	 * The same tag is used by QQAuthWebViewClient and the fetch and callback runnables, so their
	 * log lines group with this activity's.
	 */
	static String TAG = "QQLogin";

	/**
	 * This activity itself, used as the TaskRunner context and as the host for syncShare.
	 */
	final Activity hostActivity = this;

	private String redirectUrl = "http://www.app.example";

	private String tokenCache = "";
	// 密匙
	private String secretCache = "";

	/**
	 * Set from the "isBind" intent extra in onCreate; true sends authorization results to
	 * bindAccount instead of loginAccount.
	 */
	Boolean isBind = false;	//是否绑定

	/**
	 * Falls back to "com.allavel.user.UserActivity" when the intent does not supply one.
	 */
	String callbackActivity;

	/**
	 * Holds the last authorization object deserialized in onActivityResult.
	 */
	public com.tencent.weibo.f.a_2 oauth;
	
	/**
	 * Runs QQShareBindTask against the given activity rather than hostActivity. On failure
	 * QQLoginErrorHandler closes that same activity.
	 */
	final void runLoginTask(Activity activity, Map<String, Object> map,
			String token, String secret, String uid, String exp) {
		final TaskRunner runner = new TaskRunner(activity);
		runner.setMessage("登录中,请稍等...");
		QQShareBindTask QQShareBindWork = new QQShareBindTask(this, uid, map, activity,
				token, secret, exp);
		runner.setWorker(QQShareBindWork);
		QQLoginActivityResultHandler QQLoginHandler = new QQLoginActivityResultHandler(
				this, activity);
		runner.setSuccessListener(QQLoginHandler);
		QQLoginErrorHandler QQLoginERror = new QQLoginErrorHandler(this, activity);
		runner.setErrorListener(QQLoginERror);
		runner.execute();
	}

	/**
	 * Each missing map entry becomes "", so QQBindTask always receives non-null strings; for
	 * example, a map without "access_expireIn" binds with an expiry of "".
	 */
	final void bindAccount(Map<String, Object> map) {
		String access_token = (map.get("access_token") == null) ? "" : map
				.get("access_token").toString();
		String access_token_secret = (map.get("access_token_secret") == null) ? ""
				: map.get("access_token_secret").toString();
		String uid = (map.get("userId") == null) ? "" : map.get("userId")
				.toString();
		String access_expireIn = (map.get("access_expireIn") == null) ? ""
				: map.get("access_expireIn").toString();
		UserService shareManager = UserService.getInstance();
		final TaskRunner runner = new TaskRunner(hostActivity);
		runner.setMessage("绑定中,请稍等...");
		QQBindTask QQBindWork = new QQBindTask(this, uid, access_token,
				access_token_secret, access_expireIn);
		runner.setWorker(QQBindWork);
		// The success handler gets the uid, token and expiry as well, but not the secret.
		QQBindResultHandler QQBindResult = new QQBindResultHandler(this,
				shareManager, uid,
				access_token, access_expireIn);
		runner.setSuccessListener(QQBindResult);
		QQBindErrorHandler QQBindError = new QQBindErrorHandler(this);
		runner.setErrorListener(QQBindError);
		runner.execute();
	}
	
	/**
	 * Turns on auto-sharing for the current username with the type list "1,2,3,4,5"; any exception
	 * is printed and swallowed, so callers carry on.
	 */
	final void syncShare() {
		try {
			AppLog.logVerbose(TAG, "bindSyncShare!!");
			UserService smm = UserService.getInstance();
			smm.setAutoShareAction(smm.getUsername(), "1,2,3,4,5", hostActivity);				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Takes the same keys as bindAccount, with the same "" defaults, but QQShareLoginTask also
	 * receives the whole map.
	 */
	private void loginAccount(Map<String, Object> map) {
		String access_token = (map.get("access_token") == null) ? "" : map
				.get("access_token").toString();
		String access_token_secret = (map.get("access_token_secret") == null) ? ""
				: map.get("access_token_secret").toString();
		String uid = (map.get("userId") == null) ? "" : map.get("userId")
				.toString();
		String access_expireIn = (map.get("access_expireIn") == null) ? ""
				: map.get("access_expireIn").toString();
		final TaskRunner runner = new TaskRunner(hostActivity);
		runner.setMessage("登录中,请稍等...");
		QQShareLoginTask QQShareLoginWork = new QQShareLoginTask(this, uid, map, access_token,
				access_token_secret, access_expireIn);
		runner.setWorker(QQShareLoginWork);
		QQLoginResultHandler QQLoginResultWork = new QQLoginResultHandler(this);
		runner.setSuccessListener(QQLoginResultWork);
		QQLoginErrorHandler2 QQLoginErrorWork = new QQLoginErrorHandler2(this);
		runner.setErrorListener(QQLoginErrorWork);

		runner.execute();
	}
	
	public void startLogin() {
		// QQLoginCallback is the AuthCallback that QQAuthWebViewClient reports to.
		QQLoginCallback call = new QQLoginCallback(this);
		setupAuthView(AppResources.LayoutResources.weibologin, hostActivity,
				call);
	}
	
	public void setupAuthView(int layout, Activity activity, AuthCallback callback) {
		activity.setContentView(AppResources.LayoutResources.weibologin);
		
		// shareType defaults to 2, the Tencent Weibo path; onCreate has already written this value
		// back into the intent.
		int shareType = activity.getIntent().getIntExtra("shareType", 2);
		String key = "";
		String secret = "";
		String StaticAddress = "";
		// The package name chooses which AppConfig pair is used as the key and secret.
		if (activity.getApplication().getPackageName().toLowerCase().contains("weibo.shortgaoxiao")){
			key = AppConfig.idA;
			secret = AppConfig.appSecretC;
		}else {
			key = AppConfig.appSecretA;
			secret = AppConfig.appSecretB;
		}
		// Only shareType 2 sets up the service and gets an address; for any other type
		// StaticAddress stays "" and the else branch below runs.
		if (shareType == 2) {
			// The secret is never logged, only "***" or null.
			AppLog.logVerbose(TAG, "**************** customKey:"+key+" customSecrect:"+(secret == null ? null : "***"));
			QQWeiboService qwb = (QQWeiboService) QQWeiboService.getInstance();
			qwb.initClient(key, secret);

			StaticAddress = qwb.getUid();
		}


		// A null or blank address shows a toast and opens UserActivity instead of the WebView.
		if (StaticAddress != null && StaticAddress.trim().length() != 0) {
			AppLog.logVerbose(TAG, "*************** " + StaticAddress);
			WebView t = (WebView) activity.findViewById(AppResources.IdResources.weibowebview);

			// Build.VERSION.SDK is a string, so it is parsed with a default of 0; the zoom density
			// is set only from API level 8, and a failure is printed and ignored.
			if (Build.VERSION.SDK != null
					&& StringUtils3.toInt(Build.VERSION.SDK, 0) >= 8) {
				try {
					t.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			WebSettings ws = t.getSettings();
			ws.setJavaScriptEnabled(true);
			// 设置WebView属性，能够执行Javascript脚本
			ws.setSavePassword(false);
			ws.setSaveFormData(true);
			ws.setSupportZoom(true);
			// With no cache, every load fetches the authorization page from the network.
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			t.setWebViewClient(new QQAuthWebViewClient(this, callback, activity, shareType));
			t.loadUrl(StaticAddress);
			t.setOnTouchListener(new QQLoginTouchListener(this));
			t.requestFocus();
		} else {
			Toast.makeText(activity, "网络问题请稍候再试!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(activity, UserActivity.class);
			activity.startActivity(intent);
		}
	}

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	        // Only request code 2 paired with result code 2 is handled; every other result is
	        // ignored.
	        if (requestCode == 2 && resultCode == 2)
	        {

	            oauth = (com.tencent.weibo.f.a_2)data.getExtras().getSerializable("oauth");
	            if (oauth.b() == 0)
	            { //授权成功
	                String token = oauth.e();
	                String expire = oauth.f();
	                String openid = oauth.a();
	                
	                Map<String, Object> map = new HashMap<String, Object>();
					// The one token fills both access_token and access_token_secret, openid
					// becomes userId, and shareType is the string "2".
					map.put("access_token", token);
					map.put("access_token_secret", token);
					map.put("access_expireIn", expire);
					map.put("userId", openid);
					map.put("shareType", "2");
					if (isBind) {
						bindAccount(map);
					}else {
						loginAccount(map);
					}
	            }
	        }	
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		int shareType = intent.getIntExtra("shareType", 2);
		// Writing shareType back means setupAuthView's later getIntExtra sees the same value even
		// when the caller gave none.
		intent.putExtra("shareType", shareType);
		callbackActivity = intent.getStringExtra("callbackActivity");
		isBind = intent.getBooleanExtra("isBind", false);
		if (callbackActivity == null) {
			callbackActivity = "com.allavel.user.UserActivity";
		}

		// Called last, so isBind and callbackActivity are set before any authorization result can
		// arrive.
		startLogin();
	}

}
