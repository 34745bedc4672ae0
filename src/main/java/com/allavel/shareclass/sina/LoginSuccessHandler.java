/*
 * Runs after LoginResultHandler and routes the user by the UserResult stored under "UserResult".
 * On code 1 it opens the class named by getAccountKey. When that key is null, it instead syncs
 * share settings and opens SinaLogin's callback activity. Any other code shows the result's
 * message and opens NewUserLoginActivity, and every branch finishes the authorization activity.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.NewUserLoginActivity;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class LoginSuccessHandler extends OnSuccessListener {
    final AutoCreateBindCallback owner;
    final Activity activity;
    
    LoginSuccessHandler(AutoCreateBindCallback owner, Activity activity) { this.owner=owner; this.activity=activity; }
    
    @Override
    public void onSuccess(Context context, Map<String, Object> values,
            Message message) {
        UserService shareManager = UserService.getInstance();
        final UserResult result = (UserResult) values.get("UserResult");
        if (result.getCode() == 1) {
            Toast.makeText(context, "登录成功!", Toast.LENGTH_SHORT).show();
            // The account key is used directly as the fully qualified activity class name of the
            // next screen.
            String callbackActivity = shareManager.getAccountKey();
            if(callbackActivity==null){
            	owner.login.syncShareBind();
            	Intent i = new Intent();
            	i.setClassName(context, owner.login.callbackActivity);
            	owner.login.startActivity(i);
            	activity.finish();
            
            }
            else {                
                Intent i = new Intent();
                i.setClassName(context, callbackActivity);
                owner.login.startActivity(i);
               
                activity.finish();
              
            }
        } else {
            // The toast text is the result's own message, not a fixed string.
            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(context, NewUserLoginActivity.class);
            owner.login.startActivity(intent);
            activity.finish();
        }
    }
}
