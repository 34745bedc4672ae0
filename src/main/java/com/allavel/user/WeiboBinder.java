/*
 * Sets up the authorize screen for a social account. It picks app credentials from the package
 * name, asks the matching service client for the authorize URL, and loads that URL into the
 * layout's WebView. An AuthPageClient on the WebView forwards results to the given callback. If no
 * URL comes back, it shows a network toast and opens UserActivity instead.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.user.social.QQWeiboService;

import test.java.com.renren.api.client.Renren;

import weibo4j2.WeiboOauth2;

/**
 * 使用webview，显示授权页面
 */
public class WeiboBinder  {
	static String TAG="WeiboWebViewHelper";
	

	/**
	 * Cookies are cleared only for types 3 and 4. Exceptions are printed so that page setup
	 * carries on.
	 */
	private void clearCookies(Context context, WebView webView, int loginType) {
		if ( loginType == 3 ||loginType ==4) {
			try {
				CookieSyncManager.createInstance(context);
			    CookieManager.getInstance().removeAllCookie();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void openAuthPage(int loginType, Activity activity,AuthCallback callback) {
		
		activity.setContentView(AppResources.LayoutResources.weibologin);
		// The type used below comes from the intent's "shareType" extra and defaults to 2 when the
		// extra is absent.
		int shareType = activity.getIntent().getIntExtra("shareType", 2);// 1
																			// sina,2
																			// qq;
		final String packageName=activity.getApplication().getPackageName();
		String customKey="";
		String customSecrect="";
		// Packages whose lowercased name contains "weibo.shortgaoxiao" get one AppConfig key pair,
		// and all others get another. Only the type 2 branch passes this pair on, through
		// QQWeiboService.initClient.
		if(packageName.toLowerCase().contains("weibo.shortgaoxiao")){
			customKey=AppConfig.idA;
			customSecrect=AppConfig.appSecretC;
		}else{
			customKey=AppConfig.appSecretA;
			customSecrect=AppConfig.appSecretB;
		}
		String account="";
		if(shareType==2){
  	    	AppLog.logVerbose(TAG,"**************** customKey:"+customKey);
			QQWeiboService qwbService = (QQWeiboService) QQWeiboService
					.getInstance();
			qwbService.initClient(customKey,customSecrect);
			account=qwbService.getUid(); // 获取authorize url
		}else if(shareType==1){
			WeiboOauth2 wbService = new WeiboOauth2();
			account=wbService.getRequestToken();
		}else if(shareType==4){
			Renren renren=new Renren();
			account=renren.getRequestTokenUrl();
		}
		// Each branch yields the URL to load. A type other than 1, 2 or 4 leaves it empty, so a
		// null, empty or blank result all land in the error path.
		if(account==null||account.trim().length()==0){
			Toast.makeText(activity,"网络问题请稍候再试!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(activity, UserActivity.class);
			activity.startActivity(intent);
		}else{
			AppLog.logVerbose(TAG,"*************** "+account);
			WebView webView = (WebView) activity
					.findViewById(AppResources.IdResources.weibowebview);
			// Default zoom is set only when the SDK string converts to 8 or more, and any
			// exception is caught so setup continues.
			if(Build.VERSION.SDK!=null && StringUtils3.toInt(Build.VERSION.SDK, 0)>=8){
				try{
					webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cookies are cleared before the client is installed and the URL is loaded, so types 3
			// and 4 start the authorize page without earlier cookies.
			clearCookies(activity, webView,shareType);
			WebSettings wSettings = webView.getSettings();
			wSettings.setJavaScriptEnabled(true);
			wSettings.setSavePassword(false);
			wSettings.setSaveFormData(true);
			wSettings.setSupportZoom(true);
			wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The client is installed before loadUrl, so the first finished page already reaches
			// AuthPageClient.
			webView.setWebViewClient(
					new AuthPageClient(this,callback, activity, shareType));
			webView.loadUrl(account);
			webView.setOnTouchListener(new FocusOnTouchListener(this));
			webView.requestFocus();
		}
	}
}
