/*
 * Describes one game download as a serializable object, with its URL, target file, sizes and
 * status, plus static helpers that restore a task from a saved properties file and check installed
 * packages. buildProperties writes a task's fields as properties and loadTask reads them back.
 * loadTask takes the status, path and downloaded size from what is on disk: a finished .apk or the
 * partial .tmp in the app's download folder. DownloadManager reads and updates the size and status
 * while a download runs.
 */
package com.allavel.gamedownload;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils3;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DownloadTask implements Serializable {
	private static String TAG = "DownloadTask";
	/**
	 * 任务ID
	 */
	private long taskId = 0;

	/**
	 * 任务包的地址
	 */
	private String filePath;

	/**
	 * 任务的名称
	 */
	private String gameName;

	/**
	 * 任务的下载链接
	 */
	private String downloadUrl;

	/**
	 * 任务的图片地址
	 */
	private String gamePic;

	/**
	 * 任务包的大小
	 */
	private long appSize;

	/**
	 * 下载的图片地址
	 */
	private String downloadedImagePath;

	/**
	 * 已下载文件的大小
	 */
	private long downloadedSize = 0;

	/**
	 * 当前下载状态
	 */
	private int status;
	
	/** 节点标记    */
	private String partner;

	/**
	 * 当前任务的通知管理
	 */
	private NotificationManager notificationManager = null;

	/**
	 * 当前任务的通知
	 */
	private Notification notification = null;
	
	/**
	 * APP包名称
	 */
	private String packageName;
	
    /**
     * Returns null for an empty file or on any exception, including a missing file. The keys must
     * match buildProperties, where "gamepic", "downloadurl" and "gameappsize" are also lower case;
     * the fallbacks passed are 0 or empty text.
     */
    public static DownloadTask loadTask(File file, Application application) {
		DownloadTask task = null;
		try {
			if (file.length() > 0) {
				Properties properties = new Properties();
				InputStream inStream = new FileInputStream(file);
				try {
					properties.load(inStream);
				} finally {
					inStream.close(); // 已经缓存到对象props中
				}
				// 初始化对象
				String sSavePath = new File(PreferenceUtil
						.getSystemDownloadDir()).getParent()
						+ application.getString(AppResources.StringResources.kuaishou_download_AppDir);
				// Built the same way as in DownloadManager.enqueueTask, so both use the same .apk
				// and .tmp names; the folder is created here when missing.
				File fSavePath = new File(sSavePath);
				if (!fSavePath.exists()) {
					fSavePath.mkdirs();
				}

				task = new DownloadTask();
				task.setTaskId(StringUtils3.toLongValue(properties
						.get("taskId"), 0l));
				task.setGameName(StringUtils3.orDefault(properties
						.get("gameName"), ""));
				task.setGamePic(StringUtils3.orDefault(properties
						.get("gamepic"), ""));
				task.setDownloadedImagePath(StringUtils3.orDefault(
						properties.get("downloadedImagePath"), ""));
				task.setDownloadUrl(StringUtils3.orDefault(properties
						.get("downloadurl"), ""));

				task.setPartner(StringUtils3.orDefault(properties
				        .get("partner"), ""));
				
				task.setAppSize(StringUtils3.toLongValue(properties
						.get("gameappsize"), 0));

				// 判断下载的文件是否存在
				String apkFileName = sSavePath + task.getGameName() + ".apk";
				File apkFile = new File(apkFileName);
				// An existing .apk takes priority: status 1 with its length as the downloaded
				// size, or 5 when the archive's package is already installed.
				if (apkFile.exists()) { // 判断是否存在apk文件
					task.setStatus(1);
					task.setDownloadedSize(apkFile.length());
					task.setFilePath(apkFileName);

					PackageManager pm = application.getPackageManager();
					PackageInfo pkg = pm.getPackageArchiveInfo(apkFileName,
							PackageManager.GET_ACTIVITIES);
					if (pkg != null) {
						String packageName = pkg.applicationInfo.packageName;
						task.setPackageName(packageName);
						
						if(isPackageInstalled(application,task.getPackageName())){
							task.setStatus(5);
						}
					}

				} else { // 存在临时文件
					// Otherwise the task gets status 3 and the .tmp path; if that file is also
					// absent its length is 0, so a later resume starts from the beginning.
					task.setStatus(3);

					String tmpFileName = sSavePath + task.getGameName()
							+ ".tmp";
					File oFile = new File(tmpFileName);

					task.setDownloadedSize(oFile.length());
					task.setFilePath(tmpFileName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			task = null;
		}
		return task;
	}
    
    /**
	 * 根据包名获散Launcher的Activity名称
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static String findLauncherActivity(Context context, String packageName) {
		// Returns the class name of the first launcher activity whose package matches, or null
		// when the package has none or is not installed.
		String strActivity = null;
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

		int count = list.size();
		for (int i = 0; i < count; i++) {
			ResolveInfo info = list.get(i);
			ActivityInfo ai = info.activityInfo;
			if (ai.packageName != null
					&& ai.packageName.equals(packageName)) {
				strActivity = ai.name;
				break;
			}
		}
		return strActivity;
	}
    
    /**
     * 检查包是否存在
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Application application, String packageName){
    	
    	// Scans the installed packages one by one; a null packageName never matches, so it returns
    	// false.
    	PackageManager pm2=application.getPackageManager();
		List<PackageInfo> packinfos=new ArrayList<PackageInfo>();
		packinfos=pm2.getInstalledPackages(0);
		boolean hasInstalled = false;
		for(int i=0;i<packinfos.size();i++){
			if((packinfos.get(i)).packageName.equals(packageName)){
				hasInstalled = true;
				break;
			}
		}
		return hasInstalled;
    }
	
	public long getAppSize() {
		return appSize;
	}

	/**
	 * Reads from the task argument, not from this object. Properties rejects null values, so
	 * gameName, downloadUrl, gamePic, downloadedImagePath and filePath must be set. partner is
	 * concatenated first, so a null partner is written as "null". downfilepath and status are
	 * written, but loadTask derives both from the files.
	 */
	public Properties buildProperties(DownloadTask task) {
		Properties p = new Properties();
		p.setProperty("gameName", task.getGameName()); // 游戏名称
		p.setProperty("downloadurl", task.getDownloadUrl());
		p.setProperty("taskId", task.getTaskId() + "");
		p.setProperty("gamepic", task.getGamePic());
		p.setProperty("downloadedImagePath", task.getDownloadedImagePath());
		p.setProperty("gameappsize", task.getAppSize() + "");
		p.setProperty("downfilepath", task.getFilePath());
		p.setProperty("status", task.getStatus() + "");
		
		p.setProperty("partner", task.getPartner() + "");

		AppLog.logVerbose(TAG, "写数据：" + task.getTaskId());
		return p;
	}

	/**
	 * Takes DownloadManager codes: 0 queued, 1 completed, 2 downloading, 3 paused, 5 installed.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * A value above 0 replaces the response's content length as the total in downloadFile.
	 */
	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public void setNotificationManager(NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGamePic(String gamePic) {
		this.gamePic = gamePic;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getGamePic() {
		return gamePic;
	}

	/**
	 * Updated by DownloadManager at each progress step and read back by createRecord as the resume
	 * point.
	 */
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setDownloadedImagePath(String downloadedImagePath) {
		this.downloadedImagePath = downloadedImagePath;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	/**
	 * Ends in .tmp while the download is unfinished; createRecord depends on that suffix.
	 */
	public String getFilePath() {
		return filePath;
	}

	public Notification getNotification() {
		return notification;
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	public String getDownloadedImagePath() {
		return downloadedImagePath;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public String getPartner() {
		return partner;
	}
}
