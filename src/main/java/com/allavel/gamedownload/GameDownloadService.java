package com.allavel.gamedownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.other.KSGameActivity;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the game (APK) download tasks of KSGameActivity. Each task is a "<taskId>.task" properties
 * file beside its ".tmp"/".apk" file in the games folder; DownloadManager runs the downloads, at
 * most two at once, and waiting tasks start when a slot frees.
 */
public class GameDownloadService extends Service implements DownloadManager.DownloadCallback {

	static String tag = "GameDownloadService";

	public static final int statusNone = 0;
	public static final int statusStarted = 1;
	public static int serviceStatus = statusNone;

	/** Notification of the running downloads; task notifications use (int) taskId % 10000. */
	static final int downloadingNotificationId = 1;

	public interface GameDownloadListener {
		/** A task was created (null: nothing to add, the wait is over). */
		void onLoad(DownloadTask task);

		/** The task's state changed; isFull ends the wait. */
		void onQueued(DownloadTask task, boolean isFull);

		/** The task's progress or state changed. */
		void onStarted(DownloadTask task);

		/** The task was deleted. */
		void onRemoved(DownloadTask task);
	}

	public class LocalBinder extends Binder {
		public GameDownloadService getService() {
			return GameDownloadService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	GameDownloadListener listener;

	/** Tasks by id; the task files are the record, so a cleared entry is read again from its file. */
	Map<String, WeakReference<DownloadTask>> tasks = new HashMap<String, WeakReference<DownloadTask>>();

	/** Names of the games whose task is being created. */
	List<String> taskKeys = new ArrayList<String>();

	Handler eventHandler;

	Handler toastHandler;

	Handler uiHandler;

	NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceUtil.initDownloadDir(this);
		eventHandler = new TaskMessageHandler(this);
		toastHandler = new ToastHandler(this);
		uiHandler = new Handler(Looper.getMainLooper());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		serviceStatus = statusNone;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		serviceStatus = statusNone;
		super.onDestroy();
	}

	public void setListener(GameDownloadListener listener) {
		this.listener = listener;
	}

