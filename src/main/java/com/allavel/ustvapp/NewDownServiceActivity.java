/*
 * Shows the tasks held by DownloadService as a list with two tabs chosen by the static mode field:
 * mode 1 lists finished tasks, mode 2 lists unfinished ones, and TaskAdapter leaves rows of the
 * other state unfilled. The activity connects to the service through a BindServiceRunnable thread,
 * turns incoming intents into DownloadTask records for it, and registers itself per task so the
 * service's onTaskChanged calls post messages to the handler. In edit mode (viewMode "del") row
 * checkboxes collect picks in selectedTasks, which selectAllTasks widens to whole assets before
 * deleteSelectedTasks removes them through a TaskRunner. Lifecycle callbacks refresh disk usage
 * and the list, and onDestroy unbinds.
 */
package com.allavel.ustvapp;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.FileUtil;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoDownloadTask;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.task.TaskRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * UI for managing download tasks
 * 
 */
public class NewDownServiceActivity extends ListActivity implements DownloadService.TaskCallback {

	static String TAG = "NewDownServiceActivity";

	/**
	 * Static, so the tab choice is shared by every instance; onCreate resets it to 1, and both
	 * getView and onListItemClick branch on 1 (finished tasks) versus 2 (unfinished tasks).
	 */
	static int mode;

	private final String lastPlayAssetKey = "lastPlayAsset";

	Context context = this;

	Handler handler;

	ArrayList<VideoDownloadTask> tasks = new ArrayList<VideoDownloadTask>();

	/**
	 * Source for countByAssetId and for allTasks in selectAllTasks; each inner list is flattened,
	 * so grouping here does not affect those counts.
	 */
	ArrayList<ArrayList<VideoDownloadTask>> taskGroups = new ArrayList<ArrayList<VideoDownloadTask>>();

	DownloadService downloadService = null;

	ServiceConnection serviceConnection = null;

	/**
	 * Set only in startAndBindService and cleared in onDestroy, which unbinds only while this is
	 * true.
	 */
	private boolean serviceBound = false;

	/**
	 * Compared against task.getStatus(); getView also treats a status of -1 separately as an
	 * unmounted media directory.
	 */
	private final int stateIdle = 0;
	private final int stateReady = 1;
	private final int stateBusy = 2;
	private final int statePaused = 3;
	private final int stateFinished = 4;
	private final int stateFailed = 5;

	/**
	 * getView appends a row's CheckBox on every bind, so recycled rows can appear many times;
	 * setSelectionVisibility walks the whole list to show or hide them.
	 */
	ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();

	/**
	 * Keyed by task id; a key is present exactly while that row's checkbox is shown checked, and
	 * getView restores the check state from it.
	 */
	Map<Long, VideoDownloadTask> selectedTasks = new HashMap<Long, VideoDownloadTask>();

	/**
	 * Either "list" or "del"; onResume always resets it to "list", and setSelectionVisibility only
	 * acts when the requested visibility matches it.
	 */
	String viewMode = "list";

	/**
	 * Filled lazily from taskGroups by selectAllTasks only while empty, and reused on later calls.
	 */
	ArrayList<VideoDownloadTask> allTasks = new ArrayList<VideoDownloadTask>();

	Button downloadingButton;

	Button finishedButton;

	Button editButton;

	Button deleteButton;

	Button selectAllButton;

	LinearLayout columnLayout;

	private View headView;

	private TextView memoryLabel = null;

	static Map taskCache = null;

	TextView warningLabel = null;

	TextView taskCountLabel = null;

