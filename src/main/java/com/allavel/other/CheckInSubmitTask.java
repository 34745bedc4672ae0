/*
 * Runs the check-in submission in the background and reports the outcome with putResult under
 * msgType and msgObj, the keys CheckInResultHandler reads. Without stored credentials it reports
 * 4. A blank userName yields 101, and a rate-limited account gets 2 along with a fresh
 * ExchangeInfo. Otherwise it reports the code returned by activity.submitComment.
 */
package com.allavel.other;

import android.app.Application;
import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.exchange.info.ExchangeInfo;
import com.allavel.user.UserService;

import java.util.Map;

class CheckInSubmitTask extends TaskWorker{
	
	final String userName;
	final CheckInActivity activity;
	
	CheckInSubmitTask(CheckInActivity activity, String userName){
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> previousResult) throws Exception {
		CheckInMethods msgUtil=CheckInMethods.getInstance();
		if(!UserService.getInstance().hasStoredCredentials(activity.context)){
			putResult("msgType", 4);
			putResult("msgObj", activity.comment);
		} else {
			// The rate-limit key joins login name and asset key with an underscore, e.g. "name"
			// and "42" give "name_42".
			String loginStatus = activity.loginName+"_"+activity.assetKey;
			Application application = activity.getApplication();
			int msgType;
			
			if(userName != null && userName.trim().length() != 0){
				//检测发送评论授权状态
				if(msgUtil.isRateLimited(2, application, 
						"com.allavel.checkin",loginStatus,1)){
					// activity.comment is replaced before being reported, so the handler receives
					// an empty ExchangeInfo on this path.
					activity.comment = new ExchangeInfo();
					putResult("msgType", 2);
					putResult("msgObj", activity.comment);
					return 0;
				}
				msgType = activity.submitComment(activity.assetInfo, activity.loginName, 
						userName);
			}else{
				msgType = 101;
			}
			putResult("msgType", msgType);
			putResult("msgObj", activity.comment);
		}
		return 0;
	}

}
