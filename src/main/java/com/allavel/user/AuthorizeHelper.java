/*
 * Builds and launches the third-party login web page for Weibo (share type 1) and Renren (share
 * type 4). startAuthorize starts AuthorizeWebViewActivity with the caller's class name, the action
 * "Authorize" and the share type as extras. setupAuthView reads the share type back from the
 * activity's intent and asks the matching library for an authorization URL. It clears WebView
 * cookies for types 3 and 4, then either loads the URL into the layout's WebView with a
 * ShareWebViewClient or sends the user to UserActivity when no URL came back.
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
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;

import test.java.com.renren.api.client.Renren;

import weibo4j2.WeiboOauth2;

public class AuthorizeHelper  {

	/**
	 * Used only as the log tag for the verbose line that prints the authorization URL.
	 */
	static String TAG = "AuthorizeWebViewHelper";
		
	/**
	 * Maps a provider's gender value to "1" (male), "2" (female) or "0" (unknown). For type 1, " M
	 * " trims and lowercases to "m" and gives "1". For type 2, any non-null value is returned
	 * unchanged. Null, other types and any exception give "0".
	 */
	String parseGender(String gender,int shareType) {
		String g = "0";
		try {
			if (shareType==1) {               //微博
				if (gender != null) {
					g = gender.trim().toLowerCase().equals("m") ? "1" :
						gender.trim().toLowerCase().equals("f") ? "2" : "0";
				}
			}
		    if (shareType==2) {
		    	if (gender!=null) {
		    		g = gender;
		    	}
			}
		} catch (Exception e) {
			g = "0";
		}	
		
		return g;
	}
	
	private void clearCookies(Context context, WebView webView, int shareType) {
		if(shareType==3||shareType==4) {
	        try {
	    	    // The sync manager is created before CookieManager is used, because older Android
	    	    // releases require that order; failures are printed and do not stop the caller.
	    	    CookieSyncManager.createInstance(context);
	    	    CookieManager cookieManager = CookieManager.getInstance();
	    	    cookieManager.removeAllCookie();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
	}
	
    public void setupAuthView(int type,Activity activity,AuthCallback authcallback) {
		activity.setContentView(AppResources.LayoutResources.weibologin);
		
		Intent intent = activity.getIntent();
		// The share type comes from the "shareType" intent extra and defaults to 1 when the extra
		// is absent.
		int shareType = intent.getIntExtra("shareType", 1);
		
		// Stays "" for any share type other than 1 or 4, so those types end in the fallback branch
		// below.
		String authurl = "";
		if (shareType == 1) { //微博
			WeiboOauth2 weibo = new WeiboOauth2();
			authurl = weibo.getRequestToken();
		} else if (shareType == 4) { //人人
			new Renren();
			authurl = Renren.getRequestTokenUrl();
		}
	
		// Cookies are wiped before the page loads, so the login page starts without a stored
		// session for types 3 and 4.
		this.clearCookies(activity,null,shareType);
		// A null or blank URL, including the "" left for unsupported types, shows a toast and
		// opens UserActivity instead of the web page.
		if (authurl==null || authurl.trim().length()==0) {
			Toast.makeText(activity,"网络问题请稍候再试!", Toast.LENGTH_SHORT).show();
			
			Intent intent2 = new Intent();
			intent2.setClass(activity, UserActivity.class);
			activity.startActivity(intent2);
		} else {
		    AppLog.logVerbose(TAG,"*************** " +authurl);
		    WebView web = (WebView)activity.findViewById(AppResources.IdResources.weibowebview);
		    // The default zoom setting is applied only when the SDK string parses to API level 8
		    // or higher.
		    if (Build.VERSION.SDK != null && StringUtils3.toInt(Build.VERSION.SDK, 0)>=8) {
		    	web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		    }
		    WebSettings settings = web.getSettings();
		    // JavaScript is enabled for the provider's login page. Password saving is off, and
		    // LOAD_NO_CACHE makes every load fetch the page again.
		    settings.setJavaScriptEnabled(true);
		    settings.setSavePassword(false);
		    settings.setSaveFormData(true);
		    settings.setSupportZoom(true);
		    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		    
		    // The client is installed before loadUrl, so it sees the very first navigation of the
		    // authorization page.
		    web.setWebViewClient(new ShareWebViewClient(this,shareType,activity,authcallback));
		    web.loadUrl(authurl);
		    web.setOnTouchListener(new ProfileFocusListener(this));
		    web.requestFocus();
		}				
	}
    
	
    
    /**
     * Only share types 1 and 4 start the activity; any other value builds the intent but launches
     * nothing. The "callbackActivity" extra carries the caller's fully qualified class name.
     */
    public void startAuthorize(Context context,int shareType) {
		Intent intent = new Intent();
		intent.setClass(context, AuthorizeWebViewActivity.class);
		intent.putExtra("callbackActivity", context.getClass().getName());
		intent.putExtra("action", "Authorize");
		if (shareType == 1) {       //微博
			intent.putExtra("shareType", 1);
			context.startActivity(intent);
		} else if (shareType == 4) { //人人
			intent.putExtra("shareType", 4);
			context.startActivity(intent);
		}
    }
}
