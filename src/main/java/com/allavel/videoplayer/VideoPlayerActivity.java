/*
 * Plays a list of video addresses handed over by an Intent in a landscape player with a pop-up
 * header of buttons and titles. readIntentExtras builds the entries and titles from the "urls",
 * "referers" and "titles" extras or from the Intent's data URI. onResume reads the saved chapter
 * and play time from shared preferences and calls loadChapter or playChapter. loadChapter checks
 * whether the address has outlived validSeconds since startTime, then resolves and plays it on a
 * background task or thread. onPause writes currentIndex and playedPosition back under the same
 * referer and videoType keys, and setFullScreen stores the scale choice in that same preferences
 * file.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.MenuResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppLog;
import com.allavel.common.task.TaskRunner;

public class VideoPlayerActivity extends Activity {
	private Button screenSizeButton = null;// 全屏按钮对象
	/**
	 * Static, so every instance shares them; initScreenSize always leaves the width at least as
	 * large as the height, giving landscape sizes.
	 */
	private static int screenWidth = 0;// 屏幕的宽度
	private static int screenHeight = 0;// 屏幕的高度

	View headView = null;// 头部主view
	PopupWindow headPopup = null;// 封装为头部
	VideoView videoView = null;// 视频播放videoview对象
	TextView subjectText = null;// 头部的视频标题
	TextView urlPathText = null;// 头部的视频路径标题
	private Button backButton = null;// 头部的返回按钮
	private Button extraButton = null;
	private Button dlnaButton = null;// 头部的dlna按钮
	private MediaController mediaController = null;// 控制器，就是视频播放的控制条
	private GestureDetector gestureDetector = null;// 触控手势检测
	String logTag = "VideoPlayerActivity";// 该类的日志打印tag，方便查看输出的日志
	
	public LinkedList<VideoEntry> entries = new LinkedList<VideoEntry>();// 视频播放列表，封装的是播放的视频集合
	CharSequence[] titles = null;// 视频的标题集，如第1节，第2节
	/**
	 * Stored by onPause as the saved chapter index and passed to playChapter by the reload menu
	 * item; the shown code never changes it from -1.
	 */
	int currentIndex = -1;// 当前播放的视频位置
	/**
	 * Set to 0 by playChapter, set from the saved time by onResume, and captured from the view by
	 * onPause.
	 */
	int playedPosition = 0;// 已经播放的位置，该变量是视频播放的时间点，在哪个时间点开始播放，播放进度
	private boolean unusedFlag = false;// 一个没有使用的标识变量
	boolean fullScreen = false;// 播放的视频页面全屏吗，true说明是全屏的
	boolean controlsVisible = false;// 头部控制是否显示，true说明正在显示
	private boolean savePositionEnabled = false;// 是否保存播放进度
	/**
	 * onPause sets this false, and only playChapter and onNewIntent set it true again, so onResume
	 * reloads only after one of those or on first start.
	 */
	boolean shouldResume = true;
	private LocalProxyServer configManager = LocalProxyServer.getInstance(); // 代理服务器对象
	private KeyguardManager.KeyguardLock keyguardLock = null;// 锁屏对象
	final int SCALE_FULL_SCREEN = 0;// 全屏常量
	final int SCALE_ORIGINAL = 1;// 正常大小常量
	private final int HIDE_DELAY_MS = 5000;// 头部在5秒钟后自动隐藏
	/**
	 * loadChapter compares this with whole seconds elapsed since startTime; any negative value
	 * disables the check.
	 */
	int validSeconds = -1;// 真实地址有效秒数，值为负表示不过期

	long startTime = 0; // 读取intent的时间，用来判断地址是否过期
	int videoType = 2;// 视频类型
	int localFileFlag = 0;// 为1时表示传入的已是真实地址，不再解析重定向
	long assetId = 0;
	int assetType = 0;
	long itemId = 0;
	String assetName = "";
	long idx = 0;
	String showtime = "";
	String sortType = "";
	int startPosition = -1;
	String referer = "";// 视频地址的来源
	Handler handler = new VideoPlayerHandler(this);// 视频播放页面的消息处理

	/**
	 * 初始化屏幕大小
	 */
	private void initScreenSize() {
		// The display reports its size in the current orientation, so a portrait 480x800 screen is
		// swapped below to width 800 and height 480.
		Display display = getWindowManager().getDefaultDisplay();
		VideoPlayerActivity.screenHeight = display.getHeight();
		VideoPlayerActivity.screenWidth = display.getWidth();
		if (VideoPlayerActivity.screenHeight > VideoPlayerActivity.screenWidth) {
			int temp = VideoPlayerActivity.screenWidth;
			VideoPlayerActivity.screenWidth = VideoPlayerActivity.screenHeight;
			VideoPlayerActivity.screenHeight = temp;
		}
	}

	

	final void hideControls() {
		// The popup itself stays open; only its children are hidden, and the flag is cleared even
		// when there is no popup.
		if (headPopup != null) {
			if (backButton != null) {
				backButton.setVisibility(View.GONE);
			}
			if (screenSizeButton != null) {
				screenSizeButton.setVisibility(View.GONE);
			}
			if (dlnaButton != null) {
				dlnaButton.setVisibility(View.GONE);
			}
			if (subjectText != null) {
				subjectText.setVisibility(View.GONE);
			}
			if (urlPathText != null) {
				urlPathText.setVisibility(View.GONE);
			}
		}
		controlsVisible = false;
	}

	final void showControls() {
		if (headPopup != null) {
			// Moves the popup to the top-left corner, full screen width and 180 pixels tall.
			headPopup.update(0, 0, screenWidth, 180);
			if (backButton != null) {
				backButton.setVisibility(View.VISIBLE);
			}
			if (screenSizeButton != null) {
				screenSizeButton.setVisibility(View.VISIBLE);
			}
			// Reads the first entry, so the list must not be empty here; DLNA is offered only when
			// the resource string is exactly "true" and the first address is a network URL.
			if ("true".equals(getString(StringResources.isDlnaSupported)) && URLUtil.isNetworkUrl(entries.getFirst().url)) {
				if (dlnaButton != null) {
					dlnaButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (dlnaButton != null) {
					dlnaButton.setVisibility(View.GONE);
				}
			}
			if (subjectText != null) {
				subjectText.setVisibility(View.VISIBLE);
			}
			if (urlPathText != null) {
				urlPathText.setVisibility(View.VISIBLE);
			}
		}
		controlsVisible = true;
		// 5秒后自动隐藏
		if ("true".equals(getString(StringResources.autohide_videoplayer_head))) {
			// Removing pending messages first means showing the header again restarts the 5-second
			// timer instead of queueing several.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, HIDE_DELAY_MS);
		}
	}

	/**
	 * 设置播放屏幕的宽度与高度
	 * 等于0时，宽度是全屏，高度是全屏
	 * 等于1时，根据视频大小来计算，没有铺满全屏的情况
	 * @param scale
	 */
	final void setScreenScale(int scale) {
		// Same header button as screenSizeButton, fetched again from headView.
		Button szButton = (Button) this.headView
				.findViewById(IdResources.screen_size);
		// 如果是0，则宽度和高度是全屏的，如果是1，则按视频的宽高比缩放到屏幕内
		switch (scale) {
		case SCALE_FULL_SCREEN:
			setFullScreen(true);
			AppLog.logVerbose(logTag, "setting video scale to screenWidth:"
					+ screenWidth + " screenHeight: " + screenHeight);
			videoView.setFullScreen(true);
			videoView.setVideoScale(screenWidth, screenHeight);
			szButton.setText(StringResources.original_screen_text);
			break;
		case SCALE_ORIGINAL:
			setFullScreen(false);
			int mWidth = videoView.getVideoWidth();
			int mHeight = videoView.getVideoHeight();
			int hSize = screenWidth;
			int vSize = screenHeight;
			if (mWidth > 0 && mHeight > 0) {
				// Fits the video inside the screen while keeping its aspect ratio. For a 1280x720
				// video on 800x480: 1280*480=614400 >= 800*720=576000, so the height becomes
				// 800*720/1280=450, giving 800x450. For 640x480 on the same screen: 307200 <
				// 384000, so the width becomes 480*640/480=640, giving 640x480. If the video size
				// is still unknown (0), the full screen size is used.
				if (mWidth * vSize >= hSize * mHeight) {
					vSize = hSize * mHeight / mWidth;
				} else if (mWidth * vSize < hSize * mHeight) {
					hSize = vSize * mWidth / mHeight;
				}
			}
			AppLog.logVerbose(logTag, "setting video scale to mWidth: "
					+ hSize + " mHeight: " + vSize);
			videoView.setFullScreen(false);
			videoView.setVideoScale(hSize, vSize);
			szButton.setText(StringResources.full_screen_text);
			break;
		}
	}

	/**
	 * 获取重定向后的真实地址
	 */
	public String getRedirectedUrl(String url, String referer) {
                                 // Local files, other non-network addresses and Intents that set
                                 // isRealfilepath to 1 skip the HTTP request and return the input
                                 // unchanged.
                                 if( !URLUtil.isNetworkUrl(url) || localFileFlag == 1 ) {
                                     return url;
                                 }

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGET = new HttpGet(url);
		HttpContext httpContext = new BasicHttpContext();
		// 设置http链接头部
		httpGET.setHeader("Accept", "*/*");
		httpGET.setHeader("Accept-Encoding", "gzip, deflate");
		httpGET.setHeader("Accept-Language", "zh-cn");
		if (referer != null) {
			AppLog.logVerbose(logTag, "setting referer in getRedirectedUrl "
					+ referer);
			httpGET.setHeader("Referer", referer);
		}
		httpGET
				.setHeader(
						"User-Agent",
						"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
		try {
			// 执行http链接
			HttpResponse httpRsp = httpClient.execute(httpGET, httpContext);
			// 响应状态不是ok时抛出异常，异常打印后返回原地址
			if (httpRsp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException(httpRsp.getStatusLine().toString());
			}
			AppLog.logVerbose(logTag, "content type is "
					+ httpRsp.getEntity().getContentType());
			AppLog.logVerbose(logTag, "status is "
					+ httpRsp.getStatusLine().toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return url;
		} catch (IOException e) {
			e.printStackTrace();
			return url;
		} finally {
			// Runs on every path, including the early returns in the catch blocks, so the
			// connection manager is always shut down.
			httpClient.getConnectionManager().shutdown();
		}
		HttpUriRequest finalReq = (HttpUriRequest) httpContext
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		HttpHost finalHost = (HttpHost) httpContext
				.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
		// After execute, the context holds the last request and target host, so after any
		// redirects HttpClient followed this rebuilds the final address. Errors above return the
		// original address before this line.
		url = finalHost.toURI() + String.valueOf(finalReq.getURI());
		AppLog.logVerbose(logTag, "real flv is at " + url);
		return url;
	}

	/**
	 * 播放一集
	 * @param position
	 */
	public void playChapter(int position) {
		// Starting from 0 makes the chapter play from the beginning; onResume instead sets the
		// saved time and calls loadChapter directly.
		playedPosition = 0;
		shouldResume = true;
		loadChapter(position);
	}

	protected void readIntentExtras(Intent intent) {

		ArrayList<String> intentUrls = intent.getStringArrayListExtra("urls");
		referer = intent.getStringExtra("referer");
		ArrayList<String> intentRefs = intent
				.getStringArrayListExtra("referers");
		ArrayList<String> intentSubjects = intent
				.getStringArrayListExtra("titles");
		validSeconds = intent.getIntExtra("valid", -1);
		videoType = intent.getIntExtra("videoType", 2);
		localFileFlag = intent.getIntExtra("isRealfilepath", 0);
		// Expiry is measured from when the extras were read, so a new Intent restarts the clock.
		startTime = System.currentTimeMillis();
		assetId = intent.getLongExtra("assetId", 0);
		assetType = intent.getIntExtra("assetType", 0);
		itemId = intent.getLongExtra("itemId", 0);
		assetName = intent.getStringExtra("assetName");
		idx = intent.getLongExtra("idx", 0);
		showtime = intent.getStringExtra("showtime");
		sortType = intent.getStringExtra("sorttype");
		startPosition = intent.getIntExtra("aposition", -1);

		AppLog.logVerbose(logTag, "urls: " + intentUrls);
		AppLog.logVerbose(logTag, "referer: " + referer);
		AppLog.logVerbose(logTag, "referers: " + intentRefs);
		AppLog.logVerbose(logTag, "titles: " + intentSubjects);
		AppLog.logVerbose(logTag, "valid: " + validSeconds);

		Uri intentUri = intent.getData();

		// If neither "urls" nor a data URI is present, the list stays empty and titles keeps its
		// previous value.
		entries.clear();

		if (intentUrls != null && intentUrls.size() > 0) {
			titles = new CharSequence[intentUrls.size()];
			for (int i = 0; i < intentUrls.size(); i++) {
				String localReferer = referer;
				// Per-entry referers and subjects are used only when their list is exactly as long
				// as the URL list; otherwise every entry gets the single "referer" extra and just
				// the numbered label. Example: index 0 with subject "A" gives the title "第1节 A".
				if (intentRefs != null && intentRefs.size() == intentUrls.size()) {
					localReferer = intentRefs.get(i);
				}
				String localTitle = "第"+(i + 1)+"节";
				if (intentSubjects != null && intentSubjects.size() == intentUrls.size()) {
					localTitle = localTitle + " " + intentSubjects.get(i);
				}
				VideoEntry entry = new VideoEntry(localTitle,intentUrls.get(i),localReferer);
				entries.add(entry);
				// titles is kept parallel to entries and serves as the item list of the chapter
				// dialog.
				titles[i] = new String(entry.title);
			}
		} else if (intentUri != null) {
			titles = new CharSequence[1];
			// With only a data URI, the title is its last path segment, or the whole URI string
			// when there is none, and there is no referer.
			String lastSegment = intentUri.getLastPathSegment();
			VideoEntry entry = new VideoEntry(lastSegment != null ? lastSegment : intentUri.toString(),intentUri.toString(),null);			
			entries.add(entry);
			titles[0] = new String(entry.title);	        		
		}
		
		// Any "referers" extra, even one whose length does not match the URLs, turns off progress
		// saving in onPause.
		if (intentRefs != null) {
			savePositionEnabled = false;
		} else {
			savePositionEnabled = true;
		}
	}
	
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		// Same preferences file that holds the playback progress; commit writes synchronously.
		SharedPreferences settings = getSharedPreferences(getString(StringResources.video_progress_settings),
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getString(StringResources.video_fullscreen_attr), this.fullScreen);
		editor.commit();
	}
	

	
	
	// 地址过期时重新获取地址后播放，否则直接播放
	public void loadChapter(int position) {
		// Example: with validSeconds 300, a call 400 s after startTime gives interval 400 > 300,
		// so the address is fetched again behind a progress message; at 200 s, or with a negative
		// validSeconds, playback starts on a plain thread. Integer division truncates, so 300.9 s
		// still counts as 300.
		if (validSeconds > -1) { 
			long current = System.currentTimeMillis();			
			long interval = (current - startTime) / 1000;
			if (interval > validSeconds) {
				AppLog.logVerbose(logTag, entries.getFirst().referer + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
				AppLog.logVerbose(logTag, "this.valid = "+ validSeconds);
				// The worker fetches for the given position; on success the play callback receives
				// the same position, and failures go to the error callback.
				TaskRunner taskRunner = new TaskRunner(this);
				taskRunner.setMessage(getString(StringResources.get_video_ing));		
				taskRunner.setWorker(new VideoPlayerUrlLoadTask(this, position));
				taskRunner.setSuccessListener(new VideoPlayerPlayCallback(this,position));
				taskRunner.setErrorListener(new VideoPlayerErrorCallback(this));				
				taskRunner.execute();	
			} else {
				new Thread(new VideoPlayerRealUrlRunnable(this, position)).start();
			}
		} else {
			new Thread(new VideoPlayerRealUrlRunnable(this, position)).start();			
		}
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) { // 创建
		super.onCreate(savedInstanceState);
		AppLog.logInfo(logTag, "onCreate");
		// Screen sizes must be known before the header and scaling code use them.
		initScreenSize();	
		setContentView(LayoutResources.videoplayer_activity);
		
		keyguardLock = ((KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE))
		.newKeyguardLock(logTag);
		
		// Must run before the DLNA setup below, which inspects entries.
		readIntentExtras(this.getIntent());
		// Registered on the main thread's message queue so it runs once the queue goes idle, after
		// the window has been laid out.
		Looper.myQueue().addIdleHandler(new IdleShowControllerHandler(this));

		headView = getLayoutInflater().inflate(LayoutResources.videoplayer_head,
				null);
		headPopup = new PopupWindow(headView);

		backButton = (Button) headView
				.findViewById(IdResources.video_back);
		backButton.setOnClickListener(new FinishActivityClickListener(this));

		screenSizeButton = (Button) headView
				.findViewById(IdResources.screen_size);
		// 设置默认的放大状态
		SharedPreferences settings = getSharedPreferences(getString(StringResources.video_progress_settings),
				0);
		// Restores the last saved scale choice so the header button shows the action that switches
		// away from it.
		fullScreen = settings.getBoolean(getString(StringResources.video_fullscreen_attr), false);
		if (fullScreen) {
			screenSizeButton.setText(StringResources.original_screen_text);
		} else {
			screenSizeButton.setText(StringResources.full_screen_text);
		}
		screenSizeButton.setOnClickListener(new FullScreenToggleClickListener(this));

		
		dlnaButton = (Button) headView
				.findViewById(IdResources.video_dlna);
		if (dlnaButton != null) {
			dlnaButton.setOnClickListener(new ShareToDlnaClickListener(this));
			// Unlike showControls, this guards against an empty list before reading the first
			// entry.
			if (entries.size() > 0) {
				if ("true".equals(getString(StringResources.isDlnaSupported)) && URLUtil.isNetworkUrl(entries.getFirst().url)) {
					dlnaButton.setVisibility(View.VISIBLE);
				} else {
					dlnaButton.setVisibility(View.GONE);
				}
			}
		} 
		
		subjectText = (TextView) headView.findViewById(IdResources.video_subject);
		urlPathText = (TextView) headView.findViewById(IdResources.video_url_path);
		
		videoView = (VideoView) findViewById(IdResources.VideoView01);

		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		// MediaController takes the next listener first and the previous listener second.
		mediaController.setPrevNextListeners(new NextVideoClickListener(this), new PreviousVideoClickListener(this));

		// Consulted first in onTouchEvent.
		gestureDetector = new GestureDetector(new ControllerGestureListener(this));
		videoView.setOnPreparedListener(new ActivityPreparedListener(this));
		videoView.setMySizeChangeLinstener(new VideoPlayerToggleListener(this));
		videoView.setOnErrorListener(new VideoPlayerErrorListener(this));
		videoView.setOnCompletionListener(new VideoPlayerCompletionListener(this));
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 定制全屏		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // 菜单建立
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuResources.videoplayeractivitymenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() { // 销毁
		AppLog.logInfo(logTag, "onDestroy");
		
		if (headPopup != null) {
			headPopup.dismiss();
		}
		if (videoView != null) {
			videoView.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.logVerbose(logTag, "handling new Intent");
		shouldResume = true;
		readIntentExtras(intent);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // 菜单选择
		boolean b = true;
		if (item.getItemId() == IdResources.menu_video_chapters) {

			DismissDialogClickListener listener = new DismissDialogClickListener(this);
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle(StringResources.select_chapter_dialog_title)
					.setItems(titles, listener)
					.setPositiveButton(
							StringResources.select_chapter_dialog_back,
							new StartVideoDialogClickListener(this)).create();
			// Playback is paused while the chapter dialog is open; the dialog's listeners take
			// over from here.
			videoView.pause();
			dialog.show();
		} else if (item.getItemId() == IdResources.menu_video_reload) {
			// Restarts the current chapter from time 0, re-resolving its address through
			// loadChapter.
			this.playChapter(currentIndex);
		} else if (item.getItemId() == IdResources.menu_video_resize) {
			// Switches to the opposite of the current scale; setScreenScale also persists the new
			// choice.
			if (fullScreen) {
				setScreenScale(SCALE_ORIGINAL);
			} else {
				setScreenScale(SCALE_FULL_SCREEN);
			}
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;

	}

	@Override
	protected void onPause() { // 暂停
		shouldResume = false;
		// Read before pausing so the exact stop point is saved.
		playedPosition = videoView.getCurrentPosition();
		AppLog.logInfo(logTag, "onPause " + playedPosition);
		videoView.pause();
		// 保存当前的播放位置和进度
		if (entries != null && entries.size() > 0 && savePositionEnabled) {
			SharedPreferences settings = getSharedPreferences(getString(StringResources.video_progress_settings),
					0);
			SharedPreferences.Editor editor = settings.edit();
			// Keys combine the referer and videoType, e.g. referer "r" and type 2 give
			// "r_2_position" and "r_2_playedTime"; a null referer becomes the text "null" in the
			// key.
			editor.putInt(referer + "_" + videoType + "_position", currentIndex);
			editor.putInt(referer + "_" + videoType + "_playedTime",
					playedPosition);
			editor.commit();
		}
		super.onPause();
		AnalyticsHelper.onEventLabel(this, "video_play");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu item is titled with the action it will perform, the opposite of the current
		// state.
		if (fullScreen) {
			menu.findItem(IdResources.menu_video_resize).setTitle(StringResources.original_screen_text);
		} else {
			menu.findItem(IdResources.menu_video_resize).setTitle(StringResources.full_screen_text);
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		AppLog.logInfo(logTag, "onResume");
		// The player always runs in landscape, matching the swapped sizes from initScreenSize.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 当前不是横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		if (videoView.isPlaying()) { // 正在播放
			AppLog.logVerbose(logTag, "mVideoView isPlaying");
		} else {
			if (shouldResume && entries != null && entries.size() > 0) { // 还有地址列表
				try {
					SharedPreferences settings = getSharedPreferences(getString(StringResources.video_progress_settings),
							0);
					fullScreen = settings.getBoolean(getString(StringResources.video_fullscreen_attr), false);
					int position = settings.getInt(referer + "_" + videoType + "_position",
							-1);
					int playedTime = settings.getInt(referer + "_"+ videoType + "_playedTime", -1);
					// A saved time and an in-range chapter are both required; a saved chapter 3
					// with only 2 entries falls back to chapter 0 from the start.
					if (playedTime != -1
							&& position >= 0
							&& position < entries.size()) { // 上次播放过，而且位置未超过范围
						playedPosition = playedTime;
						loadChapter(position);
					} else {
						playChapter(0);
					}
					AppLog.logVerbose(logTag, "resume at position " + position
							+ " playedTime " + playedTime + " by " + getString(StringResources.video_progress_settings));
				} catch (Exception e) {
					SharedPreferences settings = getSharedPreferences(getString(StringResources.video_progress_settings),
							0);
					SharedPreferences.Editor editor = settings.edit();
					editor.clear();
					editor.commit();
					playChapter(0);
				}
			}
		}
		super.onResume();
		AnalyticsHelper.onPageEnd(this, "video_play");
	}

		
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		// Gestures are handled first; only unhandled events fall through to the Activity's default
		// handling.
		ret = gestureDetector.onTouchEvent(event);
		AppLog.logVerbose(logTag, "gesture result is " + ret);
		if (!ret) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				break;
			default:				
			}
			ret = super.onTouchEvent(event);
		}
		return ret;

	}
	
	/**
	 * Inner (non-static) class, so each entry keeps a reference to its activity; title and url
	 * must not be null, while referer may be.
	 */
	public class VideoEntry implements Cloneable {
		final String title;
		final String url;
		final String referer;
		
		public VideoEntry(String title, String url, String ref) {
			this.title = new String(title);
			this.url = new String(url);
			if (ref != null)
				this.referer = new String(ref);
			else
				this.referer = null;
		}
		
		@Override
		public Object clone() {
			VideoEntry o = null;
			
			try {
				// The class implements Cloneable, so super.clone does not throw here; the copy
				// shares the same string objects.
				o = (VideoEntry) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}			
			return o;
		}
	}
	
    
}
