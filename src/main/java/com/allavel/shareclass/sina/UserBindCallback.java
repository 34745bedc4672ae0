/*
 * Handles a finished Weibo authorization when binding. It saves the tokens locally, then runs
 * BindTask in a TaskRunner whose outcome goes to BindSuccessHandler or BindFailureHandler.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;

import java.util.Map;

/**
 * 用户绑定回调方法授权结束后响应
 *
 */
class UserBindCallback implements AuthCallback {
	final SinaLogin login;
	/**
	 * Share type chosen in SinaLogin; BindTask and BindSuccessHandler read it through this
	 * callback.
	 */
	final int shareType;
	
	UserBindCallback(SinaLogin login, int shareType) {
		this.login = login;
		this.shareType = shareType;
	}
	@Override
	public void onAuthorized(final Activity activity, Map<String, Object> authresultmap) {
		// Absent keys become empty strings, so later calls never receive null tokens.
		final String access_token = authresultmap.get("access_token")==null?"":authresultmap.get("access_token").toString();
		final String access_token_secret = authresultmap.get("access_token_secret")==null?"":authresultmap.get("access_token_secret").toString();
		final String userid = authresultmap.get("userId") == null?"":authresultmap.get("userId").toString();
		final String sina_access_expireIn =authresultmap.get("sina_access_expireIn") == null ? "" :authresultmap.get("sina_access_expireIn").toString();
        UserService shareManager = UserService.getInstance();
       
			// Without stored credentials, the tokens are saved under the Weibo user id; otherwise
			// they are saved under the logged-in username. Saving happens before the bind request,
			// whatever its outcome.
			if(!shareManager.hasStoredCredentials(activity)){
				shareManager.saveShareTokens(shareType, userid, activity,access_token,sina_access_expireIn);
			} else {
				shareManager.saveShareTokens(shareType, shareManager.getUsername(), activity,access_token,sina_access_expireIn);
			}
		

			
        	TaskRunner tr = new TaskRunner(activity);
			tr.setMessage("绑定中,请稍等...");
			tr.setWorker(new BindTask(this, userid, access_token, access_token_secret, sina_access_expireIn));
			tr.setSuccessListener(new BindSuccessHandler(this, activity));
			tr.setErrorListener(new BindFailureHandler(this, activity));
			tr.execute();
          
        
	
	}
}
