/*
 * Static helpers over SharedPreferences, covering both named private files and the default
 * preferences, plus the logic that picks download directories. initDownloadDir and setRootDir
 * store a root under ks_root_dir and publish root plus the download-dir resource as a JVM system
 * property. setDownloadRootDir publishes a separate media-file property. getSystemDownloadDir and
 * getDownloadRootDir read those properties back, so they return null in a process where the
 * setters have not run; isDownloadDirWritable relies on both. Every write uses commit, which is
 * synchronous.
 */
package com.allavel.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.allavel.AppResources.StringResources;

import java.io.File;
import java.util.Map;

public class PreferenceUtil {

	private static String TAG = "PreferenceSetting";

	/**
	 * Hold the last values published to the two system properties.
	 */
	private static String downloadRootDir = null;

	private static String mediaFileDir = null;
	
	/**
	 * In these helpers, key names the preferences file and propertyName the entry inside it.
	 */
	public static int getIntPref(Application app, String key, String propertyName, int defValue) {
		SharedPreferences prefs = app.getSharedPreferences(key, Application.MODE_PRIVATE);
		return prefs.getInt(propertyName, defValue);
	}
	
	public static long getLongPref(Application app, String key, String propertyName, long defValue) {
		SharedPreferences prefs = app.getSharedPreferences(key, Application.MODE_PRIVATE);
		return prefs.getLong(propertyName, defValue);
	}
	
	/**
	 * Entry in the default preferences that caches the chosen storage root across launches.
	 */
	private static String ROOT_DIR_KEY = "ks_root_dir";

	/**
	 * 获取系统环境变量中的用户设置的下载根目录
	 * @return
	 */
	public static String getSystemDownloadDir() {
		AppLog.logVerbose(TAG, "System.getProperty(kuaishou.downloadDir) = " + System.getProperty("kuaishou.downloadDir"));
		// Set only by initDownloadDir or setRootDir; null before either runs in this process.
		return System.getProperty("kuaishou.downloadDir");
	}

	public static String getStringPref(Application app, String key,
			String propertyName) {
		SharedPreferences prefs = app.getSharedPreferences(key, Application.MODE_PRIVATE);
		// Returns null when the entry is absent.
		return prefs.getString(propertyName, null);
	}
		
	public static String getStringPref(Context context, String key,
			String propertyName) {
		SharedPreferences prefs = context.getSharedPreferences(key, Application.MODE_PRIVATE);
		return prefs.getString(propertyName, null);
	}

