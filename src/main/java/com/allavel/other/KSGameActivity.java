/*
 * Hosts a two-page ViewPager: a game list page shown in a WebView, and a "my games" page that
 * lists download tasks as rows in a LinearLayout. onCreate builds both pages, the tab strip and
 * the adapter, then starts and binds GameDownloadService; loadDownloadList registers this activity
 * as the service's listener. The listener callbacks add, refresh or remove rows, and each row is
 * tagged with its task id so it can be found again. Task status codes drive the row's text and
 * buttons: 0 waiting, 2 downloading, 1 finished, 5 installed, and any other value is shown as
 * paused.
 */
package com.allavel.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.StorageUtils;
import com.allavel.common.task.TaskRunner;
import com.allavel.gamedownload.DownloadTask;
import com.allavel.gamedownload.GameDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements GameDownloadListener so the service can report task changes here. Most helper
 * listeners, threads and handlers are built with this activity and act on its fields.
 */
public class KSGameActivity extends Activity implements GameDownloadService.GameDownloadListener {
	String tag = "KSGameActivity";
	Activity activity;
	/**
	 * Replaced with a new GameDialogHandler on every init call.
	 */
	Handler webHandler;
	// 页面状态，默认为状态0
	int pageState = 0;
	/**
	 * Created in init and hidden by onLoad, and by onQueued when the queue is full.
	 */
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	ViewPager viewPager;
	private TextView[] tabViews;
	private ViewGroup tabContainer;
	private TextView tabView;
	private ArrayList<View> pages;
	private WebView webView;
	/**
	 * Set from the "url" intent extra in onCreate, so it is null when that extra is absent; init
	 * loads it into the WebView.
	 */
	private String url = "";
	/**
	 * Page 0 of the pager; init also finds the WebView, error text and refresh button inside it.
	 */
	private View listPage;
	/**
	 * Page 1, tagged "download"; its layoutdownloading container holds one row per task.
	 */
	View downloadPage;
	/**
	 * Set by bindDownloadService and cleared by unbindDownloadService, so unbindService runs only
	 * while this is true.
	 */
	private boolean bound = false;
	/**
	 * Assigned outside these methods; onCreate binds only while it is null, and loadDownloadList
	 * registers the listener only once it is set.
	 */
	GameDownloadService downloadService;

	/**
	 * Index i titles tab i and matches page i in pages, so the list page must stay first.
	 */
	private String[] tabTitles = new String[] { "游戏列表", "我的游戏" };
	private final int installStatus = 1;
	private final int pauseStatus = 2;
	private final int restartStatus = 3;
	/**
	 * Used by onStarted as the message code sent to downloadHandler.
	 */
	private final int waitStatus = 4;
	/**
	 * Holds the "gohome" extra; the string "true" shows the home button and changes what the back
	 * key does.
	 */
	private String gohomeFlag = "";
	/**
	 * Static, so it is shared by every instance; onActivityResult sets it when the installer
	 * launched with request code 1 returns.
	 */
	public static boolean returnedFromInstall = false;
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	Handler downloadHandler = new DownloadMessageHandler(this);