	/**
	 * Only info1's index is tested: when it is 12 the two messages are compared in descending
	 * order, otherwise start times are compared as strings ascending, so lexicographically, e.g.
	 * "9" sorts after "10".
	 */
	class TaskOrderComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			String startedAt1;
			String startedAt2;
			VideoDownloadTask info1 = (VideoDownloadTask) o1;
			VideoDownloadTask info2 = (VideoDownloadTask) o2;
			if (info1.getTaskInfo().getIndex() == 12) {
				return info2.getTaskInfo().getMessage()
						.compareTo(info1.getTaskInfo().getMessage());
			} else {
				startedAt1 = String.valueOf(info1.getTaskInfo().getStartedAt());
				startedAt2 = String.valueOf(info2.getTaskInfo().getStartedAt());

				return startedAt1.compareTo(startedAt2);
			}

		}

	}

	/**
	 * Compares task ids as decimal strings in descending order, so "9" sorts before "10" because
	 * '9' is greater than '1'.
	 */
	class AssetIdComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			String assetId1;
			String assetId2;
			VideoDownloadTask url1 = (VideoDownloadTask) o1;
			VideoDownloadTask url2 = (VideoDownloadTask) o2;

			assetId1 = String.valueOf(url1.getTaskId());
			assetId2 = String.valueOf(url2.getTaskId());

			return assetId2.compareTo(assetId1);
		}

	}

	/** 根据assetid计算同一部剧集的到下载的总集数 */
	private int countByAssetId(long assetId) {
		// Flattens every group and counts tasks whose getDuration equals assetId; handleIntent
		// stores the intent's assetId through setDuration. Example: groups [[a(7), b(7)], [c(9)]]
		// give 2 for 7, 0 for 8; null or empty taskGroups give 0.
		int totalEpisodeNum = 0;
		if (taskGroups == null || taskGroups.size() == 0) {
			return 0;
		}
		ArrayList<VideoDownloadTask> newAssetData = new ArrayList<VideoDownloadTask>();
		if (taskGroups != null && taskGroups.size() > 0) {

			ArrayList<VideoDownloadTask> totalDatas = new ArrayList<VideoDownloadTask>();
			for (int i = 0, len = taskGroups.size(); i < len; i++) {
				ArrayList<VideoDownloadTask> tem = taskGroups.get(i);
				totalDatas.addAll(tem);
			}
			VideoDownloadTask td;
			for (int i = 0, len = totalDatas.size(); i < len; i++) {
				td = totalDatas.get(i);
				if (td.getTaskInfo().getDuration() == assetId) {
					newAssetData.add(td);
				}
			}
		}
		if (newAssetData != null && newAssetData.size() > 0) {
			totalEpisodeNum = newAssetData.size();
		}

		return totalEpisodeNum;
	}

	private String progressText(VideoDownloadTask td) {
		// Shows the chapter being fetched, one past those completed: 2 of 5 completed gives "3/5"
		// in place of "0/0"; once completed+1 exceeds the count (5 of 5 gives 6), the finished
		// template is used, where replace swaps every "0" for the count.
		int completed = td.getCompletedChapters() + 1;
		if (completed <= td.getChapterCount()) {
			return getString(R.string.progress_text_template).replace("0/0",
					completed + "/" + td.getChapterCount());
		} else {
			return getString(R.string.progress_finished_text_template)
					.replace("0", td.getChapterCount() + "");
		}
	}

	/** Dispatching intent to the downloadService via binder */
	void handleIntent(Intent intent) {
		AppLog.logVerbose(TAG, "Handling intent");
		if (intent == null) {
			return;
		}
		DownloadTask tempTask;
		// The extras land on DownloadTask setters under other names: videoName as thumbUrl,
		// videoType (default 2) as quality, refererPage as playUrl, fileType as name, assetId as
		// duration, assetType (parsed, default 0) as index, itemId as downloadedBytes, idx as
		// startedAt, showtime as message, assetName as label; the rest of this class reads them
		// back through those getters.
		String videoName = intent.getStringExtra("videoName");
		videoName = videoName == null ? "" : videoName;
		int videoType = intent.getIntExtra("videoType", 2);
		String refererPage = intent.getStringExtra("refererPage");
		String fileType = intent.getStringExtra("fileType");
		long assetId = intent.getLongExtra("assetId", 0);
		int assetType = StringUtils3.toInt(intent
				.getStringExtra("assetType"), 0);
		long itemId = intent.getLongExtra("itemId", 0);
		long idx = intent.getLongExtra("idx", 0);

		String showtime = intent.getStringExtra("showtime");
		String assetName = intent.getStringExtra("assetName");
		boolean isListMode = false;

		// A task is queued only when the service is connected and refererPage is present;
		// otherwise the reason is logged and the intent is dropped.
		if (downloadService != null && refererPage != null) {
			tempTask = new DownloadTask();
			tempTask.setThumbUrl(videoName);
			tempTask.setQuality(videoType);
			tempTask.setPlayUrl(refererPage);
			tempTask.setName(fileType);
			tempTask.setDuration(assetId);
			tempTask.setIndex(assetType);
			tempTask.setDownloadedBytes(itemId);
			tempTask.setStartedAt(idx);
			tempTask.setMessage(showtime);
			tempTask.setLabel(assetName);
			downloadService.addDownload(tempTask, isListMode);
		} else {
			if (downloadService == null) {
				AppLog
						.logVerbose(TAG,
								"cannot handle intent: downloadService is null.");
			} else {
				AppLog
						.logVerbose(TAG,
								"cannot handle intent: refererPage is null.");
			}
		}
		// The list is refreshed in either case, whether or not a task was added: a reload thread
		// on the downloading tab, a what=2 handler message on the finished tab.
		if (mode == 2) {
			refreshDownloadList();
		} else if (mode == 1) {
			Message reloadMsg = Message.obtain(handler);
			reloadMsg.what = 2;
			reloadMsg.sendToTarget();

		}
	}

	private void loadTaskList() {
		FetchTipsThread fetchTipsThread = new FetchTipsThread(this);
		fetchTipsThread.start();

		return;
	}

	/**
	 * 定期刷新离线播放状态
	 * */
	private void checkPeriodicRefresh() {
		// Defaults to 0 when never stored, so the first run always passes the age check; this
		// method only reads the stored time and never writes it.
		long lastRefreshDate = PreferenceUtil
				.getLongPref(this.getApplication(),
						AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE,
						AppConfig.LAST_OFFLINE_DR, 0);

		// at most once every three days
		if ((System.currentTimeMillis() - lastRefreshDate) > 259200000) {
			UploadOfflineDataThread uploadOfflineDataThread = new UploadOfflineDataThread(
					this);
			uploadOfflineDataThread.start();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.newdownservice_activity);
		NavigationBar.setupBar(this);

		// Every new instance opens on the finished tab regardless of the static value left by an
		// earlier one.
		mode = 1;
        
		headView = View.inflate(context, R.layout.newdown_headview, null);
		// The header is not selectable and occupies list position 0, which is why onListItemClick
		// reads adapter item position - 1.
		getListView().addHeaderView(headView, null, false);

		memoryLabel = (TextView) headView.findViewById(R.id.memoryslable);
		if (memoryLabel != null) {
			memoryLabel.setVisibility(View.GONE);
		}
		taskCountLabel = (TextView) headView
				.findViewById(R.id.newdown_task_count);
		if (taskCountLabel != null) {
			taskCountLabel.setVisibility(View.VISIBLE);
		}
		warningLabel = (TextView) headView.findViewById(R.id.warninglable);
		if (warningLabel != null) {
			warningLabel.setVisibility(View.VISIBLE);
		}
		// Starts with an empty list; rows appear only after a reload fills the adapter.
		this.setListAdapter(new TaskAdapter(this,
				R.layout.newdownservice_activerow,
				new ArrayList<VideoDownloadTask>()));

		// connectService does its work on another thread, so the reload below is posted only if
		// connection and service were already set by this point.
		this.connectService();
		if (mode == 1) {
			if (serviceConnection != null && downloadService != null) {
				Message reloadMsg = Message.obtain(handler);
				reloadMsg.what = 2;
				reloadMsg.sendToTarget();
			}
		}

		downloadingButton = (Button) findViewById(R.id.downloadding_button);// 正在下载
		finishedButton = (Button) findViewById(R.id.download_finished_button);// 已下载
		editButton = (Button) findViewById(R.id.newdown_edit_button);// 编辑
		deleteButton = (Button) findViewById(R.id.deleteselected);// 删除
		selectAllButton = (Button) findViewById(R.id.seletectallbutton);// 全选
		columnLayout = (LinearLayout) findViewById(R.id.newdown_column);// 布局是否显示

		if (downloadingButton != null && finishedButton != null) {
			downloadingButton
					.setOnClickListener(new DownloadingTabClickListener(this));
			finishedButton.setOnClickListener(new FinishedTabClickListener(
					this));
		}

		// The delete and select-all buttons are required to exist here, but only the edit button
		// gets a listener in this method.
		if (editButton != null && deleteButton != null
				&& selectAllButton != null) {

			editButton.setOnClickListener(new EditToggleListener2(this));

		}

		Button backButton = (Button) findViewById(R.id.newdown_back_button);
		if (backButton != null) {
			backButton.setVisibility(View.INVISIBLE);
		}

		this.checkPeriodicRefresh();
		this.loadTaskList();
	}

	@Override
	protected void onDestroy() {
		AppLog.logInfo(TAG, "Stop looping the child thread's message queue");
		// Unbinds through the application context, the same context startAndBindService bound
		// with, as Android requires the binding context to be used for unbinding.
		if (serviceBound && serviceConnection != null) {
			getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
		}
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position 0 is the list header
		if (position == 0 || (position - 1) == getListAdapter().getCount()) {
			return;
		}
		CheckBox tem;
		ImageView temImageView;
		VideoDownloadTask task = ((VideoDownloadTask) getListAdapter().getItem(
				position - 1));
		AppLog.logVerbose(TAG, "currenttime==" + System.currentTimeMillis()
				+ "==position==" + (position - 1));
		/** 正在下载 */
		if (mode == 2 && task != null) {

			// Toggling a row keeps the checkbox and selectedTasks in step, then enables delete
			// only for a non-empty selection and switches the select-all label between its two
			// texts.
			if (viewMode.equals("del")) {

				tem = (CheckBox) v.findViewById(R.id.delete_ckb);

				if (tem.isChecked()) {

					tem.setChecked(false);
					selectedTasks.remove(Long.valueOf(task.getTaskId()));

				} else {
					tem.setChecked(true);
					selectedTasks.put(task.getTaskId(), task);
				}
				if (selectedTasks.size() == 0) {
					deleteButton.setEnabled(false);
				} else {
					deleteButton.setEnabled(true);
				}

				if (selectedTasks.size() > 0) {
					selectAllButton
							.setText(getString(R.string.newdown_selected_opposite));

				} else {
					selectAllButton
							.setText(getString(R.string.newdown_selectedall));
				}

			} else if (viewMode.equals("list") && downloadService != null
					&& task.getStatus() != stateFinished) {
				temImageView = (ImageView) v
						.findViewById(R.id.downloadingicon);
				if (temImageView != null) {
					if (task.isWaiting()) {
						temImageView
								.setImageResource(R.drawable.newdown_pause);
					} else {
						temImageView
								.setImageResource(R.drawable.svdownload);
					}
				}
				TextView downloadedSizeView = (TextView) v
						.findViewById(R.id.downloaded_assetsize);
				if (task.isWaiting()) {

					TaskRunner taskRunner = new TaskRunner(this);
					taskRunner.setMessage("开启续传...");
					taskRunner
							.setWorker(new DeleteItemTask(this,
									(VideoDownloadTask) task));
					taskRunner.setSuccessListener(new DeleteItemCallback(
							this));

					taskRunner
							.setErrorListener(new ResumeErrorCallback(
									this, downloadedSizeView, temImageView));
					taskRunner.execute();

				} else {

					temImageView.setImageResource(R.drawable.svdownload);

					downloadService.detachTask((VideoDownloadTask) task);

				}
			}
		}
		/** 已下载 */
		else if (mode == 1 && task != null) {

			if (viewMode.equals("del")) { // Edit mode
				tem = (CheckBox) v.findViewById(R.id.delete_ckb);

				if (tem.isChecked()) {
					tem.setChecked(false);
					selectedTasks.remove(Long.valueOf(task.getTaskId()));

				} else {
					tem.setChecked(true);
					selectedTasks.put(task.getTaskId(), task);
				}
				if (selectedTasks.size() == 0) {
					deleteButton.setEnabled(false);
				} else {
					deleteButton.setEnabled(true);
				}

				if (selectedTasks.size() > 0) {
					selectAllButton
							.setText(getString(R.string.newdown_selected_opposite));

				} else {
					selectAllButton
							.setText(getString(R.string.newdown_selectedall));
				}
			} else if (viewMode.equals("list")) {
				// Only finished tasks open NewDownAssetActivity; the asset name falls back to
				// thumbUrl, which handleIntent fills from the videoName extra.
				if (task.getStatus() == stateFinished) {
					long assetId = task.getTaskInfo().getDuration();
					String assetname = task.getTaskInfo().getLabel();
					String assetthumburl = task.getTaskInfo().getThumbUrl();
					Intent intent = new Intent();
					intent.setClass(context, NewDownAssetActivity.class);
					intent.putExtra("assetid", assetId);
					intent
							.putExtra(
									"assetname",
									(assetname != null && assetname.length() > 0) ? assetname
											: assetthumburl);
					context.startActivity(intent);
				}
			}
		}

	}

	/** Starts and binds to the download service */
	void startAndBindService() {
		boolean result;
		try {
			// Starting the service before binding keeps it running after this activity unbinds,
			// since a started service outlives its bindings until stopped.
			getApplicationContext().startService(
					new Intent(this, DownloadService.class));

			result = getApplicationContext().bindService(
					new Intent(this, DownloadService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
			if (result) {
				AppLog.logVerbose(TAG, "succeeding in binding service");
			} else {
				AppLog.logVerbose(TAG, "failed in binding service");
			}
			// Set whenever no exception was thrown, even when bindService returned false; that
			// result is only logged.
			serviceBound = true;
		} catch (Exception e) {
			serviceBound = false;
		}
		return;
	}

	/** Connect service if necessary */
	final void connectService() {
		// A connection is attempted only while none exists, so repeated calls from onCreate and
		// onResume do not start more threads once it is set.
		if (serviceConnection == null) {
			Thread checker = new Thread(new BindServiceRunnable(this));
			checker.start();
		}
	}

	/** Loads the download service with a progress dialog if it is not ready, otherwise handles the intent */
	final void startServiceWithDialog() {
		AppLog.logVerbose(TAG, "DownloadService.serviceStatus = "
				+ DownloadService.serviceStatus);
		// If the service already left SERVICE_STATUS_NONE the current intent is handled at once;
		// otherwise InitDownloadTasksTask runs under a progress dialog and the callbacks take
		// over.
		if (DownloadService.serviceStatus != DownloadService.SERVICE_STATUS_NONE) {
			handleIntent(this.getIntent());
		} else {
			TaskRunner taskRunner = new TaskRunner(this);
			taskRunner.setMessage("下载服务载入中...");
			taskRunner.setWorker(new InitDownloadTasksTask(this));
			taskRunner.setSuccessListener(new TaskSuccessCallback(this));
			taskRunner.setErrorListener(new ConnectErrorCallback(this));
			taskRunner.execute();
		}
	}

	/** Called by the download service when a task changes */
	@Override
	public void onTaskChanged() {
		// The service may call this from outside the UI thread, so no views are touched here; only
		// a handler message is posted: what=0 on the downloading tab, what=2 on the finished tab.
		if (mode == 2) {
			Message reloadMsg = Message.obtain(handler);
			reloadMsg.what = 0;
			reloadMsg.sendToTarget();
		} else {
			Message reloadMsg1 = Message.obtain(handler);
			reloadMsg1.what = 2;
			reloadMsg1.sendToTarget();

		}
	}

	/** Refresh the download manager */
	protected void refreshDownloadList() {
		ReloadListThread reloadListThread = new ReloadListThread(this);
		reloadListThread.start();
	}

	/** Stuff needed for display an active download task */
	class TaskAdapter extends ArrayAdapter<VideoDownloadTask> {
		final NewDownServiceActivity activity = NewDownServiceActivity.this;

		public TaskAdapter(Context context, int textViewResourceId,
				ArrayList<VideoDownloadTask> tasks) {
			super(context, textViewResourceId, tasks);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every view touched below must be set in each branch or it
			// keeps a previous task's state.
			View v = convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.newdownservice_activerow, null);
			}
			final VideoDownloadTask task = this.getItem(position);

			if (task != null) {
				// A row belongs to the other tab when its finished state does not match the
				// current mode: it stays unfilled until the reload the service posted replaces
				// the list (a null row would crash the list's layout).
				if (mode == 2 && task.isFinished()) {
					return v;
				} else if (mode == 1 && !task.isFinished()) {
					return v;
				}
				int status;
				String message;

				CheckBox tem = (CheckBox) v.findViewById(R.id.delete_ckb);// 选择框
				if (tem != null) {
					// A focusable or clickable child stops ListView from delivering row clicks, so
					// the checkbox is made inert and onListItemClick toggles it instead.
					tem.setFocusable(false);
					tem.setFocusableInTouchMode(false);
					tem.setClickable(false);
					tem.setVisibility(viewMode.equals("del") ? View.VISIBLE
							: View.GONE);

					tem.setChecked(selectedTasks.containsKey(task.getTaskId()));// 如果是已在被选择的task中
					tem.setTag(Long.valueOf(getItem(position).getTaskId()));
					checkBoxes.add(tem);

					tem.setOnClickListener(new DownSelectClickListener(this,
							task));
				}

				ImageView tem_image = (ImageView) v
						.findViewById(R.id.asset_poster);
				TextView temFlurry = (TextView) v.findViewById(R.id.assetsname);
				TextView progressTextView = (TextView) v
						.findViewById(R.id.download_speed);
				TextView taskCount = (TextView) v
						.findViewById(R.id.episodesize);
				ImageView tempImage = (ImageView) v
						.findViewById(R.id.downloadingicon);
				ImageView play_episode = (ImageView) v
						.findViewById(R.id.playepisode);

				if (mode == 2) {
					tempImage.setVisibility(View.VISIBLE);
					progressTextView.setVisibility(View.VISIBLE);
					taskCount.setVisibility(View.GONE);
					play_episode.setVisibility(View.GONE);
					// On the downloading tab the play overlay appears only once at least one
					// chapter is complete, and the poster's earlier listener is cleared before a
					// new one is set below.
					if ((task.getCompletedChapters() > 0)
							&& play_episode != null && tem_image != null) {
						tem_image.setOnClickListener(null);
						play_episode.setVisibility(View.VISIBLE);
						play_episode.setImageResource(R.drawable.playbar);
					}
				} else if (mode == 1) {
					tempImage.setVisibility(View.GONE);
					progressTextView.setVisibility(View.INVISIBLE);
					play_episode.setVisibility(View.VISIBLE);
					taskCount.setVisibility(View.VISIBLE);
					play_episode
							.setImageResource(R.drawable.newdown_gather_sd); // 集合
				}

				tem_image
						.setOnClickListener(new DownItemClickListener(this,
								task, play_episode, tem));

				// 剧集个数
				if (taskCount != null) {

					int temsongs = countByAssetId(task.getTaskInfo()
							.getDuration());
					taskCount.setText(temsongs + "");
				}
				// 图标

				if (tem_image != null) {
					tem_image.setImageResource(R.drawable.loading);
					Bitmap icon = null;
					// decodeFile returns null for a missing or unreadable file and an
					// OutOfMemoryError is swallowed, so both end in the placeholder image.
					try {
						icon = BitmapFactory.decodeFile(task.getFilePath());
					} catch (java.lang.OutOfMemoryError e) {

					}
					if (icon != null) {
						tem_image.setImageBitmap(icon);
					} else {
						tem_image.setImageResource(R.drawable.nodownloadedimage);
					}
				}

				if (temFlurry != null) {
					temFlurry.setTag(task.getTaskId() + "");
					String name;
					if (task.getAssetName() != null) {
						name = task.getAssetName();
					} else {
						name = task.getVideoName();
					}
					if (mode == 2) {// 进行中
						temFlurry.setText(task.getVideoName());
					} else if ((task.getTaskInfo() != null)
							&& (task.getTaskInfo().getDuration() > 0)
							&& (task.getTaskInfo().getIndex() > 0)
							&& (task.getStatus() == stateFinished)
							&& mode == 1) {
						temFlurry.setText(Html.fromHtml("<u>" + name + "</u>"));
						temFlurry
								.setOnClickListener(new DownEpisodeClickListener(
										this, task, temFlurry));
					} else {
						temFlurry.setText(name);
					}
				}

				if (progressTextView != null) {
					status = task.getStatus();
					progressTextView.setText(getString(R.string.task_status_preparing));// 准备中

					message = "";
					switch (status) {
					case stateIdle:
						message = getString(R.string.task_status_preparing)
								+ "  "; // 准备中
						break;
					case stateReady:
						message = getString(R.string.task_status_ready) + "  ";
						// A retry count of 2 prefixes the ready text with "第3次", counting the
						// current attempt.
						if (task.getRetryCount() > 0) {
							message = "第" + (task.getRetryCount() + 1) + "次"
									+ message;
						}
						break;
					case stateBusy:
						// A speed of -1 shows the ready text and 0 shows the busy text; only
						// positive speeds print as KB/s.
						if (task.getSpeed() > 0) {
							message = task.getSpeed() + "KB/s．";
						} else if (task.getSpeed() == -1) {
							message = getString(R.string.task_status_ready)
									+ "  ";

						} else {
							message = getString(R.string.task_status_busy)
									+ "  ";
						}
						break;
					case statePaused:
						message = getString(R.string.task_status_paused)
								+ "  ";
						break;
					case stateFinished:
						message = getString(R.string.task_status_finished);
						break;
					case stateFailed:
						break;
					}
					String temp_progress_text = progressText(task);
					AppLog.logVerbose(TAG, "status is " + status + ", "
							+ temp_progress_text);
					message += temp_progress_text;

					if (task.getStatus() == stateFinished) {
						String totalSize = StorageUtils.formatSize(FileUtil
								.getDirectorySize(task.defaultMediaFileDir()));

						// substring(1) drops the leading character of the extension, so ".mp4"
						// prints as "mp4", followed by the formatted size of the task's media
						// directory.
						message += task.getFileExtension().substring(1,
								task.getFileExtension().length())
								+ "文件 " + totalSize;
					} else if (task.getStatus() == -1) {
						// Status -1 replaces the whole message, including the progress text
						// appended above.
						message = getString(R.string.task_status_mediadir_unmounted);
					}
					progressTextView.setText(message);
				}
				if (tempImage != null) {
					int iconID = 0;
					status = task.getStatus();
					// Idle, ready and busy fall through to the pause icon; paused shows the
					// download icon; finished and failed leave iconID at 0, which sets no
					// drawable.
					switch (status) {
					case stateIdle:
					case stateReady:

					case stateBusy:

						iconID = R.drawable.newdown_pause;
						break;
					case statePaused:
						iconID = R.drawable.svdownload;

						break;
					case stateFinished:
						break;
					case stateFailed:

						break;
					}

					tempImage.setImageResource(iconID);
				}

				AppLog.logVerbose(TAG, "registerProgressUpdater for "
						+ task.getTaskId() + " ");
				// Registers this activity with the service for this task on every bind, which is
				// how onTaskChanged gets called.
				downloadService.setCallback(task,
						NewDownServiceActivity.this);
			}
			ProgressBar progressBar = (ProgressBar) v
					.findViewById(R.id.progress_horizontal);
			TextView downloadedsize = (TextView) v
					.findViewById(R.id.downloaded_assetsize);
			progressBar.setMax(100);
			// A finished or unmounted task still on the downloading tab hides its bar and posts
			// what=0, once per such bind.
			if ((task.isFinished() || task.getStatus() == -1)
					&& mode == 2) {
				progressBar.setVisibility(View.GONE);
				Message reloadMsg = Message.obtain(handler);
				reloadMsg.what = 0; 
				reloadMsg.sendToTarget();
			} else {
				if (mode == 2) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(task.getProgress());
					// Process steps
					String sizeAtom;
					if (task.getDownloadInfo() != null) {
						downloadedsize.setVisibility(View.VISIBLE);
						sizeAtom = StorageUtils.formatSizeRounded(task
								.getDownloadInfo().downloadedSize)
								+ "/"
								+ StorageUtils.formatSizeRounded(task
										.getDownloadInfo().fileSize);
						downloadedsize.setText(sizeAtom);
					} else {
						downloadedsize.setVisibility(View.GONE);
					}
				} else if (mode == 1) {
					downloadedsize.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}
			}
			return v;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.logVerbose(TAG, "handling new intent");
		// Replacing the stored intent makes later getIntent calls, such as in
		// startServiceWithDialog, see this intent rather than the launching one.
		this.setIntent(intent);
		this.handleIntent(intent);
	}

	/**
	 * Called when the activity is started again after being stopped.
	 * */
	@Override
	protected void onRestart() {

		updateDiskInfo();

		NavigationBar.refreshBadges(this);
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/** Constructor */
	public NewDownServiceActivity() {
		super();
		// Created in the constructor so the handler exists before onCreate, connectService or any
		// service callback can post to it.
		handler = new DownloadListHandler(this);

	}

	/** When resumes from background */
	@Override
	protected void onResume() {
		updateDiskInfo();
		// Every resume returns to plain list mode with the edit column hidden; this needs the
		// views found in onCreate.
		columnLayout.setVisibility(View.GONE);

		editButton.setText(getString(R.string.newdown_edit_lable));
		editButton.setEnabled(true);
		viewMode = "list";

		if (mode == 1) {

			downloadingButton
					.setBackgroundResource(R.drawable.newdownloading_nor);
			finishedButton.setBackgroundResource(R.drawable.newdownfinished_sel);

			Message reloadMsg = Message.obtain(handler);
			reloadMsg.what = 2;
			reloadMsg.sendToTarget();

		} else if (mode == 2) {

			downloadingButton.setBackgroundResource(R.drawable.newdownloading_sel);
			finishedButton.setBackgroundResource(R.drawable.newdownfinished_nor);

			// The downloading tab reloads directly only once a connection exists; otherwise it
			// starts connecting first.
			if (serviceConnection == null) {
				this.connectService();
			} else {
				refreshDownloadList();
			}
		}

		super.onResume();
	}

	void sendStatusMessage(String text) {
		// what=3 carries the text as obj for the handler.
		Message statusMsg = Message.obtain(handler);
		statusMsg.what = 3;
		statusMsg.obj = text;
		statusMsg.sendToTarget();
	}

	void incrementPlayCount(VideoDownloadTask task) {
		if (task == null || task.getTaskInfo() == null) {
			return;
		}

		// The counter key joins index and duration, e.g. index 3 and duration 1024 give "3_1024";
		// it starts at 0 and is written back incremented.
		int p = PreferenceUtil.getIntPref(getApplication(),
				AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, task.getTaskInfo()
						.getIndex()
						+ "_" + task.getTaskInfo().getDuration(), 0);
		PreferenceUtil.putIntPref(getApplication(),
				AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, task.getTaskInfo()
						.getIndex()
						+ "_" + task.getTaskInfo().getDuration(), p + 1);

	}

	final void updateDiskInfo() {
		String temSize;

		// The configured download directory may be absent, in which case null is passed to each
		// StorageUtils formatter.
		String ksMediaFileRootDir = PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						this.getString(R.string.setting_download_dir_key),
						null);
		AppLog.logVerbose(TAG, "ksMediaFileRootDir = " + ksMediaFileRootDir);

		String totalSize = getString(R.string.totalSize)
				+ StorageUtils.formatTotalSize(ksMediaFileRootDir);

		String alreadySize = getString(R.string.alreadySize)
				+ StorageUtils.formatUsedSize(ksMediaFileRootDir);

		String freeSize = getString(R.string.freeSize)
				+ StorageUtils.formatAvailableSize(ksMediaFileRootDir);

		temSize = totalSize + ", " + alreadySize + ", " + freeSize;
		if (memoryLabel != null) {
			memoryLabel.setText(temSize);
			// onCreate hides this label, but any resume or restart makes it visible again.
			memoryLabel.setVisibility(View.VISIBLE);
		}
	}

	void setSelectionVisibility(int visibility) {

		boolean isDel = viewMode.equals("del");
		boolean isList = viewMode.equals("list");
		// Acts only for VISIBLE (0) in "del" mode or GONE (8) in "list" mode, so callers must set
		// viewMode before calling; other pairs are ignored.
		if ((isDel && visibility == 0) || (isList && 8 == visibility)) {

			if (columnLayout.getVisibility() == View.GONE
					&& visibility == View.VISIBLE) {
				columnLayout.setVisibility(visibility);
			} else if (columnLayout.getVisibility() == View.VISIBLE
					&& 8 == visibility) {
				columnLayout.setVisibility(visibility);
			}
			for (int i = 0, len = checkBoxes.size(); i < len; i++) {
				checkBoxes.get(i).setVisibility(visibility);
			}

			if (selectedTasks != null && selectedTasks.size() > 0) {
				selectAllButton
						.setText(getString(R.string.newdown_selected_opposite));
				deleteButton.setEnabled(true);
			} else {
				selectAllButton
						.setText(getString(R.string.newdown_selectedall));
				deleteButton.setEnabled(false);
			}

		}

	}

	/** Extends the selection to every task of the selected assets, then deletes them */
	final void selectAllTasks() {
		if (selectedTasks.size() != 0) {
			VideoDownloadTask task2;
			if (allTasks.size() == 0) {
				ArrayList<VideoDownloadTask> tem;
				for (int i = 0, len = taskGroups.size(); i < len; i++) {
					tem = taskGroups.get(i);
					allTasks.addAll(tem);
				}
			}
			ArrayList<VideoDownloadTask> tem = null;
			// Groups every known task by asset id (getDuration) so a selected task can pull in its
			// whole asset.
			Map hashMap = new HashMap();

			int len = allTasks.size();
			for (int i = 0; i < len; i++) {
				task2 = allTasks.get(i);
				if (hashMap.containsKey(task2.getTaskInfo().getDuration())) {
					tem = (ArrayList<VideoDownloadTask>) hashMap.get(task2
							.getTaskInfo().getDuration());
				} else {
					tem = new ArrayList<VideoDownloadTask>();
				}
				tem.add(task2);

				hashMap.put(task2.getTaskInfo().getDuration(), tem);

			}

			ArrayList<VideoDownloadTask> allSelect = new ArrayList<VideoDownloadTask>();
			if (hashMap != null && hashMap.size() > 0) {
				for (int i = 0; i < len; i++) {
					task2 = allTasks.get(i);
					// Example: if task 11 is selected and asset 7 holds tasks 11 and 12, both are
					// added; repeated entries just overwrite the same key.
					if (selectedTasks.containsKey(task2.getTaskId())) {
						allSelect.addAll((ArrayList<VideoDownloadTask>) hashMap
								.get(task2.getTaskInfo().getDuration()));
					}
				}
			}

			if (allSelect != null && allSelect.size() > 0) {
				for (int i = 0, l = allSelect.size(); i < l; i++) {

					selectedTasks.put(allSelect.get(i).getTaskId(), allSelect
							.get(i));
				}

			}

			deleteSelectedTasks();
		}
	}

	final void deleteSelectedTasks() {
		// Sized to the selection, so an empty selection gives a zero-length array and no
		// TaskRunner is started below.
		VideoDownloadTask[] fas = new VideoDownloadTask[selectedTasks.size()];
		int i = 0;
		VideoDownloadTask task;
		for (Object key : selectedTasks.keySet()) {
			// Keys are parsed back into Long through toString, so each lookup matches the key just
			// iterated and fills the array in iteration order.
			Long assetIdLong = Long.parseLong(key.toString());
			if (selectedTasks.containsKey(assetIdLong)) {
				task = selectedTasks.get(assetIdLong);
				fas[i] = task;
			}
			i++;
		}

		if (fas != null && fas.length != 0) {
			AppLog.logVerbose(TAG, "fas.length======" + fas.length);

			TaskRunner taskRunner = new TaskRunner(this.context);
			taskRunner.setMessage("下载空间资产删除中...");
			taskRunner.setWorker(new DeleteItemsTask(this, fas));
			taskRunner.setSuccessListener(new DeleteItemsCallback(this, fas));
			taskRunner.setErrorListener(new DeleteItemsErrorCallback(this));
			taskRunner.execute();
		}
	}

}
