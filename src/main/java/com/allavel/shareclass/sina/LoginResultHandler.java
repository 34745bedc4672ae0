/*
 * Background worker for sign-in with a Weibo account. It logs in through UserService with the
 * authorization map and branches on the result code. Code 3 opens UserInfoSupActivity with the
 * Weibo profile and tokens, code 1 runs autoLogin, and other codes are stored for
 * LoginSuccessHandler. Each branch finishes the authorization activity.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserInfoSupActivity;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

import weibo4j2.model.User;

class LoginResultHandler extends TaskWorker {
    
    final AutoCreateBindCallback owner;
    
    LoginResultHandler(AutoCreateBindCallback owner, String userid, Map authresultmap,Activity activity,final User weiboUser,
            final String access_token,final String access_token_secret,final String sina_access_expireIn){
        this.owner=owner;
        this.userid = userid;
        this.userMap = authresultmap;
        this.activity = activity;
        this.weiboUser = weiboUser;
        this.access_token = access_token;
        this.access_token_secret = access_token_secret;
        this.sina_access_expireIn = sina_access_expireIn;
    }
    
    private final String userid;
    private final Map userMap;
    private final Activity activity;
    private final User weiboUser;
    private final String access_token;
    private final String access_token_secret;
    private final String sina_access_expireIn;
    
    @Override
    public int doInBackground(Context context, Map<String, Object> values) {
        UserService shareManager = UserService.getInstance();
        // Share type is fixed at 1, the only type for which WeiboWebViewClient exchanges the code.
        int shareType = 1;
        AppLog.logErrorMessage("dev", "userid--ok--" + userid);
        UserResult result = shareManager.loginWithShareMap(userid, shareType, userMap, owner.login.getApplication().getPackageName(),activity);
        // Code 3 passes the share type, userid as the share name and, when a Weibo user is known,
        // its nickname and gender.
        if(result.getCode() == 3) {
            Intent i = new Intent();
            i.setClass(owner.login.getApplication(), UserInfoSupActivity.class);
            i.putExtra("sharetype", shareType);
            i.putExtra("sharename", userid);
            if(weiboUser!=null){
                i.putExtra("sharenickname", weiboUser.getScreenName());
                String sex = weiboUser.getGender();
                // Gender "f" becomes 女 and any other non-blank value becomes 男. A null or blank
                // gender is passed on unchanged.
                if(sex!=null&&sex.trim().length()>0){
                    if(sex.equals("f")){
                        sex = "女";
                    }else{
                        sex = "男";
                    }
                }
                i.putExtra("sharegender", sex);
                
            }
            i.putExtra("access_token", access_token);
            i.putExtra("access_token_secret", access_token_secret);
            i.putExtra("sina_access_expireIn", sina_access_expireIn);
            owner.login.startActivity(i);
            
            // On this branch an empty string, not a UserResult, is stored under "UserResult".
            this.putResult("UserResult", "");
			
           
            
            activity.finish();
         
        } else if(result.getCode() == 1) {
            // Code 1 stores no result; autoLogin runs with the authorization activity before it
            // closes.
            shareManager.autoLogin(activity);
            
            activity.finish();
        } 
		else {
            this.putResult("UserResult", result);
            activity.finish();
        }
        return 0;
    }
}
