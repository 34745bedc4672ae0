package com.allavel.common;

import android.app.Application;

import com.allavel.common.model.DownloadTask;
import com.allavel.common.model.QueryResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * One video download of DownloadService. The referer page is resolved to its chapters (media
 * files), which AsyncVideoLoader fetches one after another into defaultMediaFileDir(). The task
 * info and the download state are kept as a properties file, "<taskId>.task" in the download dir.
 *
 * Status: 0 queued, 1 ready (resolving), 2 downloading, 3 paused, 4 finished, 5 failed, -1 media
 * dir not mounted.
 */
public class VideoDownloadTask implements AsyncVideoLoader.DownloadListener2 {

	public interface TaskCallback {
		void onFinished();

		void onPrepared();

		void onProgress();

		void onStatusChanged();

		void onFailed();
	}

	static String tag = "VideoDownloadTask";

	/** Failed chapters are resolved and fetched again this many times before the task fails. */
	static final int maxRetries = 3;

	private static long lastTaskId = 0;

	private final DownloadTask taskInfo;
	private final Application application;
	private final long taskId;
	private String mediaFileDir;
	private volatile int status = 0;
	private int retryCount = 0;
	private int speed = -1;
	private ArrayList<String> chapterUrls = new ArrayList<String>();
	private int completedChapters = 0;
	private AsyncVideoLoader.FileInfo downloadInfo = null;
	private TaskCallback listener;
	private volatile boolean stopped = false;
	private long speedTime;
	private long speedBytes;

	public VideoDownloadTask(DownloadTask task, Application application) {
		this(task, application, newTaskId(), null);
	}

	/** mediaFileDir null: the task's folder under the download root. */
	private VideoDownloadTask(DownloadTask task, Application application, long taskId, String mediaFileDir) {
		this.taskInfo = task;
		this.application = application;
		this.taskId = taskId;
		this.mediaFileDir = mediaFileDir != null ? mediaFileDir
				: new File(PreferenceUtil.getDownloadRootDir(), String.valueOf(taskId)).getAbsolutePath();
	}

	/** Ids are creation times in ms, made unique within the process. */
	private static synchronized long newTaskId() {
		long id = System.currentTimeMillis();
		if (id <= lastTaskId) {
			id = lastTaskId + 1;
		}
		lastTaskId = id;
		return id;
	}

	/**
	 * Reads a task written by store. Nothing is downloading after a load, so an unfinished task
	 * comes back paused, or -1 when the media root is missing. Returns null for an unreadable file.
	 */
	public static VideoDownloadTask loadFromFile(File file, Application application) {
		try {
			Properties p = new Properties();
			InputStream in = new FileInputStream(file);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			long id = StringUtils3.toLongValue(p.getProperty("taskId"), 0);
			if (id <= 0) {
				return null;
			}
			DownloadTask info = new DownloadTask();
			info.setName(p.getProperty("name"));
			info.setThumbUrl(p.getProperty("thumbUrl"));
			info.setLabel(p.getProperty("label"));
			info.setPlayUrl(p.getProperty("playUrl"));
			info.setGroupName(p.getProperty("groupName"));
			info.setRemark(p.getProperty("remark"));
			info.setMessage(p.getProperty("message"));
			info.setDuration(StringUtils3.toLongValue(p.getProperty("duration"), 0));
			info.setIndex(StringUtils3.toInt(p.getProperty("index"), 0));
			info.setQuality(StringUtils3.toInt(p.getProperty("quality"), 0));
			info.setStartedAt(StringUtils3.toLongValue(p.getProperty("startedAt"), 0));
			info.setDownloadedBytes(StringUtils3.toLongValue(p.getProperty("downloadedBytes"), 0));
			info.setTotalBytes(StringUtils3.toLongValue(p.getProperty("totalBytes"), 0));

			VideoDownloadTask task = new VideoDownloadTask(info, application, id, p.getProperty("mediaFileDir"));
			int chapters = StringUtils3.toInt(p.getProperty("chapters"), 0);
			for (int i = 0; i < chapters; i++) {
				task.chapterUrls.add(p.getProperty("chapter." + i));
			}
			task.completedChapters = StringUtils3.toInt(p.getProperty("completed"), 0);
			task.retryCount = StringUtils3.toInt(p.getProperty("retries"), 0);
			int saved = StringUtils3.toInt(p.getProperty("status"), 0);
			if (!new File(task.mediaFileDir).getParentFile().isDirectory()) {
				task.status = -1;
			} else {
				task.status = saved == 4 ? 4 : 3;
			}
			return task;
		} catch (Exception e) {
			AppLog.logWarn(tag, "cannot load " + file, e);
			return null;
		}
	}

