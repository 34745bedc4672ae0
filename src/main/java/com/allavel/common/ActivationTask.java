/*
 * Reports this install to a server at most once a day, as a Runnable whose run first calls
 * AppActiveUtil.verifyActivation and then throttles on a last-open timestamp kept in shared
 * preferences. It loads the stored activation JSON through AppActiveUtil.readActiveInfo. A
 * non-empty token with status 1 leads to a usage log request once enough days have passed since
 * lastVisitTime, and the reply is stored as the new lastVisitTime. In every other case it sends an
 * activation request, merges device fields into the JSON reply and saves it in the
 * "<package>.activeinfo" preferences. Each failure ends the run quietly.
 */
package com.allavel.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.AppResources.StringResources;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the whole check can be handed to a thread or executor; both fields are
 * fixed at construction.
 */
final class ActivationTask implements Runnable {
	final Context context;
	
	/**
	 * Channel code that becomes p_partner only when no stored activation info exists; a null
	 * partner leaves it as the empty string.
	 */
	final String partner;
	
	ActivationTask(Context context, String partner) {
		this.context = context;
		this.partner = partner;
	}
	
	public void run() {
		try {
			// 检测激活情况
			AppActiveUtil.verifyActivation(this.context);
			// 添加防止短时间内频繁运行的代码
			String SHARE_PREFERENCES_NAME = "";
			// The throttle file is named after the package plus LAST_OPEN_TIME_KEY; if the lookup
			// throws, the name stays empty and getSharedPreferences is still called with it.
			try {
				SHARE_PREFERENCES_NAME = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).packageName
						+ "." + AppActiveUtil.LAST_OPEN_TIME_KEY;
			} catch (NameNotFoundException e) {
			}
			SharedPreferences openTimepPrefs = context.getSharedPreferences(
					SHARE_PREFERENCES_NAME, 0);
			// 获取上次打开的时间
			long lastOpenTime = openTimepPrefs.getLong(
					AppActiveUtil.LAST_OPEN_TIME_KEY, 0);
			AppLog.logVerbose(AppActiveUtil.TAG, "lastOpenTime = "
					+ lastOpenTime);
			// 如果小于1天内就不继续运行
			long day = (System.currentTimeMillis() - lastOpenTime)
					/ (1000 * 60 * 60 * 24);
			// Whole days by integer division: 23 hours elapsed gives 0 and the run stops, 25 hours
			// gives 1 and it goes on; on a first run lastOpenTime is 0, so day is huge and it
			// proceeds.
			if(day < 1) {
				AppLog.logVerbose(AppActiveUtil.TAG, "Open less than a day!!!");
				return;
			}
			// 保存最后打开时间
			long openTime = System.currentTimeMillis();
			// The timestamp is saved before any network work, so a failed request still blocks
			// another attempt for a day.
			Editor openEditor = openTimepPrefs.edit();
			openEditor.putLong(AppActiveUtil.LAST_OPEN_TIME_KEY, openTime);
			openEditor.commit();
			// 获取当前设备的一些信息
			String p_deviceId;
			String p_packageName;
			String p_partner;
			String token;
			int status;
			long lastVisitTime;
			// Build fields fill the {model}, {manufacturer} and {version} placeholders in both
			// request URLs.
			String model = android.os.Build.MODEL;
			String manufacturer = android.os.Build.MANUFACTURER;
			String version = android.os.Build.VERSION.RELEASE;
			String uuid = null;
			AppLog.logVerbose(AppActiveUtil.TAG, "uuid1 = " + uuid);
			String mac = "";
			// Any exception while reading Wi-Fi info leaves mac as the empty string; stored info
			// read below replaces it anyway.
			try {
				WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				AppLog.logVerbose(AppActiveUtil.TAG, "MacAddress = " + wifiInfo.getMacAddress());
				mac = wifiInfo.getMacAddress();
			} catch (Exception e) {
			}
			String appver = "";
			AppLog.logVerbose(AppActiveUtil.TAG, "partner = " + appver);
			// appver is used only as p_partner when no stored info exists.
			if (partner != null) {
				appver = partner;
			}
			// With stored info, every field, including uuid and mac, comes from the JSON; a
			// missing key throws JSONException and the run ends with no request.
			JSONObject jsonObject = AppActiveUtil.readActiveInfo(this.context);
			if (jsonObject != null) {
				try {
					AppLog.logVerbose(AppActiveUtil.TAG, "local jsonObject = "
							+ jsonObject.toString(4));
					p_packageName = jsonObject.getString("packageName");
					token = jsonObject.getString("token");
					p_deviceId = jsonObject.getString("deviceId");
					// 获取渠道号
					p_partner = jsonObject.getString("partner");
					status = jsonObject.getInt("status");
					lastVisitTime = jsonObject.getLong("lastVisitTime");
					uuid = jsonObject.getString("uuid");
					mac = jsonObject.getString("mac");
				} catch (JSONException e) {
					return;
				}
			} else {
				// Without stored info the empty token and status 0 force the activation branch
				// below.
				token = "";
				lastVisitTime = 0;
				status = 0;
				p_packageName = "";
				p_deviceId = "";
				p_partner = appver;
			}
			// uuid falls back from the stored JSON, to AppActiveUtil.readStoredUuid, to a new
			// random UUID saved with saveUuid; without stored info it always takes this path.
			if(uuid == null || uuid.trim().length() == 0) {
				uuid = AppActiveUtil.readStoredUuid(this.context);
				if(uuid == null || uuid.trim().length() == 0) {
					uuid = UUID.randomUUID().toString();
					AppActiveUtil.saveUuid(uuid);
				}
			}
			// Usage branch only for an activated record: non-blank token and status exactly 1.
			if (token != null && token.trim().length() > 0 && status == 1) {
				// 判断时间
				long nowtime = System.currentTimeMillis();
				// Interval check: with a ksapp_use_interval resource of "3" and a last visit 2.5
				// days ago, t is 2 and no request is sent; a non-numeric resource throws
				// NumberFormatException, which the outer catch handles.
				long t = (nowtime - lastVisitTime) / (1000 * 60 * 60 * 24);
				int limittime = Integer.valueOf(
						context.getString(StringResources.ksapp_use_interval))
						.intValue();
				if (t >= limittime) {
					// 联网记录数据
					String appUseUrl = AppConfig.appUseLogUrl;
					// Text fields are URL-encoded through StringUtils2.encode; version, uuid and
					// mac go in as they are.
					appUseUrl = StringUtils2.replace(appUseUrl,
							"{packageName}", StringUtils2
									.encode(p_packageName));
					appUseUrl = StringUtils2.replace(appUseUrl,
							"{partner}", StringUtils2
									.encode(p_partner));
					appUseUrl = StringUtils2.replace(appUseUrl,
							"{deviceId}", StringUtils2
									.encode(p_deviceId));
					appUseUrl = StringUtils2.replace(appUseUrl, "{model}",
							StringUtils2.encode(model));
					appUseUrl = StringUtils2.replace(appUseUrl,
							"{manufacturer}", StringUtils2
									.encode(manufacturer));

					appUseUrl = StringUtils2
							.replace(appUseUrl, "{version}", version);
					appUseUrl = StringUtils2.replace(appUseUrl, "{uuid}",
							uuid);
					appUseUrl = StringUtils2.replace(appUseUrl, "{mac}",
							mac);
					// versionCode fills {appversion}, with "0" as the StringUtils3.orDefault
					// fallback.
					int appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
					appUseUrl = StringUtils2
							.replace(appUseUrl, "{appversion}", StringUtils3.orDefault(appVersionCode, "0"));
					
					// The current time makes each request URL differ.
					appUseUrl += "&t=" + System.currentTimeMillis();
					AppLog.logVerbose(AppActiveUtil.TAG, "appUseUrl = "
							+ appUseUrl);
					String returnContent;
					try {
						// Any exception ends the run; the last-open time saved above still holds.
						returnContent = HttpClient3.get(this.context, appUseUrl);
						AppLog.logVerbose(AppActiveUtil.TAG,
								"returnContent = " + returnContent);
					} catch (Exception e) {
						// 联网请求失败
						return;
					}
					// A non-blank reply must be a decimal number; Long.valueOf throws
					// NumberFormatException on anything else, which skips the JSONException catch
					// and reaches the outer one.
					if (returnContent != null
							&& returnContent.trim().length() > 0) {
						String jsonContent;
						try {
							jsonObject.put("lastVisitTime", Long
									.valueOf(returnContent));

							jsonContent = jsonObject.toString(4);
							AppLog.logVerbose(AppActiveUtil.TAG,
									"jsonContent = " + jsonContent);
						} catch (JSONException e) {
							return;
						}
						// 保存配置文件
						String SHARE_PREFERENCES_KEY = "";
						// The updated JSON goes back under ACTIVE_INFO_KEY in the same
						// "<package>.activeinfo" file the activation branch writes.
						try {
							SHARE_PREFERENCES_KEY = context
									.getPackageManager().getPackageInfo(
											context.getPackageName(), 0).packageName
									+ ".activeinfo";
						} catch (NameNotFoundException e) {
							return;
						}
						SharedPreferences prefs = context
								.getSharedPreferences(SHARE_PREFERENCES_KEY,
										0);
						Editor editor = prefs.edit();
						editor.putString(AppActiveUtil.ACTIVE_INFO_KEY,
								jsonContent);
						editor.commit();
					}
				}
			} else {
				// Activation branch: no stored info, a blank token, or a status other than 1.
				String SHARE_PREFERENCES_KEY = "";
				try {
					p_packageName = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).packageName;
					SHARE_PREFERENCES_KEY = p_packageName + ".activeinfo";
				} catch (NameNotFoundException e) {
					return;
				}

				// 获取设备ID
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// A null or blank device id becomes the current time in milliseconds, so
				// {deviceId} is never empty.
				p_deviceId = tm.getDeviceId();
				if (p_deviceId == null || p_deviceId.trim().length() == 0) {
					p_deviceId = String.valueOf(System.currentTimeMillis());
				}

				// 联网激活
				// 请求服务器地址参数:
				// 应用程序名称-渠道商-IMEI-设备品牌-设备型号-操作系统版本-token
				String urlStr = AppConfig.appLogUrl;
				// The request carries the current token, which is empty on a first run or the
				// stored one when status is not 1.
				urlStr = StringUtils2.replace(urlStr, "{packageName}",
						StringUtils2.encode(p_packageName));
				urlStr = StringUtils2.replace(urlStr, "{partner}",
						StringUtils2.encode(p_partner));
				urlStr = StringUtils2.replace(urlStr, "{deviceId}",
						StringUtils2.encode(p_deviceId));
				urlStr = StringUtils2.replace(urlStr, "{model}", StringUtils2
						.encode(model));
				urlStr = StringUtils2.replace(urlStr, "{manufacturer}",
						StringUtils2.encode(manufacturer));

				urlStr = StringUtils2.replace(urlStr, "{version}", version);
				urlStr = StringUtils2.replace(urlStr, "{token}", StringUtils2
						.encode(token));
				urlStr = StringUtils2.replace(urlStr, "{uuid}", uuid);
				urlStr = StringUtils2.replace(urlStr, "{mac}", mac);
				urlStr += "&t=" + System.currentTimeMillis();

				String returnContent;
				try {
					returnContent = HttpClient3.get(this.context, urlStr);
				} catch (Exception e) {
					// 联网请求失败
					return;
				}
				// Nothing is stored on an empty reply, so the next run past the daily throttle
				// tries again.
				if (returnContent == null || returnContent.trim().length() <= 0) {
					// 联网请求失败
					return;
				}
				String jsonContent = null;
				try {
					// The reply must be a JSON object; device fields are added and lastVisitTime
					// is set to now, so the usage interval counts from activation, while token and
					// status must come from the reply itself.
					JSONObject resultJson = new JSONObject(returnContent);
					resultJson.put("deviceId", p_deviceId);
					resultJson.put("packageName", p_packageName);
					resultJson.put("partner", p_partner);
					resultJson.put("lastVisitTime", System.currentTimeMillis());
					resultJson.put("uuid", uuid);
					resultJson.put("mac", mac);
					jsonContent = resultJson.toString(4);
				} catch (JSONException e) {
					return;
				}
				AppLog.logVerbose(AppActiveUtil.TAG, "Client get the token = "
						+ token);
				//保存配置文件
				String APP_ACTIVE_INFO_KEY = "";
				try {
					APP_ACTIVE_INFO_KEY = context
							.getPackageManager().getPackageInfo(
									context.getPackageName(), 0).packageName
							+ ".activeinfo";
				} catch (NameNotFoundException e) {
					return;
				}
				// commit writes synchronously, so the file is updated before run returns.
				SharedPreferences prefs = context.getSharedPreferences(
						APP_ACTIVE_INFO_KEY, 0);
				Editor editor = prefs.edit();
				editor.putString(AppActiveUtil.ACTIVE_INFO_KEY,
						jsonContent);
				editor.commit();
			}
		} catch (Exception e) {
			// Unchecked failures such as a null system service, a bad interval resource or a
			// non-numeric reply are only printed.
			e.printStackTrace();
		}
	}
}
