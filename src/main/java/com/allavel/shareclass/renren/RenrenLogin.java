/*
 * Drives the Renren OAuth flow. onCreate picks the bind or auto-create login path from the
 * intent's action. showAuthPage sets the API credentials, fetches the request-token URL and loads
 * it in a WebView whose client passes the tokens to the chosen AuthCallback. Callbacks and
 * handlers reach back here for callbackActivity, startActivity and bindSyncShare.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.common.activity.BaseActivity;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserActivity;
import com.allavel.user.UserService;

import main.java.com.renren.api.client.utils.ConfigUtil;

import test.java.com.renren.api.client.Renren;

@SuppressWarnings("deprecation")
public class RenrenLogin extends BaseActivity {
	
	static String TAG = "RenrenLogin";
	
	private final Activity owner = this;
	
	private String apiKey = "";
	private String apiSecret = "";
	
	/**
	 * Class name of the activity opened after a successful bind or login; it is read from the
	 * intent and given a default in onCreate.
	 */
	String callbackActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getStringExtra("action");
		// The share type defaults to 4 and is written back to the intent, because showAuthPage
		// reads it again from the activity's intent.
		int shareType = intent.getIntExtra("shareType", 4);
		intent.putExtra("shareType", shareType);
        callbackActivity = intent.getStringExtra("callbackActivity");
        if (callbackActivity == null) {
            callbackActivity = "com.allavel.user.UserActivity";
        }
		// Only the two known actions start a flow; any other or missing action leaves the activity
		// without content.
		if (action != null && action.equals("UserBindShare")) {
			startBindShare(shareType);
		} else if (action != null && action.equals("AutoCreateBind"))
			showAuthPage(LayoutResources.weibologin, owner, new AutoCreateLoginCallback(this, shareType));
	}
	
	private void startBindShare(int shareType) {
		showAuthPage(LayoutResources.weibologin, owner, new BindCallback(this, shareType));
	}
	
	/**
	 * 显示分享授权页面
	 */
	public void showAuthPage(int layoutId, final Activity activity, final AuthCallback authCallback) {
		activity.setContentView(LayoutResources.weibologin);
		int shareType = activity.getIntent().getIntExtra("shareType", 4);
		Renren renren = new Renren();
		// The API key pair is chosen by a package-name substring and pushed into ConfigUtil before
		// the request-token URL is fetched.
		if (activity.getApplication().getPackageName().toLowerCase()
				.contains("weibo.shortgaoxiao")) {
			apiKey = AppConfig.RENREN_API_KEY_GAOXIAO;
			apiSecret = AppConfig.RENREN_API_SECRET_GAOXIAO;
		} else {
			apiKey = AppConfig.RENREN_API_KEY;
			apiSecret = AppConfig.RENREN_API_SECRET;
		}
		ConfigUtil.updateProperties("renrenApiKey", apiKey);
		ConfigUtil.updateProperties("renrenApiSecret", apiSecret);
		String requestTokenUrl = renren.getRequestTokenUrl();
		// A null or blank URL is treated as a network failure: the user goes to UserActivity and
		// no WebView is set up.
		if (requestTokenUrl == null || requestTokenUrl.trim().length() == 0) {
			Toast.makeText(activity, "网络问题请稍候再试!",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(activity, UserActivity.class);
			activity.startActivity(intent);
			return;
		}

		// Clear the existing cookies from webview
		CookieSyncManager.createInstance(activity);
		// Clearing cookies stops an earlier session from being reused on the authorization page.
		CookieManager.getInstance().removeAllCookie();
		AppLog.logVerbose(TAG, "*************** " + requestTokenUrl);
		WebView webview = (WebView) activity
				.findViewById(IdResources.weibowebview);
		// Default zoom is set only when the SDK string parses to 8 or higher; a value that won't
		// parse counts as 0.
		if (Build.VERSION.SDK != null
				&& StringUtils3.toInt(Build.VERSION.SDK, 0) >= 8) {
			try {
				webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		settings.setSupportZoom(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new OAuthWebViewClient(this, shareType,
				authCallback, activity));
		webview.loadUrl(requestTokenUrl);
		webview.setOnTouchListener(new TouchFocusListener(this));
		webview.requestFocus();
	}
	
	/**
	 * Turns on auto sharing for share types 1 to 5 under the current user name. Any exception is
	 * printed and swallowed, so callers go on.
	 */
	final void bindSyncShare() {
		try {
			AppLog.logVerbose(TAG, "bindSyncShare!!");
			UserService userManager = UserService.getInstance();
			userManager.setAutoShareAction(userManager.getUsername(), "1,2,3,4,5", owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