	/** Writes the task info and state as properties. */
	public synchronized void store(OutputStream out, String comments) throws IOException {
		Properties p = new Properties();
		put(p, "name", taskInfo.getName());
		put(p, "thumbUrl", taskInfo.getThumbUrl());
		put(p, "label", taskInfo.getLabel());
		put(p, "playUrl", taskInfo.getPlayUrl());
		put(p, "groupName", taskInfo.getGroupName());
		put(p, "remark", taskInfo.getRemark());
		put(p, "message", taskInfo.getMessage());
		put(p, "duration", taskInfo.getDuration());
		put(p, "index", taskInfo.getIndex());
		put(p, "quality", taskInfo.getQuality());
		put(p, "startedAt", taskInfo.getStartedAt());
		put(p, "downloadedBytes", taskInfo.getDownloadedBytes());
		put(p, "totalBytes", taskInfo.getTotalBytes());
		put(p, "taskId", taskId);
		put(p, "mediaFileDir", mediaFileDir);
		put(p, "status", status);
		put(p, "completed", completedChapters);
		put(p, "retries", retryCount);
		put(p, "chapters", chapterUrls.size());
		for (int i = 0; i < chapterUrls.size(); i++) {
			put(p, "chapter." + i, chapterUrls.get(i));
		}
		p.store(out, comments);
	}

	private static void put(Properties p, String key, Object value) {
		if (value != null) {
			p.setProperty(key, String.valueOf(value));
		}
	}