	public static void putStringPref(Application app, String key,
			String propertyName, String propertyValue) {
		SharedPreferences prefs = app.getSharedPreferences(
				key, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(propertyName, propertyValue);
		editor.commit();
	}
	
	public static void saveContinuePlay(Application app, boolean isContinueplay){
		// Writes the same file and key that isContinuePlay reads, both named by string resources.
		SharedPreferences settings = app.getSharedPreferences(app.getString(StringResources.video_progress_settings), 0);
		Editor editor = settings.edit();
		editor.putBoolean(app.getString(StringResources.continuePlay_key), isContinueplay);
		editor.commit();
	}
	
	/**
	 * A partner resource equal to one fixed value always uses the app-private "task" directory.
	 * Otherwise the first call probes external storage if it is mounted, then /mnt/flash, and
	 * caches the result; later calls reuse the cached root. The published value is root plus the
	 * download-dir resource.
	 */
	public static void initDownloadDir(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String kuaishou_downloadDir;
		String ks_rootdir = null;
		
		// This branch stores, publishes and returns; an exception falls through to the generic
		// logic below.
		if("tcltv".equals(context.getString(StringResources.partner))){
			try {
				File downloadroot = context.getDir("task", Context.MODE_PRIVATE);
				if(downloadroot != null){
					ks_rootdir = downloadroot.getAbsolutePath();
				}else{
					ks_rootdir = null;
				}
				Editor editor = prefs.edit();
				editor.putString(ROOT_DIR_KEY, ks_rootdir);
				editor.commit();
				kuaishou_downloadDir = ks_rootdir + context.getString(StringResources.kuaishou_downloadDir);
				System.setProperty("kuaishou.downloadDir", kuaishou_downloadDir);
				downloadRootDir = kuaishou_downloadDir;
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
				
		// A missing or empty cached root triggers probing.
		if (prefs.getString(ROOT_DIR_KEY, "").equals("")) {
			long freeSize = 0;
			
			if (freeSize > 0) {
			} else {
				try {
					if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						// 外置SD卡
						AppLog.logVerbose(TAG, "Environment.getExternalStorageState() = " + Environment.getExternalStorageState());
						ks_rootdir = Environment
								.getExternalStorageDirectory().toString();
					} else {
						// 内置SD卡
						File flashMemoryRoot = new File(
								"/mnt/flash");
						// StatFs throws on a missing path, which leaves ks_rootdir null; putString
						// with null removes the entry, so the next call probes again.
						StatFs sf = new StatFs(
								flashMemoryRoot.getPath());
						long blockCount = sf.getBlockCount();
						AppLog.logVerbose(TAG, "/mnt/flash blockCount = " + blockCount);
						if (blockCount > 0) {
							ks_rootdir = "/mnt/flash";
						}
					}
				} catch (Exception e) {
				}
			}

			Editor editor = prefs.edit();
			editor.putString(ROOT_DIR_KEY, ks_rootdir);
			editor.commit();
		} else {
			// A cached root is reused without checking that it still exists.
			ks_rootdir = prefs.getString(ROOT_DIR_KEY, "");
			AppLog.logVerbose(TAG, "KS_ROOT_DIR = " + ks_rootdir);
		}
		
		kuaishou_downloadDir = ks_rootdir + context.getString(StringResources.kuaishou_downloadDir);
		System.setProperty("kuaishou.downloadDir", kuaishou_downloadDir);
		downloadRootDir = kuaishou_downloadDir;
	}

	/**
	 * 设置下载根目录
	 * @param context
	 */
	public static void setRootDir(Context context, String downloadPath) {
		// Overwrites the cached root with no validation and publishes it in the same format as
		// initDownloadDir.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String kuaishou_downloadDir;

		Editor editor = prefs.edit();
		editor.putString(ROOT_DIR_KEY, downloadPath);
		editor.commit();
		kuaishou_downloadDir = downloadPath + context.getString(StringResources.kuaishou_downloadDir);
		System.setProperty("kuaishou.downloadDir", kuaishou_downloadDir);
		downloadRootDir = kuaishou_downloadDir;
	}
	
	public static void putStringPref(Context context, String key,
			String propertyName, String propertyValue) {
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(propertyName, propertyValue);
		editor.commit();
	}
	
	public static void putDefaultBooleanPref(Context context, String propertyName,
			boolean propertyValue) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(propertyName, propertyValue);
		editor.commit();
	}
	
	public static boolean isContinuePlay(Application app) {
		SharedPreferences prefs = app
				.getSharedPreferences(app.getString(StringResources.video_progress_settings), Context.MODE_PRIVATE);
		return prefs.getBoolean(app.getString(StringResources.continuePlay_key), false);
	}
	
	public static boolean getBooleanPref(Application app, String key,
			String propertyName, boolean defValue) {
		SharedPreferences prefs = 
			app.getSharedPreferences(key, Application.MODE_PRIVATE);
		return prefs.getBoolean(propertyName, defValue);
	}

	/**
	 * Reads the media-file property set by setDownloadRootDir, not the property behind
	 * getSystemDownloadDir.
	 */
	public static String getDownloadRootDir() {
		String mediaFileDir = System.getProperty("kuaishou.downloadDir.mediaFileDir");
		AppLog.logVerbose(TAG, "get downloadRootDir = " + mediaFileDir);
		return System.getProperty("kuaishou.downloadDir.mediaFileDir");
	}

	public static void removePref(Application app, String key, String propertyName) {
		SharedPreferences prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.remove(propertyName);
		editor.commit();
	}

	public static void putIntPref(Application app, String key,
			String propertyName, int propertyValue) {
		SharedPreferences prefs = app.getSharedPreferences(key, Application.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(propertyName, propertyValue);
		editor.commit();
	}
	
	public static void putLongPref(Application app, String key,
			String propertyName, long propertyValue) {
		SharedPreferences prefs = app.getSharedPreferences(key, Application.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong(propertyName, propertyValue);
		editor.commit();
	}

	public static void putBooleanPref(Application app, String key,
			String propertyName, boolean propertyValue) {
		SharedPreferences prefs = app.getSharedPreferences(key, Application.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(propertyName, propertyValue);
		editor.commit();
	}

	/**
	 * A null argument falls back to the user setting, whose default is the external storage
	 * directory when mounted and "/mnt/" otherwise. With a download-dir suffix S, "/sdcard"
	 * becomes "/sdcard/", then loses that last slash and gains S, giving "/sdcard" + S; a path
	 * already ending in S is kept as is.
	 */
	public static void setDownloadRootDir(Context context, String downloadRootDir) {
		if(downloadRootDir == null){
			String defaultSDpath = "/mnt/";
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				defaultSDpath = Environment
						.getExternalStorageDirectory().toString();
			}
			downloadRootDir = PreferenceManager.getDefaultSharedPreferences(context).getString(
					context.getString(StringResources.setting_download_dir_key),
					defaultSDpath);
		}
		// The trailing slash added here lets a path ending in S without its slash still pass the
		// check below.
		if (!downloadRootDir.endsWith("/")) {
			downloadRootDir += "/";
		}
		if (!downloadRootDir.endsWith(context.getString(StringResources.kuaishou_downloadDir))) {
			if (downloadRootDir.endsWith("/")) {
				downloadRootDir = downloadRootDir.substring(0, downloadRootDir
						.lastIndexOf("/"));
			}
			downloadRootDir += context.getString(StringResources.kuaishou_downloadDir);
		}
		System.setProperty("kuaishou.downloadDir.mediaFileDir", downloadRootDir);
		mediaFileDir = downloadRootDir;
		AppLog.logVerbose(TAG, "set downloadRootDir = " + downloadRootDir);
	}
	
	public static void removeDefaultPref(Context context, String key, String propertyName) {
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.remove(propertyName);
		editor.commit();
	}
	
	public static boolean isAutoResume(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(StringResources.setting_download_autoResume_key), false);
	}
	
	public static boolean getDefaultBooleanPref(Context context, String propertyName, boolean defValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(propertyName, defValue);
	}
	
	public static String getServiceEntrance(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(
				context.getString(StringResources.setting_service_entrance_key),
				ServiceConfig.defaultHost);
	}
	
	/**
	 * The cast is unchecked: a non-String value in the file fails with ClassCastException only
	 * when read as a String.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> getAllPrefs(Context context, String key){
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		return (Map<String, String>)prefs.getAll(); 
	}
	
	public static void putDefaultStringPref(Context context, String propertyName, String propertyValue){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putString(propertyName, propertyValue);
		editor.commit();
	}
	
	/**
	 * 下载目录自动搜寻之后是否外置存储卡可写
	 * @return
	 */
	public static boolean isDownloadDirWritable(){
		// True only when both directory properties are set and both directories report canWrite;
		// the media directory is created first if missing.
		boolean isWritable = false;
		
		String systemConfigDownloadDir = getSystemDownloadDir();
		String mediaFileDir = getDownloadRootDir();
	
		// A null or blank property means the directories were never published, so the answer is
		// false.
		if(null == systemConfigDownloadDir || systemConfigDownloadDir.trim().length() <= 0
			|| null == mediaFileDir || systemConfigDownloadDir.trim().length() <= 0) return isWritable;
		
		File target_apk_download_path = new File(systemConfigDownloadDir);
		File target_filepath = new File(mediaFileDir);
		
		try {
			// mkdirs reports failure by returning false, not by throwing, so a directory that
			// cannot be created shows up in the canWrite test.
			if (!target_filepath.exists()) {
                target_filepath.mkdirs();
            }
		} catch (Exception e) {
			// 创建目录出错时返回false
			return isWritable;
		}
		
		if(target_apk_download_path.canWrite() 
				&&target_filepath.canWrite()){
			isWritable = true;
		}
		return isWritable;
	}
	
	public static String getSystemConfigPriority(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(context.getString(StringResources.setting_systemconfig_priority_key), "0");
	}
	
	public static String getDefaultStringPref(Context context, String propertyName, String defValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(propertyName, defValue);
	}
	
	public static boolean hasDefaultPref(Context context, String propertyName){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.contains(propertyName);
	}
	
	/**
	 * Stored as a string, as list preferences are, and parsed with StringUtils3.toInt; a missing
	 * or unparsable value gives 2.
	 */
	public static int getActiveTaskLimit(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return StringUtils3.toInt(
				prefs.getString(
						context.getString(StringResources.setting_download_activetask_key), "2"
				), 2);
	}
	
	/**
	 * The download_by_wifi_only resource only sets the default: with the resource "true" and no
	 * user setting the result is true, with "false" it is false, and a saved user choice wins
	 * either way.
	 */
	public static boolean isDownloadWifiOnly(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if(context.getString(StringResources.download_by_wifi_only).equals("true"))
			return prefs.getBoolean(context.getString(StringResources.setting_download_wifi_key), true);
		else
			return prefs.getBoolean(context.getString(StringResources.setting_download_wifi_key), false);
	}
	
	public static boolean isFullscreen(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(StringResources.video_progress_settings), Context.MODE_PRIVATE);
		return prefs.getBoolean(context.getString(StringResources.video_fullscreen_attr), false);
	}
	
	public static boolean isThirdPartyPlayer(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(StringResources.setting_thirdparty_videoplayer_key), false);
	}
	
	/**
	 * Notices are on unless the user turned them off.
	 */
	public static boolean isFavoriteNotice(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(
				context.getString(StringResources.setting_favorite_notice_key), true);
	}
	
	public static boolean isLowBitrateMode(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(StringResources.setting_lowbitrate_model_key), false);
	}
	
	public static String getCloudShareMachineCode(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(context.getString(StringResources.setting_cloudshare_machinecode_key), "");
	}
	
	/**
	 * 获取缓冲大小
	 * @return
	 */
	public static int getBufferSize(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return StringUtils3.toInt(prefs.getString(
				context.getString(StringResources.setting_softvideoplayer_buffersize_key),
				"0"), 0);
	}
}
