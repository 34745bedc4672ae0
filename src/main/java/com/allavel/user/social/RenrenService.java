/*
 * Share service whose posting relies on the static Renren.accessToken rather than the credentials
 * passed in. queryField treats any non-blank userId as logged in and returns "". fetchResult posts
 * the text as a status and returns the map from Renren.setStatus, or null when the token is blank,
 * content is null or the call throws.
 */
package com.allavel.user.social;

import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareParams;

import java.util.Map;

import test.java.com.renren.api.client.Renren;

public class RenrenService extends AbstractShareService {

	private static RenrenService INSTANCE = new RenrenService();

	public static AbstractShareService getInstance() {
		return INSTANCE;
	}

	@Override
	public long submitShare(String userId, String password, String content,
			String urls, int type) {
		return 0;
	}
	
	@Override
	public String queryField(String userId, String password) {
		String result = null;
		if ((userId != null) && (userId.trim().length() > 0)) {
			result = "";
		}
		return result;
	}
	
	@Override
	public String queryFieldWithKey(String userId, String password, String key) {
		return null;
	}
	
	@Override
	public Map<String, Object> fetchResult(String userId, String password, ShareParams content) {
		Map<String, Object> result = null;
		if (Renren.accessToken != null && Renren.accessToken.trim().length() != 0 && content != null) {
			try {
				result = Renren.setStatus(content.getText());
			} catch (Exception ex) {
			}
		}
		return result;
	}

}