	/** Rewrites the saved task file with the current state; a task whose file is gone stays gone. */
	private void save() {
		File file = new File(PreferenceUtil.getSystemDownloadDir(), taskId + ".task");
		if (file.exists()) {
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					store(out, "");
				} finally {
					out.close();
				}
			} catch (IOException e) {
				AppLog.logWarn(tag, "cannot save " + file, e);
			}
		}
	}

	public long getTaskId() {
		return taskId;
	}

	/** One task per referer page and video type. */
	public String getTaskKey() {
		return getRefererPage() + getVideoType();
	}

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	/**
	 * Starts or continues the download on a thread of its own, from the first unfinished chapter.
	 * With resolve, the referer page is resolved to its chapters again first (media addresses go
	 * stale); otherwise a stored chapter list is reused.
	 */
	public void refresh(final boolean resolve) {
		if (isFinished()) {
			return;
		}
		stopped = false;
		setStatus(1);
		new Thread("task " + taskId) {
			@Override
			public void run() {
				prepare(resolve);
			}
		}.start();
	}

	/** Starts the download afresh: the retries are counted from zero again. */
	public void restartDownload() {
		retryCount = 0;
		refresh(true);
	}

	void prepare(boolean resolve) {
		if (resolve || chapterUrls.isEmpty()) {
			QueryResult result = null;
			try {
				result = VideoService.getFlvUrls(getRefererPage(), application, getVideoType());
			} catch (CommonException e) {
				AppLog.logWarn(tag, "cannot resolve " + getRefererPage(), e);
			}
			if (stopped) {
				return;
			}
			if (result == null || result.getUrls() == null || result.getUrls().size() == 0) {
				retryOrFail();
				return;
			}
			synchronized (this) {
				// A different chapter list no longer matches the files already fetched.
				if (result.getUrls().size() != chapterUrls.size()) {
					completedChapters = 0;
				}
				chapterUrls = new ArrayList<String>(result.getUrls());
			}
		}
		if (listener != null) {
			listener.onPrepared();
		}
		fetchNext();
	}

	private void fetchNext() {
		if (stopped) {
			return;
		}
		if (completedChapters >= chapterUrls.size()) {
			setStatus(4);
			save();
			if (listener != null) {
				listener.onFinished();
			}
			return;
		}
		new File(mediaFileDir).mkdirs();
		setStatus(2);
		speed = -1;
		downloadInfo = null;
		String url = chapterUrls.get(completedChapters);
		AsyncVideoLoader.FileInfo local = AsyncVideoLoader.getInstance().fetchFile(url, getRefererPage(),
				chapterFilePath(completedChapters), this, application);
		if (local != null) {
			// a local file needs no download
			onComplete(local, url);
		}
	}

	private void retryOrFail() {
		if (retryCount < maxRetries) {
			retryCount++;
			save();
			refresh(true);
		} else {
			setStatus(5);
			save();
			if (listener != null) {
				listener.onFailed();
			}
		}
	}

	@Override
	public void onStart(AsyncVideoLoader.FileInfo info, String url) {
		downloadInfo = info;
		speedTime = System.currentTimeMillis();
		speedBytes = new File(chapterFilePath(completedChapters)).length();
		if (listener != null) {
			listener.onProgress();
		}
	}

	@Override
	public void onProgress(Long downloadedSize, String url) {
		long now = System.currentTimeMillis();
		if (now > speedTime) {
			speed = (int) ((downloadedSize - speedBytes) * 1000 / 1024 / (now - speedTime));
		}
		speedTime = now;
		speedBytes = downloadedSize;
		if (downloadInfo != null) {
			downloadInfo.downloadedSize = downloadedSize;
		}
		if (listener != null) {
			listener.onProgress();
		}
	}

	@Override
	public void onComplete(AsyncVideoLoader.FileInfo info, String url) {
		info.downloadedSize = info.fileSize;
		downloadInfo = info;
		synchronized (this) {
			completedChapters++;
		}
		save();
		if (listener != null) {
			listener.onProgress();
		}
		fetchNext();
	}

	@Override
	public void onError(Exception error, String url, String filePath) {
		if (stopped) {
			return;
		}
		AppLog.logWarn(tag, "chapter failed: " + url, error);
		retryOrFail();
	}

	@Override
	public void onWifiAlert(String message) {
		if (listener != null) {
			listener.onStatusChanged();
		}
	}

	/** Stops the download and leaves the task paused. */
	public void giveUp() {
		stopped = true;
		if (status >= 0 && status <= 2) {
			setStatus(3);
		}
		if (completedChapters < chapterUrls.size()) {
			AsyncVideoLoader.getInstance().stopDownload(chapterFilePath(completedChapters));
		}
		save();
		if (listener != null) {
			listener.onProgress();
		}
	}

	/** Removes the fetched chapters and the saved poster. */
	public void deleteLocalFiles() {
		File media = new File(mediaFileDir);
		if (media.exists()) {
			FileUtil.deleteRecursively(media);
		}
		File images = new File(PreferenceUtil.getSystemDownloadDir(), String.valueOf(taskId));
		if (images.exists()) {
			FileUtil.deleteRecursively(images);
		}
	}

	public boolean isFinished() {
		return status == 4;
	}

	/** Paused or failed: nothing runs or waits in the queue for it. */
	public boolean isWaiting() {
		return status == 3 || status == 5;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRetryCount() {
		return retryCount;
	}

	/** KB/s of the running chapter, -1 before it is measured. */
	public int getSpeed() {
		return speed;
	}

	/** Percent of the running chapter. */
	public int getProgress() {
		AsyncVideoLoader.FileInfo info = downloadInfo;
		if (info == null || info.fileSize <= 0) {
			return 0;
		}
		return (int) (info.downloadedSize * 100 / info.fileSize);
	}

	/** Percent of the whole task. */
	public int getTotalProgress() {
		if (chapterUrls.size() == 0) {
			return 0;
		}
		if (completedChapters >= chapterUrls.size()) {
			return 100;
		}
		return (completedChapters * 100 + getProgress()) / chapterUrls.size();
	}

	/** Sizes of the running chapter, or null before it has started. */
	public AsyncVideoLoader.FileInfo getDownloadInfo() {
		return downloadInfo;
	}

	public String getVideoName() {
		return taskInfo.getThumbUrl();
	}

	public String getAssetName() {
		return taskInfo.getLabel();
	}

	public String getRefererPage() {
		return taskInfo.getPlayUrl();
	}

	public String getBigImageUrl() {
		return taskInfo.getGroupName();
	}

	public int getVideoType() {
		return taskInfo.getQuality();
	}

	public DownloadTask getTaskInfo() {
		return taskInfo;
	}

	/** The poster's extension, from its url; ".jpg" when it has none. */
	public String getImageSuffix() {
		return extensionOf(getBigImageUrl(), ".jpg");
	}

	/** The saved poster, as DownloadService.saveTaskContent writes it. */
	public String getFilePath() {
		return PreferenceUtil.getSystemDownloadDir() + "/" + taskId + "/" + taskId + getImageSuffix();
	}

	public int getCompletedChapters() {
		return completedChapters;
	}

	public int getChapterCount() {
		return chapterUrls.size();
	}

	public ArrayList<String> getChapterFilePaths() {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < completedChapters && i < chapterUrls.size(); i++) {
			paths.add(chapterFilePath(i));
		}
		return paths;
	}

	public String defaultMediaFileDir() {
		return mediaFileDir;
	}

	/** The media extension with its dot: the first chapter's, else flv for video types 1 and 4, else mp4. */
	public String getFileExtension() {
		String byType = (getVideoType() == 1 || getVideoType() == 4) ? ".flv" : ".mp4";
		return chapterUrls.isEmpty() ? byType : extensionOf(chapterUrls.get(0), byType);
	}

	private String chapterFilePath(int chapter) {
		return new File(mediaFileDir, taskId + "_" + (chapter + 1) + getFileExtension()).getAbsolutePath();
	}

	private static String extensionOf(String url, String def) {
		if (url == null) {
			return def;
		}
		int end = url.indexOf('?');
		String path = end < 0 ? url : url.substring(0, end);
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf('/') && path.length() - dot >= 3 && path.length() - dot <= 5) {
			return path.substring(dot).toLowerCase();
		}
		return def;
	}
}
