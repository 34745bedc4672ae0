/*
 * Share service whose methods do no network work: queryField and queryFieldWithKey only log and
 * return null, submitShare returns 0, and fetchResult logs the content and returns null. It is a
 * singleton with a private constructor, reached through getInstance.
 */
package com.allavel.user.social;

import com.allavel.common.AppLog;
import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareParams;

import java.util.Map;

public class SinaWeiboBasicService extends AbstractShareService {

    private static String TAG = "SinaWeiboBasicService";

    private static SinaWeiboBasicService INSTANCE = new SinaWeiboBasicService();

    private SinaWeiboBasicService() {
    }

    public static AbstractShareService getInstance() {
        return INSTANCE;
    }

    @Override
    public long submitShare(String userId, String password, String content, String urls, int type) {
    	return 0;
    }
    
    @Override
    public String queryField(String userId, String password) {
        String result = null;
        try {
            AppLog.logVerbose(TAG, "login");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	@Override
	public String queryFieldWithKey(String userId, String password, String key) {
		String result = null;
		try {
			AppLog.logVerbose(TAG, "login");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    @Override
    public Map<String, Object> fetchResult(String userId, String password, ShareParams contentOri) {
        if (contentOri != null) {
            // Both lines log the ShareParams through its string form; when contentOri is null
            // nothing is logged and null is still returned.
            AppLog.logVerbose(TAG, "begin update userId:" + userId + " content:" + contentOri);
            AppLog.logVerbose(TAG, "end update userId:" + userId + " content:" + contentOri);
        }
        return null;
    }
    
}
