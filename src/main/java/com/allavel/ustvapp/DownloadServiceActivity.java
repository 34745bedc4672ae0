/*
 * Screen that lists the download tasks held by DownloadService, with per-row play, start/stop,
 * explore and delete buttons. onCreate builds two header rows and a footer around a
 * DownloadListAdapter over taskList, then starts and binds the service. checkServiceStatus either
 * runs an initialising worker under a TaskRunner or handles the current intent, which turns intent
 * extras into a new download. Each bound row registers the activity as that task's callback, and
 * onTaskChanged posts message 1 to the UI handler. The size line, the tips and the last-played
 * highlight are refreshed on resume.
 */
package com.allavel.ustvapp;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.FileUtil;
import com.allavel.common.StringUtils3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;
import com.allavel.common.VideoDownloadTask;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.task.TaskRunner;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class DownloadServiceActivity extends ListActivity implements
		DownloadService.TaskCallback {
	static String TAG = "DownloadServiceActivity";

	static String pendingPath = null;
	static String pendingName = null;

	// the tip text and its link, loaded once per process by ServiceTipsLoadThread
	static String tips = null;
	static String tipsUrl = null;

	/**
	 * Key under which the last played asset id is stored in LAST_PLAYASSET_PREFERENCE; onResume
	 * reads it back.
	 */
	private final String lastPlayAssetKey = "lastPlayAsset";
	/**
	 * Empty means no row is highlighted; when non-empty it must parse as a long, since getView
	 * compares it with each row's task id through Long.parseLong.
	 */
	private String lastPlayAssetId = "";

	/**
	 * Backing list of the adapter set in onCreate; the adapter reads its rows from it by position.
	 */
	ArrayList<VideoDownloadTask> taskList = new ArrayList<VideoDownloadTask>();

	private int count = 0;

	/**
	 * Used without a null check when rows are bound, and checked in handleIntent before a download
	 * is added.
	 */
	DownloadService downloadService = null;
	ServiceConnection serviceConnection = null;

	/**
	 * Set once a bind has been attempted; unbindDownloadService only unbinds while it is true.
	 */
	private boolean bound = false;
	private final int modeNone = 0, modeReady = 1;

	private TextView sizeView = null;

	// we need this for a placeholder at the end of the list
	TextView footerView = null;

	// this is the first row, which is just some instruction text
	TextView tipLabel = null;

	// this is the UI thread handler for updating the UI
	Handler handler = new DownloadServiceUiHandler(this);

	View.OnClickListener tipClickListener = new PrepaidOpenClickListener(this);
	
	/**
	 * The sort and refresh menu items reuse these listeners, passing the list view as the clicked
	 * view.
	 */
	View.OnClickListener refreshListener = new DownloadServiceRefreshClickListener(
			this);

	View.OnClickListener sortListener = new DownloadServiceSortClickListener(
			this);

	/**
	 * Adapter that binds each VideoDownloadTask row and wires its buttons; onDestroy sets stopped
	 * through setStopped.
	 */
	class DownloadListAdapter extends ArrayAdapter<VideoDownloadTask> {
		private ArrayList<VideoDownloadTask> items;
		final DownloadServiceActivity outer = DownloadServiceActivity.this;
		ThreadGroup threadGroup = null;
		final int defaultLimit = 0;
		boolean stopped = false;

		public DownloadListAdapter(Context context, int textViewResourceId,
				ArrayList<VideoDownloadTask> items) {
			super(context, textViewResourceId, items);

			this.threadGroup = new ThreadGroup("monitoring threads");
			this.items = items;
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		/**
		 * Rebinds a recycled or newly inflated row to the task at position, overwriting every
		 * text, colour, listener and visibility a reused row could carry over from another task.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Only a null convertView is inflated; otherwise the old row is reused, which is why
			// each branch below resets its state.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.downloadservicerow, null);
			}

			final VideoDownloadTask task = items.get(position);
			if (task != null) {
				TextView title = (TextView) v.findViewById(R.id.title);
				TextView url = (TextView) v.findViewById(R.id.url);
				if (title != null) {
					title.setText(task.getVideoName());
					// The title is underlined and clickable only when the task info has a positive
					// duration and index, the same pair recordOfflinePlay uses for its key.
					if (task.getTaskInfo() != null && task.getTaskInfo().getDuration() > 0 && task.getTaskInfo().getIndex() > 0) {			
						title.setText(Html.fromHtml("<u>" + task.getVideoName() + "</u>"));
						title.setOnClickListener(new DownloadTaskItemClickListener(this,task));
					} else {
						title.setOnClickListener(null);
					}
					// The last played task is shown in green and every other row in white, so a
					// reused row never keeps the highlight.
					if (lastPlayAssetId != null && !"".equals(lastPlayAssetId) && (task.getTaskId() == Long.parseLong(lastPlayAssetId))) {
						title.setTextColor(Color.GREEN);
					} else {
						title.setTextColor(Color.WHITE);
					}
				}
				if (url != null) {
					url.setText(task.getRefererPage());
				}

				final Button playButton = (Button) v.findViewById(R.id.play);
				// The listener is attached only when at least one chapter is done; a reused row
				// may keep an older listener, but updateProgressButton disables the button
				// whenever no chapter is completed.
				if (task.getCompletedChapters() > 0) {
					playButton
							.setOnClickListener(new PlayTaskClickListener(this, task));
				}

				final TextView statusText = (TextView) v
						.findViewById(R.id.status);
				if (statusText != null) {

					String statusString = "";

					switch (task.getStatus()) {
					case 0:
						statusString = getString(R.string.task_status_preparing);
						break;
					case 1:
						statusString = getString(R.string.task_status_ready);
						// With a retry count of 2 the ready text is prefixed with 第3次.
						if(task.getRetryCount()>0) {
							statusString = "第" + (task.getRetryCount()+1) + "次" + statusString;
						}
						break;
					case 2:
						// Speeds of 10 or more show as a rate, -1 reads as ready, and any other
						// value shows as busy.
						if (task.getSpeed() >= 10) {
							statusString = task.getSpeed() + "KB/s．";
						} else if (task.getSpeed() == -1) {
							statusString = getString(R.string.task_status_ready);
						} else {
							statusString = getString(R.string.task_status_busy);
						}
						break;
					case 3:
						statusString = getString(R.string.task_status_paused);
						break;
					case 4:
						statusString = getString(R.string.task_status_finished);
						break;
					}

					// Appends the chapter progress text and sets the play button's enabled state
					// as a side effect.
					String progress = updateProgressButton(task, playButton);
					AppLog.logVerbose(TAG, "status is " + task.getStatus()
							+ ", " + progress);

					statusString += progress;

					if (task.getStatus() == 4) {
						long size = FileUtil.getDirectorySize(task.defaultMediaFileDir());
						
						String fileSize = StorageUtils.formatSize(size);
						String fileExt = task.getFileExtension();

						// Drops the first character of the extension, so ".mp4" would show as
						// "mp4".
						fileExt = fileExt
								.substring(1, task.getFileExtension().length());
						statusString += fileExt + "文件" + " " + fileSize;
					}
					statusText.setText(statusString);
					// -1: the media directory is not mounted
					if (task.getStatus() == -1) {
						statusText
								.setText(getString(R.string.task_status_mediadir_unmounted));
					}
				}
				Button button = (Button) v.findViewById(R.id.explore);
				button.setOnClickListener(new ItemFilesClickListener(this,
						task));

				button = (Button) v.findViewById(R.id.stop);

				button.setOnClickListener(new StopTaskClickListener(this, task,
						button));
				// Finished and unmounted tasks cannot be stopped; otherwise the label reads start
				// for waiting tasks and stop for all others.
				if (task.isFinished()
						|| task.getStatus() == -1) {
					button.setEnabled(false);
				} else {
					button.setEnabled(true);
					if (task.isWaiting()) {
						button.setText(R.string.download_start_text);
					} else {
						button.setText(R.string.download_stop_text);
					}
				}

				button = (Button) v.findViewById(R.id.delete);
				button.setOnClickListener(new DeleteTaskClickListener(this,
						task));

				AppLog.logVerbose(TAG, "registerProgressUpdater for "
						+ task.getTaskId() + " " + DownloadServiceActivity.this);

				// Registers this activity with the service for this task on every bind, so the
				// service can report changes through onTaskChanged.
				downloadService
						.setCallback(task, DownloadServiceActivity.this);
			}

			ProgressBar progressBar = (ProgressBar) v
					.findViewById(R.id.progress_horizontal);
			final TextView progressInfoText = (TextView) v
					.findViewById(R.id.progress_info_tv);
			progressInfoText.setVisibility(View.GONE);
			// Progress is a 0 to 100 value; finished and unmounted tasks hide both the bar and the
			// size text.
			progressBar.setMax(100);

			if (task.isFinished()
					|| task.getStatus() == -1) {
				progressBar.setVisibility(View.GONE);
				progressInfoText.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(task.getProgress());

				if (task.getDownloadInfo() != null) {
					progressInfoText.setVisibility(View.VISIBLE);
					// Shows downloaded size over total size, both rounded, only when download info
					// exists.
					progressInfoText.setText(StorageUtils
							.formatSizeRounded(task.getDownloadInfo().downloadedSize)
							+ "/"
							+ StorageUtils.formatSizeRounded(task
									.getDownloadInfo().fileSize));
				} else {
					progressInfoText.setVisibility(View.GONE);
				}
			}

			return v;
		}

	}

	/**
	 * Enables the play button only when a chapter is completed, then returns the chapter text.
	 * With 2 of 5 chapters done, next is 3 and "0/0" in the template becomes "3/5". Once next
	 * passes the count, as with 5 of 5, every "0" in the finished template becomes 5. A count of 0
	 * also takes the finished branch.
	 */
	private String updateProgressButton(VideoDownloadTask task, Button button) {
		if (task.getCompletedChapters() > 0) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}

		int next = task.getCompletedChapters() + 1;
		if (next <= task.getChapterCount()) {
			String message = getString(R.string.progress_text_template).replace(
					"0/0", next + "/" + task.getChapterCount());
			return message;
		} else {
			String message = getString(
					R.string.progress_finished_text_template).replace("0",
					"" + task.getChapterCount());
			return message;
		}
	}

	/**
	 * A task is only built and added when the service is bound and the refererPage extra is present. A
	 * missing videoName becomes "". Tips are reloaded for every non-null intent.
	 */
	void handleIntent(Intent intent) {
		AppLog.logVerbose(TAG, "Handling intent");

		// A null intent is ignored entirely, including the tips reload.
		if (intent != null) {

			String path = intent.getStringExtra("videoName");
			int quality = intent.getIntExtra("videoType", 2);
			String itemId = intent.getStringExtra("refererPage");
			String style = intent.getStringExtra("fileType");
			long duration = intent.getLongExtra("assetId",0);
			// assetType is read as a string and converted with 0 as the fallback value.
			int index = StringUtils3.toInt(intent.getStringExtra("assetType"), 0);
			long dr = intent.getLongExtra("itemId",0);
			long st = intent.getLongExtra("idx",0);
			String showtime = intent.getStringExtra("showtime");
			
			if (path == null) {
				path = "";
			}

			if (downloadService != null && itemId != null) {

				// Extras are copied into the DownloadTask in the pairs below; senders must use
				// these keys, whose names differ from the setters they fill.
				DownloadTask taskInfo = new DownloadTask();
				taskInfo.setThumbUrl(path);
				taskInfo.setQuality(quality);
				taskInfo.setPlayUrl(itemId);
				taskInfo.setName(style);
				taskInfo.setDuration(duration);
				taskInfo.setIndex(index);
				taskInfo.setDownloadedBytes(dr);
				taskInfo.setStartedAt(st);
				taskInfo.setMessage(showtime);
				downloadService.addDownload(taskInfo, false);

			} else if (downloadService == null) {
				AppLog.logVerbose(TAG,
						"cannot handle intent: downloadService is null.");
			} else {
				AppLog.logVerbose(TAG,
						"cannot handle intent: refererPage is null.");
			}

			loadServiceTips();
		}
	}

	/**
	 * Counts offline plays per asset in OFFLINE_PLAYASSET_DR_PREFERENCE under the key
	 * index_duration, so index 3 and duration 1200 give "3_1200". The stored count (0 if absent)
	 * is written back plus one, and tasks without task info are skipped.
	 */
	void recordOfflinePlay(VideoDownloadTask task) {
		if(task != null && task.getTaskInfo() != null) {
			int offlineCount = PreferenceUtil.getIntPref(getApplication(),
					AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE,
					task.getTaskInfo().getIndex()+"_"+task.getTaskInfo().getDuration(),
					0);
			PreferenceUtil.putIntPref(getApplication(),
					AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE,
					task.getTaskInfo().getIndex()+"_"+task.getTaskInfo().getDuration(),
					++offlineCount);
		}
	}
	
	/**
	 * Creates the connection once and reuses it, so unbindService later receives the same object
	 * that was bound.
	 */
	private void ensureBound() {
		if (serviceConnection == null) {
			serviceConnection = new DownloadServiceConnection2(this);
		}
		bindDownloadService();
	}

	/**
	 * Orders tasks for the sort menu. sortKey VideoName compares names, TaskStatus compares
	 * status, and any other key compares task ids. sortOrder 0 is ascending and any other value
	 * swaps the arguments. Status and id are compared as decimal text under Chinese collation, so
	 * id 10 sorts before 9.
	 */
	class SortComparator implements Comparator {
		private int sortOrder = 0;

		private String sortKey = "";

		public int getSortOrder() {
			return sortOrder;
		}

		public void setSortOrder(int sortOrder) {
			this.sortOrder = sortOrder;
		}

		public void setSortKey(String sortKey) {
			this.sortKey = sortKey;
		}

		@Override
		public int compare(Object firstObj, Object secondObj) {
			VideoDownloadTask v1 = (VideoDownloadTask) firstObj;
			VideoDownloadTask v2 = (VideoDownloadTask) secondObj;
			Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
			if ("VideoName".equals(sortKey)) {
				if (this.getSortOrder() == 0) {
					return myCollator.compare(v1.getVideoName(),
							v2.getVideoName());
				} else {
					return myCollator.compare(v2.getVideoName(),
							v1.getVideoName());
				}
			} else if ("TaskStatus".equals(sortKey)) {
				if (this.getSortOrder() == 0) {
					return myCollator.compare("" + v1.getStatus(),
							"" + v2.getStatus());
				} else {
					return myCollator.compare("" + v2.getStatus(),
							"" + v1.getStatus());
				}
			} else {
				if (this.getSortOrder() == 0) {
					return myCollator.compare("" + v1.getTaskId(), 
							"" + v2.getTaskId());
				} else {
					return myCollator.compare("" + v2.getTaskId(),
							"" + v1.getTaskId());
				}
			}
		}

	}

	/**
	 * Builds a total, used and free line for the download directory stored under
	 * setting_download_dir_key, which is null when unset, and shows it in the size header row;
	 * nothing is shown while sizeView is null.
	 */
	final void updateSizeInfo() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String mediadir = prefs.getString(getString(R.string.setting_download_dir_key), null);
		
		AppLog.logVerbose(TAG, "ksMediaFileRootDir = " + mediadir);

		String sizeText = getString(R.string.totalSize)
				+ StorageUtils.formatTotalSize(mediadir)
				+ ", "
				+ getString(R.string.alreadySize)
				+ StorageUtils.formatUsedSize(mediadir)
				+ ", "
				+ getString(R.string.freeSize)
				+ StorageUtils.formatAvailableSize(mediadir);

		if (sizeView != null) {
			sizeView.setText(sizeText);
		}
	}

	/**
	 * Uses the adapter's task count, which leaves out the header and footer rows. Exactly
	 * MAX_DOWNLOADS shows the limit-reached text, and a count above MAX_DOWNLOADS - 5 shows the
	 * count. With a limit of 20, counts 16 to 19 show "下载任务: 16/20" and so on; lower counts hide
	 * the warning.
	 */
	final void updateWarning() {

		TextView warning = (TextView) findViewById(R.id.warning);

		if (this.getListAdapter().getCount() == DownloadService.MAX_DOWNLOADS) {
			warning.setVisibility(View.VISIBLE);
			warning.setText("已达最大下载量: " + this.getListAdapter().getCount() + "/"
					+ DownloadService.MAX_DOWNLOADS);
		} else if (this.getListAdapter().getCount() > DownloadService.MAX_DOWNLOADS - 5) {
			warning.setVisibility(View.VISIBLE);
			warning.setText("下载任务: " + this.getListAdapter().getCount() + "/"
					+ DownloadService.MAX_DOWNLOADS);
		} else {
			warning.setVisibility(View.GONE);
		}
	}

	/**
	 * When the service has no loaded state, runs the initialising worker under a TaskRunner with a
	 * loading message and refresh and error callbacks; in that case this method does not handle
	 * the intent itself. Otherwise the current intent is handled at once.
	 */
	final void checkServiceStatus() {
		AppLog.logVerbose(TAG, "DownloadService.serviceStatus = "
				+ DownloadService.serviceStatus);
		if (DownloadService.serviceStatus == DownloadService.SERVICE_STATUS_NONE) {
			TaskRunner ruuner = new TaskRunner(this);
			ruuner.setMessage("下载服务载入中...");
			ruuner.setWorker(new InitializeDownloadTasksCallback(this));
			ruuner.setSuccessListener(new DownloadServiceRefreshCallback(this));
			ruuner.setErrorListener(new DownloadServiceLoadErrorCallback(this));
			ruuner.execute();
		} else {
			handleIntent(getIntent());
		}
	}
	
	/**
	 * LAST_OFFLINE_DR defaults to 0, so a first run always starts the upload thread.
	 */
	private void uploadDownloadInfoIfDue() {
		long lastDR = PreferenceUtil.getLongPref(getApplication(),
				AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE,
				AppConfig.LAST_OFFLINE_DR,
				0);
		// upload at most once every three days
		long offlineInterval = 3 * 24 * 3600 * 1000;
		long now = System.currentTimeMillis();
		// Due when more than 259,200,000 ms (three days) have passed since the stored time; that
		// product fits in int before widening to long.
		if(now - lastDR > offlineInterval) {
			Thread uploadDRThread = new DownloadInfoUploadThread(this);
			uploadDRThread.start();
		}
	}

	@Override
	public void onTaskChanged() {
		AppLog.logVerbose(TAG, "sending MSG_DOWNLOAD message");
		Message msg = Message.obtain(handler);
		msg.what = 1;
		msg.sendToTarget();
	}

	/**
	 * Starts the service before binding, so it keeps running as a started service after this
	 * activity unbinds; the result of bindService is only logged.
	 */
	void bindDownloadService() {
		startService(new Intent(DownloadServiceActivity.this,
				DownloadService.class));
		boolean rc = bindService(new Intent(DownloadServiceActivity.this,
				DownloadService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (rc) {
			AppLog.logVerbose(TAG, "succeeding in binding service");
		} else {
			AppLog.logVerbose(TAG, "failed in binding service");
		}
		bound = true;

	}

	/**
	 * The bound flag lets this unbind at most once per bind.
	 */
	void unbindDownloadService() {
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
	}

	/** Shows the busy indicator in the title bar until the list is rebuilt. */
	void showLoading() {
		setProgressBarIndeterminateVisibility(true);
	}

	void hideLoading() {
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Starts a new ServiceTipsLoadThread on each call; onResume and handleIntent both call it.
	 */
	protected void loadServiceTips() {
		
		Thread serviceTipsLoadThread = new ServiceTipsLoadThread(this);
		serviceTipsLoadThread.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.downloadservice_activity);

		AppLog.logVerbose(TAG, "onCreate");
		
		NavigationBar.setupBar(this);

	
		getListView().setHeaderDividersEnabled(false);
		tipLabel = new TextView(this);
		tipLabel.setText(getString(R.string.download_instruction));

		tipLabel.setFocusable(false);
		tipLabel.setOnClickListener(tipClickListener);
		
		tipLabel.setPadding(6, 0, 0, 0);
		
		// Both header rows are added as non-selectable before setListAdapter, which older ListView
		// versions require.
		getListView().addHeaderView(tipLabel, null, false);
		
		sizeView = new TextView(this);
		sizeView.setPadding(6, 0, 0, 0);
		getListView().addHeaderView(sizeView, null, false);

		footerView = new TextView(this);
		footerView.setText(getString(R.string.retrieving));
		// Non-selectable footer row that shows the retrieving text below the tasks.
		getListView().addFooterView(footerView, null, false);

		setListAdapter(new DownloadListAdapter(this, R.layout.downloadservicerow,
				taskList));

		getListView().setTextFilterEnabled(true);

		// Binds the service, then checks whether the download-info upload is due.
		ensureBound();
		
		uploadDownloadInfoIfDue();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.downloadservicemenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {

		AppLog.logInfo(TAG, "Stop looping the child thread's message queue");

		((DownloadListAdapter) this.getListAdapter()).setStopped(true);

		unbindDownloadService();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.logVerbose(TAG, "handling new intent");

		// The new intent replaces the stored one, so later getIntent calls, such as in
		// checkServiceStatus, see it.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_sort:
			sortListener.onClick(getListView());
			break;
		case R.id.menu_refresh:
			refreshListener.onClick(getListView());
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onRestart() {
		updateSizeInfo();
		NavigationBar.refreshBadges(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		updateSizeInfo();
		
		loadServiceTips();
		
		super.onResume();
		
		// Re-read on every resume so the green row follows the most recently stored asset id.
		lastPlayAssetId = PreferenceUtil.getStringPref(this,AppConfig.LAST_PLAYASSET_PREFERENCE, lastPlayAssetKey);
	}

	@Override
	public void onStart() {

		AppLog.logVerbose(TAG, "onStart()");
		super.onStart();
	}

	
}
