/*
 * Activity that opens a web authorization page through WeiboBinder, either to bind a share account
 * or to create one, as the "action" extra decides. It reads the share type and the callback
 * activity from the launching intent and passes the share type to the callback object.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.activity.BaseActivity;


public class WeiboWebViewActivity extends BaseActivity {
	
    private static String TAG = "WeiboWebViewActivity";	
	
	private final Activity activity = this;
	
	String callbackActivity = null;
    
    /**
     * Any exception is caught and printed, so a failed call never breaks the caller.
     */
    final void bindSyncShare(){
    	try{
    		AppLog.logVerbose(TAG, "bindSyncShare!!");
    	    UserService userService = UserService.getInstance();
    	    // The auto-share setting is applied for the current username from the UserService
    	    // singleton.
    	    userService.setAutoShareAction(userService.getUsername(), "1,2,3,4", activity);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * ShareBindCallback gets this activity and the share type, so the bind result can be handled
     * here.
     */
    private void bindWeibo(WeiboBinder weiboLoginHelper, int shareType){
        weiboLoginHelper.openAuthPage(AppResources.LayoutResources.weibologin, activity, 
        		new ShareBindCallback(this, shareType));
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getStringExtra("action");
		// A missing share type defaults to 2.
		int shareType = intent.getIntExtra("shareType", 2);
		// Written back so later reads of this intent see the default too.
		intent.putExtra("shareType", shareType);
		callbackActivity = intent.getStringExtra("callbackActivity");
		// With no callback given, UserActivity is used.
		if (callbackActivity == null){
			callbackActivity = "com.allavel.user.UserActivity";
		}
		WeiboBinder weiboLoginHelper = new WeiboBinder();
		

	    // "UserBindShare" binds an account and "AutoCreateBind" creates one; any other or missing
	    // action opens no page.
	    if(action !=null && action.equals("UserBindShare")){	    	
	    	bindWeibo(weiboLoginHelper, shareType);
	    }else if(action !=null && action.equals("AutoCreateBind")){
	    	weiboLoginHelper.openAuthPage(AppResources.LayoutResources.weibologin, activity, 
	        		new ShareAuthCallback(this, shareType));
	    }	    
	}

}
