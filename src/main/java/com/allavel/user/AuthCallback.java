/*
 * Receives the authorizing activity and a result map once authorization ends.
 */
package com.allavel.user;

import android.app.Activity;

import java.util.Map;

/**
 * 授权结束后的回调
 */
public interface AuthCallback {
	void onAuthorized(Activity activity, Map<String, Object> result);
}
