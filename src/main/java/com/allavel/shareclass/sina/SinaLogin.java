/*
 * Activity that runs Weibo OAuth in a WebView for the action in its intent: "UserBindShare" binds
 * Weibo through UserBindCallback, and "AutoCreateBind" signs in through AutoCreateBindCallback.
 * loginWithWeibo chooses client credentials, gets the authorize URL and gives page events to
 * WeiboWebViewClient, which later calls the chosen callback. That callback's handlers then use
 * callbackActivity and syncShareBind.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.common.activity.BaseActivity;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;
import com.allavel.user.UserActivity;

import main.java.com.renren.api.client.utils.ConfigUtil;

import weibo4j2.WeiboOauth2;

public class SinaLogin extends BaseActivity {
	static String TAG = "SinaLogin";
	/**
	 * Fully qualified class name opened after a successful bind or login; it defaults to
	 * UserActivity when the intent gives none.
	 */
	String callbackActivity;
	
	private final Activity hostActivity = this;
	
	private  String clientId = "";
    private  String clientSecret = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		final String action = i.getStringExtra("action");
		int shareType = i.getIntExtra("shareType", 1);
		// Writes the resolved share type back onto the same intent that loginWithWeibo reads
		// through hostActivity.
		i.putExtra("shareType", shareType);
		callbackActivity = i.getStringExtra("callbackActivity");
		if(callbackActivity==null)
			callbackActivity="com.allavel.user.UserActivity";
		// Any other or missing action sets no content view and starts no authorization.
		if(action!=null && action.equals("UserBindShare")) {
			startBinding(shareType);
		}else if(action!=null && action.equals("AutoCreateBind")){
			loginWithWeibo(AppResources.LayoutResources.weibologin, hostActivity, new AutoCreateBindCallback(this));
		}
	}

	/**
	 * 该方法绑定分享
	 * @param shareType
	 */
	private void startBinding(final int shareType) {
		loginWithWeibo(AppResources.LayoutResources.weibologin, hostActivity, new UserBindCallback(this, shareType));
	}
	
	final void syncShareBind() {
		try{
			AppLog.logVerbose(TAG, "bindSyncShare!!");
			UserService shareManager = UserService.getInstance();
			String nickname = shareManager.getUsername();
			// Errors here are only printed, so a failed sync never propagates to the bind or login
			// handlers.
			shareManager.setAutoShareAction(nickname, "1,2,3,4,5", hostActivity);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 登录授权，认授权后返回token和用户信息
	 * @param r_layout_weibologin  布局资源（未使用，固定加载weibologin布局）
	 * @param hostActivity  授权界面所在的Activity
	 * @param authcallback 	授权结束后回调该onAuthorized方法。
	 */
	public void loginWithWeibo(int r_layout_weibologin,Activity hostActivity,
			final AuthCallback authcallback) {
		hostActivity.setContentView(AppResources.LayoutResources.weibologin);		
		Intent intent = hostActivity.getIntent();
		int shareType = intent.getIntExtra("shareType", 1); 
		WeiboOauth2 wo = new WeiboOauth2();
		// The package name, compared in lower case, decides which client id and secret pair is
		// used.
		if(hostActivity.getApplication().getPackageName().toLowerCase().contains("weibo.shortgaoxiao")){
			clientId = AppConfig.shortGaoxiaoClientId;
	    	clientSecret = AppConfig.shortGaoxiaoClientSecret;
		}else {
			clientId = AppConfig.weiboClientId;
	    	clientSecret = AppConfig.weiboClientSecret;
		}
		
		ConfigUtil.updateProperties("client_ID", clientId);
		ConfigUtil.updateProperties("client_SERCRET", clientSecret);
		String oauth_url = wo.getRequestToken();
		// For a null or blank URL no page is loaded; the user is sent to UserActivity and this
		// activity stays open.
		if(oauth_url==null || oauth_url.trim().length()==0){
			Toast.makeText(hostActivity, "网络问题请稍候再试!", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.setClass(hostActivity, UserActivity.class);
				hostActivity.startActivity(i);
		} else{

		AppLog.logVerbose(TAG, "*************** " + oauth_url);
		WebView wv = (WebView) hostActivity.findViewById(AppResources.IdResources.weibowebview);
		// Zoom density is set only when the SDK string parses to 8 or more; an unparsable value
		// counts as 0 and is skipped.
		if (Build.VERSION.SDK != null && StringUtils3.toInt(Build.VERSION.SDK, 0) >= 8) {
			try {
				wv.getSettings()
						.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		WebSettings webSettings = wv.getSettings();
	
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebViewClient client = new WeiboWebViewClient(this, shareType, hostActivity, authcallback);
		wv.setWebViewClient(client);
		wv.loadUrl(oauth_url);
		// The touch listener requests focus again, so the page regains focus after taps.
		wv.setOnTouchListener(new WebViewTouchListener(this));
		wv.requestFocus();
		}
	}
}
