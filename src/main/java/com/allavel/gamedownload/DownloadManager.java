/*
 * Runs game downloads on background threads and reports their progress through callbacks, starting
 * a new thread only while fewer than two are registered. Its state lives in four concurrent maps
 * keyed by the task id as a string: threads, callbacks, active tasks and pending pause or delete
 * requests. enqueueTask registers a task and starts a RetryDownloadThread, whose saveTask builds a
 * record from the task's .tmp path; downloadFile then streams the body into that file, resuming
 * with a Range header. Each step goes through handleMessage, which sets the task status, calls the
 * matching callback and clears the map entries when a download ends.
 */
package com.allavel.gamedownload;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
	private Map<String, DownloadThread> runningThreads = new ConcurrentHashMap<String, DownloadManager.DownloadThread>();
	private Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<String, DownloadCallback>();
	String tag = "AsyncAppLoader";

	private static DownloadManager instance = null;
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	protected DownloadManager() {
	}

	/**
	 * handleMessage reads message codes with their own meanings: 1 completed, 2 failed after
	 * retries, 3 progress, 4 manual pause, 5 delete, 6 paused because Wi-Fi is required. Both
	 * statusInstalled and statusReady are 5, and downloadFile sends statusPaused (3) to report
	 * progress.
	 */
	final int statusInstalled = 5;// 已经安装
	public final int statusFailed = 6;// 下载失败
	public final int statusReady = 5;// 已安装
	public final int statusCancelled = 4; // 取消状态
	public final int statusPaused = 3; // 暂停状态
	public final int statusDownloading = 2; // 下载中
	public final int statusCompleted = 1; // 下载完成

	/**
	 * Returns true when it reached an end state or reported at least one progress step; false only
	 * when the stream ended short with no new percent step, which makes RetryDownloadThread try
	 * again. Exceptions from connecting or reading pass to the caller.
	 */
	private boolean downloadFile(DownloadRecord record, boolean resume,
			DownloadThread thread, Application application) throws Exception {
		boolean gotData = false;

		URL url = new URL(record.url);
		URLConnection con = url.openConnection();
		con.setRequestProperty("Accept", "*/*");
		con.setRequestProperty("Accept-Language", "zh-cn");
		con.setConnectTimeout(5000);
		 
		DownloadTask task = activeTasks.get(record.taskKey);
		
		long offset = -1;
		// Resumes one byte early: with 1000 bytes stored, offset is 999, the header asks for
		// bytes=999- and the file pointer moves to 999, so the last stored byte is fetched again
		// and overwritten.
		if (record.downloadedBytes > 0 && resume) {
			offset = record.downloadedBytes - 1;
			con.setRequestProperty("Range", "bytes=" + offset + "-");
			AppLog.logVerbose(tag, "Range: " + (record.downloadedBytes - 1) + "-");
		}
		con.connect();		
		
		long contentLength = 0;
		if(task != null && task.getAppSize() > 0)
			contentLength =  task.getAppSize();
		else 
			contentLength = con.getContentLength();
		
		AppLog.logVerbose(tag, record.filePath + " Content type is "
				+ con.getContentType());
		AppLog.logVerbose(tag, "Content length is " + contentLength);
		File file = new File(record.filePath);
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		if (offset > 0) {
			out.seek(offset);
		}

		InputStream is = null;

		try {
			is = con.getInputStream();
		} catch (FileNotFoundException e) {
			// A full download passes the error on; a failed ranged request starts over from byte 0
			// and reports true whatever that second pass returns.
			if (offset < 0) {
				throw e;
			} else {
				AppLog.logVerbose(tag, "break-point retransmission fails"
						+ record.filePath + ", trying to re-download.");
				downloadFile(record, false, thread, application);
				return true;
			}
		}

		if (null == is) {
			throw new IOException("stream is null");
		}

		byte[] buf = new byte[2048];
		// A ranged request counts on from the size stored on the task, not from offset. A full
		// download counts from zero.
		long m = offset < 0 ? 0 : task.getDownloadedSize();
		
		long currentProgress = 0, lastProgress = 0;
		int n = -1;
		AppLog.logVerbose(tag, "Started reading bytes for " + file.getAbsolutePath());
		
		Message message = Message.obtain();
		
		while (((n = is.read(buf)) >= 0) || m < contentLength) {
			out.write(buf, 0, n);
			m += n;

			// 取当前进度
			currentProgress = (long) ((100 * m) / contentLength);
			// Callbacks fire only when the whole-number percent rises: with contentLength
			// 2,000,000, the first report comes once m reaches 20,000 bytes (1%), not on every
			// 2048-byte chunk.
			if (currentProgress > lastProgress) {
				lastProgress = currentProgress;
				// 如果仅wifi下载，而当前网络连接不是wifi网络时，暂停下载
				if (PreferenceUtil.isDownloadWifiOnly(application)) {
					ConnectivityManager conManager = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
					if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
						message.what = statusFailed;
						handleMessage(message, String.valueOf(task.getTaskId()), task, application);
						gotData = true;
						break;//直接跳出循环；
					}
				}
				// The stored size is updated before the progress message, so the callback, and a
				// later resume through createRecord, see the new byte count.
				task.setDownloadedSize(m);
				message.what = statusPaused;
				handleMessage(message, String.valueOf(task.getTaskId()), task, application);
				gotData = true;
			}
			
			//本服务线程中，没记录该任务就中加入到列表中
			if(runningThreads != null && !runningThreads.containsKey(String.valueOf(task.getTaskId()))) {
				runningThreads.put(String.valueOf(task.getTaskId()), thread);
			}
			
			//检查是否需要停止
			if (thread.isStopRequested()) {
				break;
			}
		}
		try {
			out.close();
			is.close();
		} catch (IOException e) {
			AppLog.logError(tag, "error: " + e.getMessage(), e);
		}

		// 检查线程是否被请求停止，如果是手动停止的，则提示相关删除/暂停状态
		if (thread.isStopRequested()) {
			// 只有用户删除该任务时，才会人为去改变该值，为delete
			if ("delete".equals(pendingActions.get(record.taskKey)))
				message.what = 5; // 删除
			else
				message.what = 4; // 暂停
			handleMessage(message, String.valueOf(task.getTaskId()), task, application);
			return true;
		}

		// 下载失败
		if (!thread.isStopRequested() && m < contentLength) {
			return gotData;
		} else{// 下载成功
			message.what = statusCompleted;
			message.obj = record;
			handleMessage(message, String.valueOf(task.getTaskId()), task, application);
			return true;
		}
	}

	/**
	 * Builds a record from the task and downloads it with resume on. A task whose path does not
	 * end in .tmp is treated as done: its callback gets onFinished and its thread, task and
	 * callback entries are removed.
	 */
	boolean saveTask(DownloadTask task, DownloadThread thread,
			Application application) throws Exception {
		boolean gotData = false;
		AppLog.logVerbose(tag, "saving " + task.getGameName());
		
		DownloadRecord r = createRecord(task);

		if (r != null) {
			// 磁盘上有下载记录
			// 尝试断点续传
			gotData = downloadFile(r, true, thread, application);
		} else {
			//磁盘上无下载记录
			DownloadCallback callback = callbacks.get(String.valueOf(task.getTaskId()));
			callback.onFinished(task);
			runningThreads.remove(String.valueOf(task.getTaskId()));
			activeTasks.remove(String.valueOf(task.getTaskId()));
			callbacks.remove(String.valueOf(task.getTaskId()));
			gotData = true;
		}
		return gotData;
	}

	public class DownloadRecord {
		private String taskKey = null;
		public String url = null;
		public String filePath = null;
		public long downloadedBytes = 0;
		public int priority = 1;
		public String label = null;
	}

	public class DownloadThread extends Thread {
		/**
		 * volatile so that the download loop sees a stop set from another thread; requestStop does
		 * not interrupt a blocked read, so the stop takes effect after the current read returns.
		 */
		private volatile boolean stopRequested = false;

		public DownloadThread(String t) {
			super(t);
			stopRequested = false;
		}

		public void requestStop() {
			stopRequested = true;
		}

		public boolean isStopRequested() {
			return stopRequested;
		}
	}

	/**
	 * onFinished also carries the status changes from enqueueTask, pauseTask, saveTask and the
	 * error paths; onProgress follows code 3, onPaused code 6, and onDeleted code 5 or deleteTask.
	 */
	public interface DownloadCallback {
		public void onFinished(DownloadTask task);// 完成回调方法

		public void onProgress(DownloadTask task);// 进度回调方法

		public void onPaused(DownloadTask task);// 暂停回调方法
		
		public void onDeleted(DownloadTask task);// 删除回调方法
	}
	        
	private Map<String, DownloadTask> activeTasks = new ConcurrentHashMap<String, DownloadTask>(); // 正在下载列表
	private Map<String, String> pendingActions = new ConcurrentHashMap<String, String>();
	
	public DownloadRecord createRecord(DownloadTask task) {
		DownloadRecord r = null;
		// Only .tmp paths yield a record: "Game.tmp" gives one holding the task's URL and
		// downloaded size, while "Game.apk" or a null path gives null.
		if (task != null && task.getFilePath()!=null &&task.getFilePath().endsWith(".tmp")) {
			r = new DownloadRecord();
			r.filePath = task.getFilePath();
			r.downloadedBytes = task.getDownloadedSize();
			r.url = task.getDownloadUrl();
			r.taskKey = task.getTaskId()+"";
		}
		return r;
	}

	public void handleMessage(final Message msg, final String taskId,final DownloadTask _task,final Application application) {

		// Messages for an id with no registered callback are dropped, including late messages for
		// a task that has already ended.
		DownloadCallback downloadCallback = callbacks.get(String.valueOf(taskId));
		if (downloadCallback == null) {
			AppLog.logVerbose(tag,taskId + " callback is null");
			return;

		}
		try {
			switch (msg.what) {
			case 1:// 完成
				DownloadRecord record = (DownloadRecord) msg.obj;
				File file = new File(record.filePath);
				String tmpPath = record.filePath;
				// String.replace changes every ".tmp" in the path, not only the ending. The task's
				// own path still ends in .tmp, so the .apk path is derived again below to read the
				// package name.
				file.renameTo(new File(tmpPath.replace(".tmp", ".apk")));
				
				_task.setStatus(statusCompleted);
				
				String filePath2 = StringUtils2.replace(_task.getFilePath(),".tmp", ".apk");
				PackageManager pm = application.getPackageManager();
				
				PackageInfo pkg = pm.getPackageArchiveInfo(filePath2,PackageManager.GET_ACTIVITIES);
				if (pkg != null) {
					String packageName = pkg.applicationInfo.packageName;
					_task.setPackageName(packageName);
					
					if(DownloadTask.isPackageInstalled(application, _task.getPackageName())){
						_task.setStatus(statusInstalled);
					}
				}

				runningThreads.remove(String.valueOf(taskId));
				downloadCallback.onFinished(_task);
				activeTasks.remove(String.valueOf(taskId));
				callbacks.remove(String.valueOf(taskId));

				break;
			case 2:// 下载异常--去掉自动重新下载
				AppLog.logVerbose(tag, "下载出错了:" + _task.getTaskId());
				_task.setStatus(statusPaused);
				// The stored size is reset to the real file length so a later resume starts from
				// what is on disk; unlike the other ending cases, this one keeps the callback
				// entry.
				File apkFile = new File(_task.getFilePath());
				_task.setDownloadedSize(apkFile.length());
				AppLog.logVerbose(tag, "下载出错了:" + _task.getTaskId());
				downloadCallback.onFinished(_task);
				activeTasks.remove(String.valueOf(taskId));
				runningThreads.remove(String.valueOf(taskId));
				
				Toast.makeText(application, "下载失败", Toast.LENGTH_LONG).show();

				break;

			case 3: // 下载中
				_task.setStatus(statusDownloading);
				downloadCallback.onProgress(_task);
				break;

			case statusCancelled: // 任务被手动停止，置为暂停状态
				_task.setStatus(statusPaused);
				downloadCallback.onFinished(_task);
				activeTasks.remove(String.valueOf(taskId));
				callbacks.remove(String.valueOf(taskId));
				runningThreads.remove(String.valueOf(taskId));
				
				break;
				
			case statusInstalled: // 任务删除
				activeTasks.remove(String.valueOf(taskId));
				callbacks.remove(String.valueOf(taskId));
				runningThreads.remove(String.valueOf(taskId));
				
				_task.setStatus(statusPaused);
				downloadCallback.onDeleted(_task);

				break;
				
			case 6: // 仅wifi下载而当前网络不是wifi时，暂停下载
				_task.setStatus(statusPaused);
				downloadCallback.onPaused(_task);
				activeTasks.remove(String.valueOf(taskId));
				callbacks.remove(String.valueOf(taskId));
				runningThreads.remove(String.valueOf(taskId));
				break;
			}

		} catch (Exception e) {
			// An exception in any case still ends the task for callers: onFinished is tried and
			// the task and thread entries are removed, with failures here ignored.
			try {
                downloadCallback.onFinished(_task);
                activeTasks.remove(String.valueOf(taskId));
                runningThreads.remove(String.valueOf(taskId));
			} catch (Exception ex) {
				//do nothing
			}
			AppLog.logVerbose(tag, taskId + "callback is error" + e.getMessage());
		}
	}

	/**
	 * 暂停
	 * 
	 * @param callback
	 * @param task
	 */
	public void pauseTask(DownloadCallback callback, DownloadTask task) {
		// Removing the entry at once frees a slot for enqueueTask before the thread has actually
		// stopped; the status and onFinished are applied even when no thread was registered.
		if (runningThreads.containsKey(String.valueOf(task.getTaskId()))) {
			pendingActions.put(String.valueOf(task.getTaskId()), "pause");
			DownloadThread thread = runningThreads.get(String.valueOf(task.getTaskId()));
			thread.requestStop();
			runningThreads.remove(String.valueOf(task.getTaskId()));
		}
		task.setStatus(statusPaused);
		callback.onFinished(task);
	}

	public void startTask(DownloadTask task, DownloadCallback callback, Application application) {
		enqueueTask(task, callback, application, false);
	}

	public void enqueueTask(DownloadTask task, DownloadCallback callback, Application application, boolean toRestart) {
		// A task whose registered thread still runs is left as it is. At most two threads run at
		// once. Extra tasks get status 0 and are not started here. A toast is shown unless
		// toRestart is set.
		DownloadThread running = runningThreads.get(String.valueOf(task.getTaskId()));
		if (running != null && running.isAlive()) {
			return;
		}
		if (runningThreads.size() < 2) {
			// Registration happens when either map lacks the id. After that, a new thread is
			// started and replaces any ended thread's entry for the id.
			if (!runningThreads.containsKey(String.valueOf(task.getTaskId())) || !activeTasks.containsKey(String.valueOf(task.getTaskId()))) {
				try {
					// 增加时判断是否已经存在，如果存在时，更新此临时文件的大小
					String dirPath = PreferenceUtil.getSystemDownloadDir();
					File fDownloadDir = new File(dirPath);
					// The path scheme matches DownloadTask.loadTask: the system download dir's
					// parent plus the app folder string, then the game name and ".tmp". A missing
					// file has length 0, so the download starts from byte 0.
					String sDownloadSdcardDir = fDownloadDir.getParent() + application.getString(AppResources.StringResources.kuaishou_download_AppDir);
					File fDownloadSdcardDir = new File(sDownloadSdcardDir);
					if (!fDownloadSdcardDir.exists())
						fDownloadSdcardDir.mkdirs();

					// 判断下载的文件是否还存在
					String path = sDownloadSdcardDir + task.getGameName() + ".tmp";
					File file = new File(path);
					task.setDownloadedSize(file.length());
					
				} catch (Exception e) {
				}
				activeTasks.put(String.valueOf(task.getTaskId()), task);
				task.setStatus(statusDownloading);
				callback.onFinished(task);
				// 加入到回调之中
				callbacks.put(String.valueOf(task.getTaskId()), callback);
			}

			DownloadThread thread = new RetryDownloadThread(this, String.valueOf(task.getTaskId()), task, application);

			runningThreads.put(String.valueOf(task.getTaskId()), thread);
				
			thread.start();
		} else {
			task.setStatus(0); //加入到下载队列之中
			callback.onFinished(task);
			if (!toRestart) {
				Toast.makeText(application, task.getGameName() + "放入下载队列", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 当前活动任务数量
	 */
	public int getActiveCount() {
		return runningThreads.size();
	}

	public void deleteTask(DownloadCallback callback, DownloadTask task) {
		// For a running task, onDeleted arrives later through code 5 once the thread stops;
		// otherwise the task is dropped and onDeleted is called at once.
		if (runningThreads.containsKey(String.valueOf(task.getTaskId()))) {
			pendingActions.put(String.valueOf(task.getTaskId()), "delete");
			DownloadThread thread = runningThreads.get(String.valueOf(task.getTaskId()));
			thread.requestStop();
			runningThreads.remove(String.valueOf(task.getTaskId()));
		} else {
			activeTasks.remove(String.valueOf(task.getTaskId()));
			callback.onDeleted(task);
		}
	}
}