	/** The games folder: beside the video download folder. */
	String getTaskDir() {
		File dir = new File(new File(PreferenceUtil.getSystemDownloadDir()).getParent()
				+ getString(AppResources.StringResources.kuaishou_download_AppDir));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	private File[] taskFiles() {
		File[] files = new File(getTaskDir()).listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.getName().endsWith(".task");
			}
		});
		if (files == null) {
			return new File[0];
		}
		// newest task first: ids are creation times
		Arrays.sort(files);
		List<File> list = Arrays.asList(files);
		java.util.Collections.reverse(list);
		return list.toArray(new File[0]);
	}

	/** Reads the saved tasks; the service is started afterwards. */
	public synchronized void loadTasks() {
		for (File f : taskFiles()) {
			DownloadTask task = DownloadTask.loadTask(f, getApplication());
			if (task != null && !tasks.containsKey(String.valueOf(task.getTaskId()))) {
				tasks.put(String.valueOf(task.getTaskId()), new WeakReference<DownloadTask>(task));
			}
		}
		serviceStatus = statusStarted;
	}

	/** All tasks, newest first. */
	public synchronized List<DownloadTask> getTasks() {
		List<DownloadTask> list = new ArrayList<DownloadTask>();
		for (File f : taskFiles()) {
			String id = f.getName().substring(0, f.getName().length() - ".task".length());
			WeakReference<DownloadTask> ref = tasks.get(id);
			DownloadTask task = ref == null ? null : ref.get();
			if (task == null) {
				task = DownloadTask.loadTask(f, getApplication());
				if (task == null) {
					continue;
				}
				tasks.put(id, new WeakReference<DownloadTask>(task));
			}
			list.add(task);
		}
		return list;
	}

	DownloadTask findTask(String taskId) {
		for (DownloadTask task : getTasks()) {
			if (String.valueOf(task.getTaskId()).equals(taskId)) {
				return task;
			}
		}
		return null;
	}

	boolean isOnWifi() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** A dialog of the service, shown above whatever is on screen. */
	private void showDialog(AlertDialog.Builder builder) {
		AlertDialog dialog = builder.create();
		if (!(listener instanceof Activity)) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}

	private AlertDialog.Builder dialogBuilder() {
		return new AlertDialog.Builder(listener instanceof Activity ? (Activity) listener : this);
	}

	/**
	 * A game link of the web page (kuaishou://...downloadapp@gameName=..|downloadurl=..|gamepic=..):
	 * off Wi-Fi the user confirms first, then the task is created.
	 */
	public void confirmStartTask(String url) {
		String key = url.substring(url.indexOf("downloadapp@"));
		if (isOnWifi()) {
			startTaskAsync(key);
		} else {
			showDialog(dialogBuilder().setTitle("提示").setMessage("当前不是WiFi网络，确定要下载吗？")
					.setPositiveButton("确定", new DeleteDialogListener(this, key))
					.setNegativeButton("取消", new CancelDialogListener(this)));
		}
	}

	/** Creates the task for a game link in the background. */
	public void startTaskAsync(String key) {
		new CreateTaskThread(this, key).start();
	}

	/** Continues a paused task; off Wi-Fi the user is told first. */
	public void startDownload(String taskId) {
		if (isOnWifi()) {
			resumeTask(taskId);
		} else {
			showDialog(dialogBuilder().setTitle("提示").setMessage("当前不是WiFi网络，将使用移动网络下载")
					.setPositiveButton("确定", new TaskDialogClickListener(this, taskId))
					.setNegativeButton("取消", new CancelDialogListener(this)));
		}
	}

	/** Checks the file on the server, then queues the task again (DownloadThread). */
	public void resumeTask(String taskId) {
		DownloadTask task = findTask(taskId);
		if (task != null) {
			new DownloadThread(this, task).start();
		}
	}

	/** Starts a waiting task, or leaves it waiting when two downloads run. */
	public void enqueueTask(DownloadTask task) {
		DownloadManager.getInstance().enqueueTask(task, this, getApplication(), false);
		showDownloadingNotification();
	}

	public void pauseTask(DownloadTask task) {
		DownloadManager.getInstance().pauseTask(this, task);
	}

	public void deleteTask(DownloadTask task) {
		DownloadManager.getInstance().deleteTask(this, task);
	}

	/** The size the server gives for the file, -1 if it gives none. */
	public long getContentLength(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("HEAD");
		con.setConnectTimeout(5000);
		try {
			if (con.getResponseCode() / 100 != 2) {
				return -1;
			}
			return con.getContentLength();
		} finally {
			con.disconnect();
		}
	}

	/** Writes the task file of a new task; its download goes to "<gameName>.tmp". */
	public boolean saveTaskFile(DownloadTask task) {
		String dir = getTaskDir();
		if (task.getFilePath() == null) {
			task.setFilePath(dir + task.getGameName() + ".tmp");
		}
		if (task.getDownloadedImagePath() == null) {
			task.setDownloadedImagePath(dir + task.getGameName() + ".png");
		}
		try {
			OutputStream out = new FileOutputStream(new File(dir, task.getTaskId() + ".task"));
			try {
				task.buildProperties(task).store(out, "");
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			AppLog.logWarn(tag, "cannot save task " + task.getGameName(), e);
			return false;
		}
	}

	public boolean hasTaskWithName(DownloadTask task) {
		for (DownloadTask t : getTasks()) {
			if (t.getGameName().equals(task.getGameName())) {
				return true;
			}
		}
		return false;
	}

	static int notificationId(DownloadTask task) {
		return (int) task.getTaskId() % 10000;
	}

	private PendingIntent gamesIntent() {
		return PendingIntent.getActivity(this, 0, new Intent(this, KSGameActivity.class), 0);
	}

	/** The service notification: how many games are downloading. */
	public void showDownloadingNotification() {
		int count = DownloadManager.getInstance().getActiveCount();
		if (count == 0) {
			notificationManager.cancel(downloadingNotificationId);
			return;
		}
		String text = count + "个游戏下载中";
		Notification notification = new Notification(getApplicationInfo().icon, text, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(this, getString(AppResources.StringResources.app_name), text, gamesIntent());
		notificationManager.notify(downloadingNotificationId, notification);
	}

	/** The task's own notification, with the game picture once it has loaded. */
	public void showWaitingNotification(DownloadTask task) {
		if (task == null) {
			return;
		}
		updateNotification(task, null, false);
		Bitmap icon = ImageLoader.getInstance().loadBitmapAsync(task.getGamePic(), new BitmapLoadCallback(this, task));
		if (icon != null) {
			updateNotification(task, icon, false);
		}
	}

	/**
	 * Shows the task's state in its notification; a finished one opens the installer. A picture
	 * given here is also kept as the task's image for the list.
	 */
	public void updateNotification(DownloadTask task, Bitmap icon, boolean finished) {
		String status;
		if (finished) {
			status = "下载完成，点击安装";
		} else if (task.getStatus() == DownloadManager.getInstance().statusDownloading) {
			status = "下载中";
		} else if (task.getStatus() == 0) {
			status = "等待下载";
		} else {
			status = "已暂停";
		}
		int progress = task.getAppSize() > 0 ? (int) (task.getDownloadedSize() * 100 / task.getAppSize()) : 0;
		Notification notification = new Notification(getApplicationInfo().icon, task.getGameName(), System.currentTimeMillis());
		RemoteViews view = new RemoteViews(getPackageName(), AppResources.LayoutResources.download_notification);
		view.setTextViewText(AppResources.IdResources.download_taskname, task.getGameName());
		view.setTextViewText(AppResources.IdResources.download_taskstatus, status);
		view.setProgressBar(AppResources.IdResources.download_pb, 100, finished ? 100 : progress, false);
		if (icon != null) {
			view.setImageViewBitmap(AppResources.IdResources.download_icon, icon);
			saveIcon(task, icon);
		}
		notification.contentView = view;
		if (finished) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(StringUtils2.replace(task.getFilePath(), ".tmp", ".apk"))),
					"application/vnd.android.package-archive");
			notification.contentIntent = PendingIntent.getActivity(this, notificationId(task), install, 0);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.contentIntent = gamesIntent();
		}
		notificationManager.notify(notificationId(task), notification);
	}

	private void saveIcon(DownloadTask task, Bitmap icon) {
		File file = new File(task.getDownloadedImagePath());
		if (!file.exists()) {
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					icon.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				AppLog.logWarn(tag, "cannot keep icon of " + task.getGameName(), e);
			}
		}
	}

	/** Starts the oldest waiting task when fewer than two run. */
	private void startWaitingTask() {
		List<DownloadTask> all = getTasks();
		for (int i = all.size() - 1; i >= 0 && DownloadManager.getInstance().getActiveCount() < 2; i--) {
			if (all.get(i).getStatus() == 0) {
				DownloadManager.getInstance().enqueueTask(all.get(i), this, getApplication(), true);
			}
		}
		showDownloadingNotification();
	}

	private void notifyListener(final DownloadTask task, final boolean removed) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					if (removed) {
						listener.onRemoved(task);
					} else {
						listener.onStarted(task);
					}
				}
			}
		});
	}

	// DownloadManager.DownloadCallback: called from the download threads and the UI thread

	@Override
	public void onFinished(DownloadTask task) {
		notifyListener(task, false);
		int status = task.getStatus();
		if (status == DownloadManager.getInstance().statusCompleted || status == DownloadManager.getInstance().statusReady) {
			updateNotification(task, null, true);
			startWaitingTask();
		} else if (status == DownloadManager.getInstance().statusPaused) {
			updateNotification(task, null, false);
			startWaitingTask();
		}
	}

	@Override
	public void onProgress(DownloadTask task) {
		notifyListener(task, false);
		updateNotification(task, null, false);
	}

	@Override
	public void onPaused(DownloadTask task) {
		notifyListener(task, false);
		updateNotification(task, null, false);
		toastHandler.obtainMessage(0, getString(AppResources.StringResources.setting_download_wifi_alert)).sendToTarget();
		showDownloadingNotification();
	}

	@Override
	public void onDeleted(DownloadTask task) {
		new File(getTaskDir(), task.getTaskId() + ".task").delete();
		new File(task.getFilePath()).delete();
		new File(StringUtils2.replace(task.getFilePath(), ".tmp", ".apk")).delete();
		new File(task.getDownloadedImagePath()).delete();
		synchronized (this) {
			tasks.remove(String.valueOf(task.getTaskId()));
		}
		notificationManager.cancel(notificationId(task));
		notifyListener(task, true);
		startWaitingTask();
	}

	/** Remembers which download installs a package: "taskId|partner" under the package name. */
	public static void savePackageEntry(Activity activity, String packageName, long taskId, String partner) {
		if (packageName != null) {
			PreferenceUtil.putStringPref(activity, activity.getString(AppResources.StringResources.installprefer),
					packageName, taskId + "|" + partner);
		}
	}

	/** The saved entry of a package as {packageName: "taskId|partner"}, or null. */
	public static Map<String, String> findPackageEntry(Context context, String packageName) {
		Map<String, String> entries = PreferenceUtil.getAllPrefs(context, context.getString(AppResources.StringResources.installprefer));
		if (entries == null || !entries.containsKey(packageName)) {
			return null;
		}
		Map<String, String> entry = new HashMap<String, String>();
		entry.put(packageName, entries.get(packageName));
		return entry;
	}
}
