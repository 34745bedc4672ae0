package com.allavel.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Install and usage reporting. The activation record is JSON under ACTIVE_INFO_KEY in the
 * preferences file "<package>.activeinfo", beside the uuid of this install; ActivationTask sends
 * and updates them at most once a day.
 */
public class AppActiveUtil {

	public static final String TAG = "AppActiveUtil";

	/** Entry of the file "<package>.lastopentime" holding the time of the last run. */
	public static final String LAST_OPEN_TIME_KEY = "lastopentime";

	/** Entry of the file "<package>.activeinfo" holding the activation record. */
	public static final String ACTIVE_INFO_KEY = "activeinfo";

	private static final String UUID_KEY = "uuid";

	/** The keys ActivationTask reads from a stored record. */
	private static final String[] RECORD_KEYS = { "packageName", "token",
			"deviceId", "partner", "status", "lastVisitTime", "uuid", "mac" };

	/** Set by the calls that take a context, for saveUuid, which gets none. */
	private static Context appContext = null;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "."
				+ ACTIVE_INFO_KEY, 0);
	}

	/**
	 * Starts ActivationTask on its own thread; partner is used when no record is stored yet.
	 */
	public static void activateInBackground(Context context, String partner) {
		appContext = context.getApplicationContext();
		new Thread(new ActivationTask(appContext, partner)).start();
	}

	/**
	 * The stored record, or null when there is none or it is not JSON.
	 */
	public static JSONObject readActiveInfo(Context context) {
		String info = prefs(context).getString(ACTIVE_INFO_KEY, null);
		if (info == null || info.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONObject(info);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Drops a stored record of another package or one lacking a key, so that the next run
	 * activates this install again instead of stopping at the missing key.
	 */
	public static void verifyActivation(Context context) {
		appContext = context.getApplicationContext();
		if (!prefs(context).contains(ACTIVE_INFO_KEY)) {
			return;
		}
		JSONObject info = readActiveInfo(context);
		boolean valid = info != null
				&& context.getPackageName().equals(info.optString("packageName"));
		for (int i = 0; valid && i < RECORD_KEYS.length; i++) {
			valid = info.has(RECORD_KEYS[i]);
		}
		if (!valid) {
			AppLog.logVerbose(TAG, "drop active info " + info);
			prefs(context).edit().remove(ACTIVE_INFO_KEY).commit();
		}
	}

	public static String readStoredUuid(Context context) {
		return prefs(context).getString(UUID_KEY, null);
	}

	public static void saveUuid(String uuid) {
		if (appContext != null) {
			prefs(appContext).edit().putString(UUID_KEY, uuid).commit();
		}
	}
}