	/**
	 * Opens the APK with the package-archive MIME type, using request code 1 so onActivityResult
	 * can recognise the return. The game name, user id and custom id are only passed on to
	 * savePackageEntry; fullPath is only used to build the file URI.
	 */
	final void installApk(String fullPath, String gameName, long userId, String customId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fullPath)), "application/vnd.android.package-archive");
		startActivityForResult(intent, 1);
		GameDownloadService.savePackageEntry(activity, gameName, userId, customId);
	}

	/**
	 * While the service reports statusNone, a TaskRunner runs InitDownloadTasksTask, with
	 * ServiceCheckCallback on success and NetworkErrorCallback on error. Any other status skips
	 * that step and rebuilds the list from the service's current state.
	 */
	final void checkDownloadService() {
		AppLog.logVerbose(tag, "GameDownloadService.serviceStatus = " + GameDownloadService.serviceStatus);
		if (GameDownloadService.serviceStatus == GameDownloadService.statusNone) {
			TaskRunner downloader = new TaskRunner(this);
			downloader.setWorker(new InitDownloadTasksTask(this));
			downloader.setSuccessListener(new ServiceCheckCallback(this));
			downloader.setErrorListener(new NetworkErrorCallback(this));
			downloader.execute();
		} else {
			loadDownloadList();
		}
	}

	/**
	 * Does nothing unless pageState is -1. The current URL is read before the cache and history
	 * are cleared, so the reload returns to the same page.
	 */
	final void clearWebCacheAndReload() {
		if (pageState == -1) {
			String curUrl = webView.getUrl();
			webView.clearCache(true);
			webView.clearHistory();
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");
			loadPage(this.webView, curUrl);
		}
	}

	/**
	 * Starting the service before binding keeps it running after unbind. Both calls use the
	 * application context, and unbindDownloadService must use that same context and the same
	 * serviceConnection.
	 */
	void bindDownloadService() {
		Intent intent = new Intent(this, GameDownloadService.class);
		// 启动Service
		getApplicationContext().startService(intent);
		// 绑定Service
		boolean bindResult = getApplicationContext().bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		if (bindResult) {
			AppLog.logVerbose(tag, "succeeding in binding service");
		} else {
			AppLog.logVerbose(tag, "failed in binding service");
		}
		// Set after the bind call whether bindService returned true or false.
		bound = true;
	}

	void unbindDownloadService() {
		if (bound) {
			getApplicationContext().unbindService(serviceConnection);
			bound = false;
		}
		AppLog.logVerbose(tag, "unbindService");
	}

	/**
	 * Hides all five buttons, then shows at most one of them: 2 shows pause, 1 install, 5 open, 0
	 * wait, and any other value restart. For example, status 3 leaves only restart visible.
	 * Buttons missing from the layout are skipped.
	 */
	public void updateActionButtons(View view, int fileStatus) {
		Button btndownrestart = (Button) view.findViewById(AppResources.IdResources.btndownrestart);
		Button btndownpause = (Button) view.findViewById(AppResources.IdResources.btndownpause);
		Button btndowninstall = (Button) view.findViewById(AppResources.IdResources.btndowninstall);
		Button btndownopen = (Button) view.findViewById(AppResources.IdResources.btndownopen);
		Button btndownwait = (Button) view.findViewById(AppResources.IdResources.btndownwait);
		if (btndownrestart != null) {
			btndownrestart.setVisibility(View.GONE);
		}
		if (btndownpause != null) {
			btndownpause.setVisibility(View.GONE);
		}
		if (btndowninstall != null) {
			btndowninstall.setVisibility(View.GONE);
		}
		if (btndownopen != null) {
			btndownopen.setVisibility(View.GONE);
		}
		if (btndownwait != null) {
			btndownwait.setVisibility(View.GONE);
		}
		if (fileStatus == 2) {
			// 下载中,只显示暂停按钮
			if (btndownpause != null) {
				btndownpause.setVisibility(View.VISIBLE);
			}
		} else if (fileStatus == 1) {
			// 下载完毕
			if (btndowninstall != null) {
				btndowninstall.setVisibility(View.VISIBLE);
			}
		} else if (fileStatus == 5) {
			// 已安装
			if (btndownopen != null) {
				btndownopen.setVisibility(View.VISIBLE);
			}
		} else if (fileStatus == 0) {
			// 等待下载
			if (btndownwait != null) {
				btndownwait.setVisibility(View.VISIBLE);
			}
		} else { // 暂停状态，只显示继续按钮
			if (btndownrestart != null) {
				btndownrestart.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Refreshes an existing row. The progress bar shows 100 of 100 for status 1; otherwise it uses
	 * the task's byte counts, cast to int, with 99 of 100 when the downloaded count exceeds the
	 * size.
	 */
	public void updateTaskView(View view, DownloadTask taskEntry) {
		// 设置进度条，下载中或暂停状态分别做不同处理
		int appSize = (int) taskEntry.getAppSize();
		int progress = (int) taskEntry.getDownloadedSize();
		ProgressBar pgbrating = (ProgressBar) view.findViewById(AppResources.IdResources.pgbrating);
		if (pgbrating != null) {
			if (taskEntry.getStatus() == 1) {
				pgbrating.setMax(100);
				pgbrating.setProgress(100);
			}else {
				if (progress <= appSize) {
					pgbrating.setMax(appSize);
					pgbrating.setProgress(progress);
				} else { // 异常情况处理
					pgbrating.setMax(100);
					pgbrating.setProgress(99);
				}
			}

		}

		// 计算下载百分比
		TextView txtProgress = (TextView) view.findViewById(AppResources.IdResources.txtProgress);
		// Statuses 1 and 5 show "100%", hide the bar layout and show txtover. Otherwise the
		// percent is computed in long: 3,000,000 of 12,000,000 bytes gives 25%, and a size of 0
		// gives 0%.
		if (taskEntry.getStatus() == 1
				|| taskEntry.getStatus() == 5) {
			txtProgress.setText("100%");
			view.findViewById(AppResources.IdResources.rlayoutprobar).setVisibility(View.GONE);
			view.findViewById(AppResources.IdResources.txtover).setVisibility(View.VISIBLE);
		} else {
			long percent = taskEntry.getAppSize() != 0 ? taskEntry.getDownloadedSize() * 100 / taskEntry.getAppSize() : 0;
			txtProgress.setText(percent + "%");
		}
		// 设置下载状态
		TextView txtdownloadstatus = (TextView) view.findViewById(AppResources.IdResources.txtdownloadstatus);
		// Status 0 and 2 get their own labels; every other status, including 1 and 5, gets the
		// paused label.
		if (txtdownloadstatus != null) {
			if (taskEntry.getStatus() == 0) {
				txtdownloadstatus.setText("等待下载");
			} else if (taskEntry.getStatus() == 2) {
				txtdownloadstatus.setText("下载中");
			} else {
				txtdownloadstatus.setText("已暂停");
			}
		}

		// 更新动作按钮状态
		updateActionButtons(view, taskEntry.getStatus());
		// Tells the pager that the data changed; getItemPosition keeps both pages in place.
		viewPager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Called from onCreate, from onResume, and when page 0 is selected (the last two unless
	 * pageState is 1). Each call replaces the progress dialog and webHandler, enables JavaScript,
	 * installs the page's clients and reloads url.
	 */
	public void init(View view) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		webHandler = new GameDialogHandler(this);
		webView = (WebView) view.findViewById(AppResources.IdResources.wv);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new GameWebViewClient(this, view));
		webView.setWebChromeClient(new GameWebChromeClient(this));
		loadPage(this.webView, url);
	}

	/**
	 * Resets listPage to its loading state (error text set to loading, refresh button hidden),
	 * then starts LoadUrlThread with the given WebView and URL. Any exception thrown while
	 * creating or starting the thread is ignored.
	 */
	public void loadPage(WebView wv, String url) {
		// 重置错误提示，隐藏刷新按钮
		if (listPage != null) {
			TextView txterror = (TextView) listPage.findViewById(AppResources.IdResources.txterror);
			if (txterror != null) {
				txterror.setText("加载中……");
			}
			Button btnrefresh = (Button) listPage.findViewById(AppResources.IdResources.btnrefresh);
			if (btnrefresh != null) {
				btnrefresh.setVisibility(View.GONE);
			}
		}
		try {
			LoadUrlThread loadUrlThread = new LoadUrlThread(this, wv, url);
			loadUrlThread.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Request code 1 is the one installApk uses for the installer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logVerbose(tag, "requstCode=" + requestCode + ",resultCode=" + resultCode	);
		if(requestCode == 1){  
            KSGameActivity.returnedFromInstall = true;  
        }    
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * pages gets listPage at index 0 and downloadPage at index 1, matching tabTitles and the
	 * index-0 check in TabPageChangeListener. init runs before the tabs and the adapter are set
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.ksgame);
		super.onCreate(savedInstanceState);
		activity = this;
		Intent intent = getIntent();
		this.url = intent.getStringExtra("url");
		gohomeFlag = intent.getStringExtra("gohome");
		Button btngohome = (Button) findViewById(AppResources.IdResources.btngohome);
		if(btngohome != null) {
			if(gohomeFlag != null && "true".equals(gohomeFlag)) {
				btngohome.setVisibility(View.VISIBLE);
			}else{
				btngohome.setVisibility(View.GONE);
			}
			
			btngohome.setOnClickListener(new LaunchIndexClickListener(this));
		}

		LayoutInflater inflater = getLayoutInflater();
		pages = new ArrayList<View>();
		listPage = inflater.inflate(AppResources.LayoutResources.ksgamelist, null);
		progressBar = (ProgressBar) listPage.findViewById(AppResources.IdResources.load_progress);
		pages.add(listPage);
		downloadPage = inflater.inflate(AppResources.LayoutResources.gamedownload, null);
		// This tag is what getItemPosition checks.
		downloadPage.setTag("download");
		pages.add(downloadPage);
		init(listPage);
		tabViews = new TextView[tabTitles.length];
		viewPager = (ViewPager) findViewById(AppResources.IdResources.viewPager);
		tabContainer = (ViewGroup) findViewById(AppResources.IdResources.viewGroup);
		for (int i = 0; i < tabTitles.length; i++) {
			tabView = new TextView(this);
			// Each tab gets weight 1, so all tabs share the container width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tabView.setText(tabTitles[i].trim());
			tabView.setTextSize(17);
			tabView.setPadding(0, 5, 0, 5);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTag(i);
			tabView.setOnClickListener(new TabClickListener(this));
			tabView.setLayoutParams(params);
			tabViews[i] = tabView;
			// Only the first tab starts with the selected style, matching setCurrentItem(0).
			if (i == 0) {
				tabViews[i]
						.setBackgroundResource(AppResources.DrawableResources.menu_top_bg_sel);
				tabViews[i].setTextColor(getResources().getColorStateList(
						AppResources.ColorResources.black));
			} else {
				tabViews[i]
						.setBackgroundResource(AppResources.DrawableResources.menu_top_bg_nor);
				tabViews[i].setTextColor(getResources().getColorStateList(
						AppResources.ColorResources.gamebtn));
			}
			tabContainer.addView(tabViews[i]);
		}
		viewPager.setAdapter(new GamePageAdapter());
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		viewPager.setCurrentItem(0);

		// Binds only if no service reference is held yet.
		if (downloadService == null) {
			bindDownloadService();
		}
	}

	@Override
	protected void onResume() {
		// pageState 1 skips reinitialising the web page; the download list is reloaded on every
		// resume.
		if (pageState != 1) {
			init(listPage);
		}

		loadDownloadList();
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the binding; the service was also started, so it is not stopped here.
		unbindDownloadService();
		super.onDestroy();
	}

	/**
	 * Inserts the new task's row at index 0, so the newest task appears at the top. It then shows
	 * either the empty message or the scroll view, based on the row count.
	 */
	@Override
	public void onLoad(DownloadTask task) {
		AppLog.logErrorMessage(tag, "~~~~~~~~addTask~~~~~~~~~~~~~");
		if (progressDialog != null) {
			progressDialog.hide();
		}
		// 添加任务到界面
		if (downloadPage != null && task != null) {
			LinearLayout layoutdownloading = (LinearLayout) downloadPage
					.findViewById(AppResources.IdResources.layoutdownloading);
			View taskView = createTaskRow(task);
			layoutdownloading.addView(taskView, 0);
			viewPager.getAdapter().notifyDataSetChanged();
			// 根据任务数量显示空画面或者继续显示列表
			TextView txtempty = (TextView) downloadPage
					.findViewById(AppResources.IdResources.txtempty);
			ScrollView svdownloading = (ScrollView) downloadPage
					.findViewById(AppResources.IdResources.svdownloading);
			if (layoutdownloading.getChildCount() == 0) {
				if (txtempty != null) {
					txtempty.setVisibility(View.VISIBLE);
					txtempty.setText("暂无下载游戏");
				}
				if (svdownloading != null) {
					svdownloading.setVisibility(View.GONE);
				}
			} else {
				if (txtempty != null) {
					txtempty.setVisibility(View.GONE);
				}
				if (svdownloading != null) {
					svdownloading.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onQueued(DownloadTask task, boolean isFull) {
		// The dialog is hidden only when isFull is true; in every case a non-null task is passed
		// on to onStarted.
		if (isFull && progressDialog != null) {
			progressDialog.hide();
		}
		// 更新界面上的任务状态
		if (task != null) {
			onStarted(task);
		}
	}

	@Override
	public void onStarted(DownloadTask task) {
		// 通知界面更新该任务
		if (downloadPage != null) {
			// Posts the task with waitStatus to downloadHandler rather than changing views inside
			// the callback.
			downloadHandler.obtainMessage(waitStatus, task).sendToTarget();
		}
	}

	@Override
	public void onRemoved(DownloadTask task) {
		// 从界面上移除展示节点
		if (downloadPage != null) {
			LinearLayout layoutdownloading = (LinearLayout) downloadPage
					.findViewById(AppResources.IdResources.layoutdownloading);
			// Scans the rows in order and removes the first one whose tag equals the task id, the
			// tag createTaskRow set. If no row matches, nothing is removed.
			int count = layoutdownloading.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = layoutdownloading.getChildAt(i);
				if (view.getTag().equals(task.getTaskId())) {
					layoutdownloading.removeView(view);
					break;
				}
			}

			// 根据任务数量显示空画面或者继续显示列表
			TextView txtempty = (TextView) downloadPage
					.findViewById(AppResources.IdResources.txtempty);
			ScrollView svdownloading = (ScrollView) downloadPage
					.findViewById(AppResources.IdResources.svdownloading);
			if (layoutdownloading.getChildCount() == 0) {
				if (txtempty != null) {
					txtempty.setVisibility(View.VISIBLE);
					txtempty.setText("暂无下载游戏");
				}
				if (svdownloading != null) {
					svdownloading.setVisibility(View.GONE);
				}
			} else {
				if (txtempty != null) {
					txtempty.setVisibility(View.GONE);
				}
				if (svdownloading != null) {
					svdownloading.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Registers this activity as the listener only when the service is already bound, then starts
	 * LoadDownloadListThread on every call.
	 */
	public void loadDownloadList() {
		if (downloadService != null) {
			downloadService.setListener(this);
		}
		LoadDownloadListThread loadDownloadListThread = new LoadDownloadListThread(this);
		loadDownloadListThread.start();
	}

	/**
	 * Clears all rows and rebuilds them in list order, skipping null entries. It does not change
	 * the empty-message or scroll-view visibility.
	 */
	public void showTaskList(List<DownloadTask> taskList) {
		LinearLayout layoutdownloading = (LinearLayout) downloadPage
				.findViewById(AppResources.IdResources.layoutdownloading);
		layoutdownloading.removeAllViews();
		// 逐个生成游戏展示节点添加到LinearLayout中。
		for (int i = 0; i < taskList.size(); i++) {
			DownloadTask task = taskList.get(i);
			if (task != null) {
				layoutdownloading.addView(createTaskRow(task));
			}
		}
	}

	/**
	 * Inflates one downloading_row and tags it with the task id. It fills the name, icon, size and
	 * progress, sets the one action button, and gives each button a listener bound to this task.
	 * The progress and percent rules are the same as in updateTaskView.
	 */
	public View createTaskRow(DownloadTask task) {
		// 获取节点模板
		View listRowView = View.inflate(activity,
				AppResources.LayoutResources.downloading_row, null);
		if (listRowView != null) {
			Bitmap b = null;
			listRowView.setTag(task.getTaskId());

			// 设置长按事件
			RelativeLayout rlayout001 = (RelativeLayout) listRowView
					.findViewById(AppResources.IdResources.rlayout001);
			if (rlayout001 != null) {
				rlayout001
						.setOnLongClickListener(new DeleteLongClickListener(
								this, task));
			}

			// 设置游戏名称
			TextView txtVideoTitle = (TextView) listRowView
					.findViewById(AppResources.IdResources.txtVideoTitle);
			if (txtVideoTitle != null) {
				txtVideoTitle.setText(task.getGameName());
			}
			// 设置游戏图片
			ImageView imageView = (ImageView) listRowView
					.findViewById(AppResources.IdResources.imgapp);
			if (imageView != null) {
				imageView.setImageResource(AppResources.DrawableResources.default_appicon);
				try {
					// A missing or unreadable file gives a null bitmap, and an OutOfMemoryError is
					// caught; both cases fall back to the default icon.
					b = BitmapFactory.decodeFile(task.getDownloadedImagePath());
				} catch (OutOfMemoryError e) {
					b = null;
				}
				if (b != null) {
					imageView.setImageBitmap(b);
				} else {
					imageView.setImageResource(AppResources.DrawableResources.default_appicon);
				}
			}
			// 设置游戏大小
			TextView txtdownSize = (TextView) listRowView
					.findViewById(AppResources.IdResources.txtdownSize);
			if (txtdownSize != null) {
				// Shows the total app size, not the downloaded size.
				txtdownSize.setText(StorageUtils.formatSizeRounded(task
						.getAppSize()));
			}
			
			// 设置进度条，下载中或暂停状态分别做不同处理
			ProgressBar pgbrating = (ProgressBar) listRowView
					.findViewById(AppResources.IdResources.pgbrating);
			int appSize = (int) task.getAppSize();
			int progress = (int) task.getDownloadedSize();
			if (pgbrating != null) {
				if (task.getStatus() == 1) {
					pgbrating.setMax(100);
					pgbrating.setProgress(100);
				}else {
					if (progress <= appSize) {
						pgbrating.setMax(appSize);
						pgbrating.setProgress(progress);
					} else { // 异常情况处理
						pgbrating.setMax(100);
						pgbrating.setProgress(99);
					}
				}
			}

			// 计算下载百分比
			TextView txtProgress = (TextView) listRowView
					.findViewById(AppResources.IdResources.txtProgress);
			if (txtProgress != null) {
				if (task.getStatus() == 1
						|| task.getStatus() == 5) {
					txtProgress.setText("100%");
					listRowView.findViewById(AppResources.IdResources.rlayoutprobar).setVisibility(View.GONE);
					listRowView.findViewById(AppResources.IdResources.txtover).setVisibility(View.VISIBLE);
				} else {
					long percent = task.getAppSize() != 0 ? task.getDownloadedSize()*100 / task.getAppSize() : 0;
					txtProgress.setText(percent + "%");
				}
			}
			// 设置下载状态
			TextView txtdownloadstatus = (TextView) listRowView
					.findViewById(AppResources.IdResources.txtdownloadstatus);
			if (txtdownloadstatus != null) {
				if (task.getStatus() == 0) {
					txtdownloadstatus.setText("等待下载");
				} else if (task.getStatus() == 2) {
					txtdownloadstatus.setText("下载中");
				} else {
					txtdownloadstatus.setText("已暂停");
				}
			}

			Button btndownrestart = (Button) listRowView
					.findViewById(AppResources.IdResources.btndownrestart);
			Button btndownpause = (Button) listRowView
					.findViewById(AppResources.IdResources.btndownpause);
			Button btndowninstall = (Button) listRowView
					.findViewById(AppResources.IdResources.btndowninstall);
			Button btndownopen = (Button) listRowView
					.findViewById(AppResources.IdResources.btndownopen);
			Button btndownwait = (Button) listRowView
					.findViewById(AppResources.IdResources.btndownwait);
			// 更新动作按钮状态
			updateActionButtons(listRowView, task.getStatus());
			// 设置继续，暂停，等待，安装，打开按钮监听器
			if (btndownrestart != null) {
				btndownrestart.setOnClickListener(new StartDownloadClickListener(
						this, task));
			}
			if (btndownpause != null) {
				btndownpause
						.setOnClickListener(new PauseTaskClickListener(
								this, task));
			}
			if (btndownwait != null) {
				btndownwait.setOnClickListener(new ResumeTaskClickListener(
						this, task));
			}
			if (btndowninstall != null) {
				btndowninstall.setOnClickListener(new InstallClickListener(
						this, task));
			}
			if (btndownopen != null) {
				btndownopen.setOnClickListener(new LaunchGameClickListener(
						this, task));
			}
			
		}
		return listRowView;
	}

	/**
	 * Serves the two prebuilt views in pages. instantiateItem adds the stored view to the pager
	 * and returns it, and destroyItem removes it again, so the pages are never re-created and keep
	 * their contents.
	 */
	class GamePageAdapter extends PagerAdapter {
		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		/**
		 * Both branches return the default, POSITION_UNCHANGED, so notifyDataSetChanged never
		 * re-creates either page.
		 */
		@Override
		public int getItemPosition(Object object) {

			if ("download".equals(((View) object).getTag()))
				return super.getItemPosition(object);
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Views are compared by identity because instantiateItem returns the page view itself
			// as the key object.
			return view == object;
		}
	}

	/**
	 * Keeps the tab styles in step with the visible page and reloads the web list when page 0 is
	 * selected again.
	 */
	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int selectedIndex) {
			// Gives the selected tab the selected background with black text, and every other tab
			// the normal background with gamebtn text.
			for (int index = 0; index < tabViews.length; index++) {
				tabViews[selectedIndex]
						.setBackgroundResource(AppResources.DrawableResources.menu_top_bg_sel);
				tabViews[selectedIndex].setTextColor(getResources()
						.getColorStateList(AppResources.ColorResources.black));
				if (selectedIndex != index) {
					tabViews[index]
							.setBackgroundResource(AppResources.DrawableResources.menu_top_bg_nor);
					tabViews[index].setTextColor(getResources()
							.getColorStateList(AppResources.ColorResources.gamebtn));
				}
			}

			if (selectedIndex == 0 && pageState != 1) {
				init(listPage);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// When gohome is "true", back opens the index screen instead of going back. The intent
			// uses the package name plus ":" as its data URI and asks for index 0, with CLEAR_TOP.
			// This activity then finishes and the key is consumed.
			if(gohomeFlag != null && "true".equals(gohomeFlag)) {
				// 跳回主页
				Intent intent = new Intent();
				intent.setAction("com.kuaishou.index");
				intent.setData(Uri.parse(getApplicationContext().getPackageName() + ":"));
				intent.putExtra("index", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				returnValue = true;
			} else {
				returnValue = super.onKeyDown(keyCode, event);
			}
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

}
