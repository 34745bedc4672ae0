package com.allavel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.allavel.AppResources;
import com.allavel.ksfamily.AppDataService;
import com.allavel.ksfamily.KsAppInfo;
import com.nd.android.smartupdate.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Self-update: the app family list (AppConfig.familyDataUrl) names the newest build of every app.
 * When it holds a higher version code for this package, the user is offered the update; the APK
 * is downloaded behind a progress dialog and handed to the installer.
 */
public class AppUpdater {
	static String logTag = "AppUpdater";

	/** The screen the update was offered on. */
	static Context context;

	/** Where the offered update comes from, and which app it is for (the 91 updater's source and key). */
	static String updateSource;
	static String updateKey;

	static long downloadThreadId = 0;
	static Map<Long, Boolean> downloadRunning = new HashMap<Long, Boolean>();

	/** The content of the progress dialog, and the dialog. */
	static View downloadActivity;
	static Dialog progressDialog;
	static int downloadMax;

	static UpdateManager updateManager;
	static boolean updateManagerInitialized = false;

	private static Handler handler;

	/** Looks for a newer build in the background and offers it on the activity. */
	public static void checkForUpdate(final Activity activity) {
		context = activity;
		final Handler ui = new Handler();
		new Thread("update check") {
			@Override
			public void run() {
				final KsAppInfo update = findUpdate(activity);
				if (update != null) {
					ui.post(new Runnable() {
						@Override
						public void run() {
							if (!activity.isFinishing()) {
								new UpdateDialogHolder(activity, update).show();
							}
						}
					});
				}
			}
		}.start();
	}

	/** The family entry of this package if its version code is above the installed one. */
	static KsAppInfo findUpdate(Context ctx) {
		List<KsAppInfo> apps = new AppDataService().fetchApps(AppConfig.familyDataUrl);
		if (apps == null) {
			return null;
		}
		int installed;
		try {
			installed = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		for (KsAppInfo app : apps) {
			if (ctx.getPackageName().equals(app.getId()) && app.getVersionCode() > installed) {
				updateSource = app.getDownloadUrl();
				updateKey = app.getId();
				return app;
			}
		}
		return null;
	}

	/** Downloads the APK behind a progress dialog that can cancel it. */
	static void downloadAPK(KsAppInfo apkInfo) {
		handler = new DownloadProgressHandler();
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.dialog_view, null);
		view.findViewById(AppResources.IdResources.download_pb).setVisibility(View.VISIBLE);
		downloadActivity = view;
		progressDialog = new AlertDialog.Builder(context).setTitle(apkInfo.getAppName()).setView(view)
				.setNegativeButton("取消", new DownloadCancelClickListener())
				.setOnKeyListener(new DownloadCancelKeyListener()).create();
		progressDialog.show();
		Thread thread = new ApkDownloadThread(apkInfo);
		downloadThreadId = thread.getId();
		thread.start();
	}

	/**
	 * Saves url to path, reporting 0 (start, downloadMax set), 1 (bytes so far) and 2 (done, the
	 * path). A cancelled download stops without a report.
	 */
	static void downloadApk(String url, String path, long threadId) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.connect();
		downloadMax = connection.getContentLength();
		if (downloadMax <= 0) {
			throw new IOException("no content length: " + url);
		}
		InputStream in = connection.getInputStream();
		FileOutputStream out;
		try {
			out = new FileOutputStream(path);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			sendMessage(0, Integer.valueOf(0));
			byte[] buf = new byte[4096];
			int total = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				if (!Boolean.TRUE.equals(downloadRunning.get(threadId))) {
					return;
				}
				out.write(buf, 0, n);
				total += n;
				sendMessage(1, Integer.valueOf(total));
			}
		} finally {
			out.close();
			in.close();
		}
		sendMessage(2, path);
	}

	static void sendMessage(int what, Object obj) {
		Message msg = Message.obtain(handler, what, obj);
		msg.sendToTarget();
	}

	/** Hands the APK to the package installer. */
	static void install(String path) {
		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
