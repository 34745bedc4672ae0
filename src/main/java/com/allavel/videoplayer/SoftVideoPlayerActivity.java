/*
 * Plays a list of video URLs taken from an Intent through a software-decoding VitamioVideoView,
 * with popup header and controller bars, swipe control of volume and brightness, a lock button,
 * exit confirmation, and source switching for live streams. handleIntent turns the extras into
 * playItems, chapterTitles and per-variant labels. onCreate builds the popups and hands this
 * activity to separate listener and task objects, which reach private members through the static
 * forwarders. onResume then either reloads a saved chapter and offset or starts chapter 0.
 * controlHandler receives timed messages for hiding the controller and lock button, showing tips
 * and ending the exit window. Progress is written to shared preferences under keys built from
 * referer and videoType.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.ads.AdContainer;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.AnalyticsHelper;
import com.allavel.common.DateUtils;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.model.ItemGroup;
import com.allavel.common.model.StreamVariant;
import com.allavel.common.task.TaskRunner;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class SoftVideoPlayerActivity extends BaseActivity {
	
	/* tag for logging */
	String logTag = "SoftVideoPlayerActivity";
	
	/**
	 * Refers to the activity itself, for code that needs it as a Context.
	 */
	Context hostContext = this;

	/**
	 * Modes understood by setScreenMode; any other value leaves the video scale unchanged.
	 */
	static final int MODE_FULLSCREEN = 0;
	static final int MODE_RESTORESCREEN = 1;
	
	/**
	 * These sizes are static, so every instance shares them. initScreenSize rewrites them in
	 * onCreate, with the width always the longer side.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int headerHeight = 0;
	/**
	 * Used in pixels as the header popup height in showHeader, and also as the input to
	 * headerHeight in initScreenSize.
	 */
	private static final int TOP_OFFSET = 180;
	private View headerView = null;
	PopupWindow headerPopup = null;
	
	private View controllerView = null;
	PopupWindow controllerPopup = null;
	TextView durationText = null;
	TextView playedText = null;
	SeekBar seekBar = null;
	boolean isOnline = false;
	
	private final int codeNone = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;

	private Button backButton;
	
	/**
	 * Starts as true; onKeyDown hides the controller when this is set and shows it otherwise.
	 */
	boolean controllerShown = true;
	
	TextView clockText;
	TextView batteryText;
	
	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	private Button screenSizeButton;

	private Button dlnaButton;
	
	Button liveChangeButton;
	
	VitamioVideoView videoView = null;
	TextView subjectText = null;
	TextView urlPathText = null;

	/**
	 * The what codes for controlHandler. For VIDEO_SHOW_MESSAGE the tip text travels in
	 * Message.obj, and VIDEO_FINISH is sent two seconds after the first back press.
	 */
	final static int VIDEO_PROGRESS_MESSAGE = 0;
	final static int VIDEO_HIDE_CONTROLLER_MESSAGE = 1;
	final static int VIDEO_HIDE_LOCK_MESSAGE = 2;
	final static int VIDEO_SHOW_MESSAGE = 3;
	final static int VIDEO_FINISH = 4;
	
	/**
	 * Read from the "aposition" extra, and -1 when that extra is absent.
	 */
	int activePosition = -1;
	
	/* index of the chapter being played */
    int savedPosition = -1;
    /* used for recording total time having been played */
    int playedTime = 0;
	
	/** 当前全屏状态 */
	boolean isFullscreen = false;
    
    /** indicates if should resume on restart */
    boolean shouldResume = true;	
	
	/** 手势识别 */
	private GestureDetector gestureDetector = null;
	
	public LinkedList<PlayItem> playItems = new LinkedList<PlayItem>();
	
	/**
	 * Parallel to playItems, one title per item, and used as the item list of the chapter dialog.
	 */
	CharSequence[] chapterTitles = null;
	
	/** time for validating playable url */
	long startTime = 0;
	
	/** valid time */
	int validSeconds = -1;
	
	/**
	 * The default of 2 equals VIDEOTYPE_MP4. The value is part of every progress preference key,
	 * and the DLNA button appears only for 2 or 5.
	 */
	int videoType = 2;
	
	/* is the Url on filesystem or remotely accessible */	
	int isRealFilePath = 0; /* 0:is remotely, 1:locally */
    
	String showTime = "";
	
	long assetId = 0;
	
	int assetType = 0;
	
	long itemId = 0;
	
	String assetName = "";
	
	String tvCode = "";
	
	String livePlayInfo = "";
	
	long index = 0;
	
	/**
	 * One label per StreamVariant, in intent order. Each label is also the key of that variant in
	 * resolutionMap.
	 */
	String[] resolutionLabels;
	
	String url;
	
	Map<String, StreamVariant> resolutionMap = new HashMap<String, StreamVariant>();
	
	ArrayList<StreamVariant> urlInfos = new ArrayList<StreamVariant>();
	
	boolean isLive = false;
	
	String sortType = "";
	
	String referer = "";
	
	/**
	 * While this is true, onKeyDown consumes every key and only shows a tip and the lock button.
	 */
	boolean isLocked = false;
	
	View volumeBrightnessPanel;
	private ImageView operationIcon;
	private ImageView operationPercent;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * Set to -1 and -1.0F when no swipe is in progress. The first slide callback stores the
	 * baseline here, and onGestureEnd clears it again.
	 */
	private int startVolume = -1;
	private float startBrightness = -1.0F;
	
	/**
	 * Created only when the "videoplayer_jc" default preference is missing. While it is non-null,
	 * the lock button is never auto-hidden and a back press clicks jcView.
	 */
	View jcView = null;
	PopupWindow jcPopup = null;
	
	List<String> liveShowList;
	Map<String, String> liveShowMap = null;
	ArrayList<StreamVariant> liveUrlInfos = null;
	ItemGroup liveGroup = null;
	
	AdContainer adBanner = null;
	private LinearLayout adContainer = null;
	
	/**
	 * Registered in onCreate for battery broadcasts and unregistered in onDestroy.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private Thread clockThread;
	
	Handler mainHandler = new SourceChooserHandler(this);
	Handler operationHandler = new HideViewHandler(this);
	Handler controlHandler = new PlaybackHandler(this);
	
	/**
	 * Either 0 or 1. A 1 means one back press has been seen and a second press finishes the
	 * activity.
	 */
	int exitPressCount = 0;
	
	/**
	 * The percent argument is a signed fraction of the full range, measured from where the swipe
	 * started. Example: maxVolume 15, startVolume 5 and percent 0.4 give (int)6.0 + 5 = 11.
	 * Percent -0.5 gives -7 + 5 = -2, which is clamped to 0.
	 */
	private void onVolumeSlide(float percent) {
		// Only the first callback of a swipe reads the current volume and shows the panel. Later
		// callbacks add to that same baseline until onGestureEnd resets it.
		if (startVolume == -1) {
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0) {
				startVolume = 0;
			}
			operationIcon.setImageResource(AppResources.DrawableResources.videoplayer_volumn_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		int volume = (int) (maxVolume * percent) + startVolume;
		if (volume > maxVolume) {
			volume = maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
		// Multiplying before dividing keeps integer precision. With a full bar 200 wide, volume 11
		// of 15 gives 2200 / 15 = 146.
		layoutParams.width = volume * findViewById(AppResources.IdResources.operation_full).getLayoutParams().width / maxVolume;
		operationPercent.setLayoutParams(layoutParams);
	}
	
	/**
	 * Runs LiveStartTask on a TaskRunner with a progress message. AdVisibilityTask runs on success
	 * and ErrorIgnoreCallback on error. urlList carries only the chosen variant's label. liveGroup
	 * must already be set, because its tv code is read here.
	 */
	private void switchStream(StreamVariant info) {
		ArrayList urlList = new ArrayList();
		urlList.add(info.getLabel());
		new ArrayList<Object>().add(liveGroup.getTvCode());
		TaskRunner runner = new TaskRunner(this);
		runner.setMessage(getString(AppResources.StringResources.get_video_ing));
		runner.setWorker(new LiveStartTask(this, info, urlList));
		runner.setSuccessListener(new AdVisibilityTask(this));
		runner.setErrorListener(new ErrorIgnoreCallback(this));
		runner.execute();
	}
	
	/**
	 * Static forwarders like this one let the separate listener and task classes that hold the
	 * activity call its private methods.
	 */
	static void onVolumeSlide(SoftVideoPlayerActivity activity, float percent) {
		activity.onVolumeSlide(percent);
	}
	
	static void switchStream(SoftVideoPlayerActivity activity, StreamVariant info) {
		activity.switchStream(info);
	}
	
	static void postUiUpdate(SoftVideoPlayerActivity activity, String s) {
		activity.postUiUpdate(s);
	}
	
	/**
	 * Posts the text to the UI thread as a ToastRunnable, so callers on background threads can use
	 * it.
	 */
	private void postUiUpdate(String s) {
		runOnUiThread(new ToastRunnable(this, s));
	}
	
	static int getVideoType(SoftVideoPlayerActivity activity, String playType) {
		return activity.getVideoType(playType);
	}
	
	/**
	 * Starts LiveChannelLoader on a new thread. onCreate calls this only for live playback.
	 */
	private void startLiveUpdate() {
		new Thread(new LiveChannelLoader(this)).start();
	}
	
	/**
	 * The baseline comes from the window's brightness override. A value of 0 or below, which
	 * includes the negative "follow system" setting, is replaced by 0.5. Example: baseline 0.5
	 * with percent 0.7 gives 1.2, which is clamped to 1.0. Percent -0.6 gives -0.1, which is
	 * clamped to 0.01, so the window brightness is never set to zero.
	 */
	private void onBrightnessSlide(float percent) {
		if (startBrightness < 0.0F) {
			startBrightness = getWindow().getAttributes().screenBrightness;
			if (startBrightness <= 0.0F) {
				startBrightness = 0.5F;
			}
			if (startBrightness < 0.01F) {
				startBrightness = 0.01F;
			}
			operationIcon.setImageResource(AppResources.DrawableResources.videoplayer_brightness_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.screenBrightness = startBrightness + percent;
		if (attributes.screenBrightness > 1.0F) {
			attributes.screenBrightness = 1.0F;
		} else if (attributes.screenBrightness < 0.01F) {
			attributes.screenBrightness = 0.01F;
		}
		getWindow().setAttributes(attributes);
		ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
		float fullWidth = findViewById(AppResources.IdResources.operation_full).getLayoutParams().width;
		// The bar width is the brightness fraction times the full bar width. At 1.0 the bar fills
		// the whole width.
		layoutParams.width = (int) (attributes.screenBrightness * fullWidth);
		operationPercent.setLayoutParams(layoutParams);
	}
	
	static void onBrightnessSlide(SoftVideoPlayerActivity activity, float percent) {
		activity.onBrightnessSlide(percent);
	}
	
	/**
	 * Runs LiveProgramLoader with the given value on a new thread.
	 */
	static void startBackgroundTask(SoftVideoPlayerActivity activity, int value) {
		activity.startBackgroundTask(value);
	}
	
	static void showLockButton(SoftVideoPlayerActivity activity, boolean scheduleHide) {
		activity.showLockButton(scheduleHide);
	}
	
	/**
	 * Routes the tip through controlHandler as VIDEO_SHOW_MESSAGE, so the message is handled on
	 * that handler's thread. Message.obtain reuses pooled messages.
	 */
	private void showTip(String tip) {
		Message message = Message.obtain(controlHandler);
		message.what = VIDEO_SHOW_MESSAGE;
		message.obj = tip;
		message.sendToTarget();
	}
	
	/**
	 * The button is made non-focusable so it does not take focus from the video view. Passing true
	 * also starts the five-second hide timer.
	 */
	private void showLockButton(boolean scheduleHide) {
		ImageView lockButton = (ImageView) findViewById(AppResources.IdResources.lock_btn);
		if (lockButton != null) {
			lockButton.setFocusable(false);
			lockButton.setVisibility(View.VISIBLE);
		}
		if (scheduleHide) {
			scheduleLockButtonHide();
		}
	}
	
	/**
	 * Cancels any pending auto-hide first, so a stale timer cannot fire later. The popup is shrunk
	 * to 0x0 with update rather than dismissed, so showController can simply resize it. Focus goes
	 * back to videoView so that key events keep reaching the activity. Nothing happens if the
	 * popup is not showing.
	 */
	final void hideController() {
		controlHandler.removeMessages(VIDEO_HIDE_CONTROLLER_MESSAGE);
		if (controllerPopup.isShowing()) {
			controllerPopup.setFocusable(false);
			videoView.setFocusable(true);
			videoView.requestFocus();
			controllerPopup.update(0, 0, 0, 0, false);
			hideHeader();
			hideLockButton();
			controllerShown = false;
		}
	}
	
	private void startBackgroundTask(int value) {
		new Thread(new LiveProgramLoader(this, value)).start();
	}
	
	/**
	 * Expands the popup to the screen width and headerHeight. It does not start a hide timer, so
	 * callers that want auto-hide call scheduleControllerHide.
	 */
	final void showController() {
		controllerPopup.update(0, 0, screenWidth, headerHeight, true);
		showHeader();
		showLockButton(false);
		controllerShown = true;
		controllerPopup.setFocusable(false);
		videoView.setFocusable(true);
		videoView.requestFocus();
	}
	
	/**
	 * Fullscreen stretches the video to the whole screen. Restore fits the video inside the screen
	 * at its own aspect ratio. Either choice is saved through setFullscreenPref.
	 */
	final void setScreenMode(int mode) {
		switch (mode) {
		case MODE_FULLSCREEN: {
			setFullscreenPref(true);
			Log.v(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
			videoView.setVideoScale(screenWidth, screenHeight);
			screenSizeButton.setBackgroundResource(AppResources.DrawableResources.vtmplayer_restore);
			break;
		}
		case MODE_RESTORESCREEN: {
			setFullscreenPref(false);
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int width = screenWidth;
			int height = screenHeight;
			if (videoWidth > 0 && videoHeight > 0) {
				// Aspect ratios are compared by cross-multiplying, so no floating point is needed.
				// Example on a 1280x720 screen: a 1920x800 video gives 1382400 >= 1024000, so
				// height becomes 1280 * 800 / 1920 = 533. A 640x480 video gives 460800 < 614400,
				// so width becomes 720 * 640 / 480 = 960. An unknown size of 0 keeps the full
				// screen size.
				if (videoWidth * height >= width * videoHeight) {
					height = width * videoHeight / videoWidth;
				} else if (videoWidth * height < width * videoHeight) {
					width = height * videoWidth / videoHeight;
				}
			}
			Log.v(logTag, "setting video scale to mWidth: " + width + " mHeight: " + height);
			videoView.setVideoScale(width, height);
			screenSizeButton.setBackgroundResource(AppResources.DrawableResources.vtmplayer_fullscreen);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Restarts the five-second timer, so repeated calls push the hide further back.
	 */
	final void scheduleControllerHide() {
		controlHandler.removeMessages(VIDEO_HIDE_CONTROLLER_MESSAGE);
		controlHandler.sendEmptyMessageDelayed(VIDEO_HIDE_CONTROLLER_MESSAGE, 5000L);
	}
	
	/**
	 * Cancels the pending lock hide. The button is hidden only when no jc popup exists.
	 */
	final void hideLockButton() {
		controlHandler.removeMessages(VIDEO_HIDE_LOCK_MESSAGE);
		ImageView lockButton = (ImageView) findViewById(AppResources.IdResources.lock_btn);
		if (lockButton != null && jcPopup == null) {
			lockButton.setVisibility(View.GONE);
		}
	}
	
	private void scheduleLockButtonHide() {
		if (jcPopup == null) {
			controlHandler.removeMessages(VIDEO_HIDE_LOCK_MESSAGE);
			controlHandler.sendEmptyMessageDelayed(VIDEO_HIDE_LOCK_MESSAGE, 5000L);
		}
	}
	
	/**
	 * Clears both baselines so the next swipe reads fresh values. It then replaces any pending
	 * message 0 on operationHandler with one sent 500 ms from now.
	 */
	private void onGestureEnd() {
		startVolume = -1;
		startBrightness = -1.0F;
		operationHandler.removeMessages(0);
		operationHandler.sendEmptyMessageDelayed(0, 500L);
	}
	
	/**
	 * Changes only the view's visibility and leaves the popup attached. showHeader reverses this.
	 */
	private void hideHeader() {
		if (headerPopup != null) {
			headerView.setVisibility(View.GONE);
		}
	}
	
	final void showHeader() {
		if (headerPopup != null) {
			headerView.setVisibility(View.VISIBLE);
			headerPopup.update(0, 0, screenWidth, TOP_OFFSET, true);
		}
	}
	
	/**
	 * Any exception, such as a missing wifi service, is swallowed, and the method returns the
	 * empty string.
	 */
	public String getMacAddress() {
		String macAddress = "";
		try {
			WifiInfo connectionInfo = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			Log.v(logTag, "getMacAddress = " + connectionInfo.getMacAddress());
			macAddress = connectionInfo.getMacAddress();
		} catch (Exception e) {
		}
		return macAddress;
	}
	
	/**
	 * Works only for network URLs that are not marked as local files. It sends a GET with
	 * browser-like headers and lets the client follow redirects. The shared HttpContext then holds
	 * the last request and target host, and their concatenation gives the final URL. Example: a
	 * request redirected to host h with path /v gives h's URI plus /v. A non-200 status is only
	 * logged. If the context attributes are missing, the caught exception leaves the input URL as
	 * the result.
	 */
	public String getRedirectedUrl(String url, String referer) {
		if (URLUtil.isNetworkUrl(url) && isRealFilePath != 1) {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpContext context = new BasicHttpContext();
			get.setHeader("Accept", "*/*");
			get.setHeader("Accept-Encoding", "gzip, deflate");
			get.setHeader("Accept-Language", "zh-cn");
			if (referer != null) {
				Log.v(logTag, "setting referer in getRedirectedUrl " + referer);
				get.setHeader("Referer", referer);
			}
			get.setHeader("User-Agent",
					"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
			try {
				HttpResponse response = client.execute(get, context);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException(response.getStatusLine().toString());
				}
				Log.v(logTag, "content type is " + String.valueOf(response.getEntity().getContentType()));
				Log.v(logTag, "status is " + response.getStatusLine().toString());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Shuts down the connection manager whether the request succeeded or failed,
				// releasing its connections before the context is read.
				client.getConnectionManager().shutdown();
			}
			try {
				/* the last request and host after redirects give the real url */
				HttpUriRequest request = (HttpUriRequest) context.getAttribute("http.request");
				url = ((HttpHost) context.getAttribute("http.target_host")).toURI() + String.valueOf(request.getURI());
				Log.v(logTag, "real flv is at " + url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i(logTag, "onCreate");
		
		// Returns before any setup when the Vitamio libraries are not ready. The views, receiver
		// and handlers wired below are then never set up.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		
		// Must run before the layout is built, because showController and showHeader size their
		// popups from these values.
		initScreenSize();
		
		setContentView(AppResources.LayoutResources.videoplayer_soft_activity);
		
		if (!AppConfig.debugEnabled) {
			adContainer = (LinearLayout) findViewById(AppResources.IdResources.custom_fullad);
			adBanner = new AdContainer(this, adContainer);
		}
		
		// Runs before the buttons are configured, because isLive, playItems, videoType and
		// resolutionLabels decide which buttons are visible.
		handleIntent(getIntent());
		
		if (savedInstanceState != null) {
			// Restores the list saved by onSaveInstanceState.
			liveShowList = savedInstanceState.getStringArrayList("liveshowList");
		}
		
		// Idle handlers run once the main message queue runs empty, which happens only after
		// onCreate and the first layout work have been handled.
		Looper.myQueue().addIdleHandler(new IdlePopupHandler(this));
		
		if (!PreferenceUtil.hasDefaultPref(getApplication(), "videoplayer_jc")) {
			jcView = getLayoutInflater().inflate(AppResources.LayoutResources.videoplayer_jc, null);
			jcPopup = new PopupWindow(jcView,
	                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}			
		
		headerView = getLayoutInflater().inflate(AppResources.LayoutResources.videoplayer_head, null);
        headerPopup = new PopupWindow(headerView);
        
        backButton = (Button) headerView.findViewById(AppResources.IdResources.video_back);
        backButton.setOnClickListener(new BackClickListener(this));
        
        screenSizeButton = (Button) headerView.findViewById(AppResources.IdResources.screen_size);
        
        /* determine whether should play video in full screen mode or not */
        isFullscreen = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0).getBoolean(getString(AppResources.StringResources.video_fullscreen_attr), false);
        
        if (isFullscreen) {
        	screenSizeButton.setBackgroundResource(AppResources.DrawableResources.vtmplayer_restore);
		} else {
			screenSizeButton.setBackgroundResource(AppResources.DrawableResources.vtmplayer_fullscreen);
		}
        
        screenSizeButton.setOnClickListener(new FullScreenToggleListener2(this));
        
        dlnaButton = (Button) headerView.findViewById(AppResources.IdResources.video_dlna);
        // The visibility is left unchanged when playItems is empty. Otherwise the button shows
        // only if the string resource is "true", the first URL is a network URL, and videoType is
        // 2 or 5.
        if (dlnaButton != null && playItems.size() > 0) {
        	if ("true".equals(getString(AppResources.StringResources.isDlnaSupported)) && URLUtil.isNetworkUrl(playItems.getFirst().url) && (videoType == 2 || videoType == 5)) {
        		dlnaButton.setVisibility(View.VISIBLE);
        		dlnaButton.setOnClickListener(new DlnaLaunchListener(this));
        	} else {
        		dlnaButton.setVisibility(View.GONE);
        	}
        }
		
		subjectText = (TextView) headerView.findViewById(AppResources.IdResources.video_subject);
		urlPathText = (TextView) headerView.findViewById(AppResources.IdResources.video_url_path);
        
        videoView = (VitamioVideoView) findViewById(AppResources.IdResources.VideoView01);
        
        if (PreferenceUtil.getBufferSize(getApplication()) > 0) {
	        // The preference value n selects 256 * 2^(n-1). For example, 1 gives 256, 2 gives 512
	        // and 4 gives 2048. Zero or less keeps the view's default buffer.
	        int bufferSize = 256 * (int)Math.pow(2, PreferenceUtil.getBufferSize(getApplication()) - 1);
	        videoView.setBufferSize(bufferSize);
        }
        
        controllerView = getLayoutInflater().inflate(AppResources.LayoutResources.videoplayer_controller, null);
        
        // The popup starts at 0x0 and stays collapsed until showController resizes it.
        controllerPopup = new PopupWindow(controllerView, 0, 0, true);
        durationText = (TextView) controllerView.findViewById(AppResources.IdResources.duration);
        playedText = (TextView) controllerView.findViewById(AppResources.IdResources.has_played);
        
        controllerPopup.setOutsideTouchable(true);
        
        controllerView.setFocusableInTouchMode(true);
        
        controllerView.setBackgroundDrawable(new BitmapDrawable());
        
        // Key events that arrive while the controller popup has focus go to this listener instead
        // of onKeyDown.
        controllerView.setOnKeyListener(new BackKeyListener2(this));
        
        // The decode-mode button is hidden for live streams. It is labelled as soft decoding, and
        // its listener switches to hard decoding mode.
        Button liveDecodeMode = (Button) controllerView.findViewById(AppResources.IdResources.videoplayer_decode_mode);
        if (liveDecodeMode != null) {
        	if (isLive)
        		liveDecodeMode.setVisibility(View.GONE);
        	else
        		liveDecodeMode.setVisibility(View.VISIBLE);
        	
        	liveDecodeMode.setText(getString(AppResources.StringResources.soft_decode));
        	liveDecodeMode.setOnClickListener(new HardModeSwitchListener(this));
        }
        
        liveChangeButton = (Button) controllerView.findViewById(AppResources.IdResources.liveshow_change_resource);
        if (liveChangeButton != null) {
        	// Source switching is offered only for live streams with more than one variant.
        	if (isLive && resolutionLabels != null && 1 < resolutionLabels.length)
        		liveChangeButton.setVisibility(View.VISIBLE);
        	else
        		liveChangeButton.setVisibility(View.GONE);
        	liveChangeButton.setOnClickListener(new SourceMenuListener(this));
        }
        
        if (isLive) {
        	startLiveUpdate();
        }
        
        prevButton = (ImageButton) controllerView.findViewById(AppResources.IdResources.btn_prev);
        rewindButton = (ImageButton) controllerView.findViewById(AppResources.IdResources.btn_rewind);
        playButton = (ImageButton) controllerView.findViewById(AppResources.IdResources.btn_play);
        forwardButton = (ImageButton) controllerView.findViewById(AppResources.IdResources.btn_forward);
        nextButton = (ImageButton) controllerView.findViewById(AppResources.IdResources.btn_next);
        
        prevButton.setOnClickListener(new PreviousClickListener2(this));
        nextButton.setOnClickListener(new NextClickListener2(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        rewindButton.setOnClickListener(new PlayerStopClickListener(this));
        forwardButton.setOnClickListener(new PlayerSeekNextClickListener(this));
        
        seekBar = (SeekBar) controllerView.findViewById(AppResources.IdResources.seekbar);
        // Live streams cannot be sought. The skip buttons become INVISIBLE, so they keep their
        // place in the layout.
        if (isLive) {
        	seekBar.setEnabled(false);
        	
        	forwardButton.setVisibility(View.INVISIBLE);
        	rewindButton.setVisibility(View.INVISIBLE);
        }
        
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        
        // Fed from onTouchEvent. Its listener drives the volume and brightness slides.
        gestureDetector = new GestureDetector(new PlayerGestureListener(this));
        
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnInfoListener(new VideoInfoListener(this));
        videoView.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
        videoView.setMySizeChangeLinstener(new VideoViewListenerAdapter(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        
        // #时钟、电池控件 && 注册电池广播
        clockText = (TextView) headerView.findViewById(AppResources.IdResources.currenthourminute);
        // The current time is shown at once. ClockTickRunnable keeps it updated through
        // clockHandler, and onDestroy interrupts the thread.
        if (clockText != null) {
        	String timeString = DateUtils.format(new Date(), "HH:mm");
            
            clockText.setText(timeString);
        	
        	ClockHandler clockHandler = new ClockHandler(this);
        	
        	clockThread = new Thread(new ClockTickRunnable(this, clockHandler));
        	clockThread.start();
        }
        
        batteryText = (TextView) headerView.findViewById(AppResources.IdResources.batterychange);
        
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // #end
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // #音量、亮度相关
        volumeBrightnessPanel = findViewById(AppResources.IdResources.operation_volume_brightness);
		operationIcon = (ImageView) findViewById(AppResources.IdResources.operation_bg);
		operationPercent = (ImageView) findViewById(AppResources.IdResources.operation_percent);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// This value is the scale for onVolumeSlide and the divisor for its bar width.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // #end
		
		// #锁屏键
		ImageView lockButton = (ImageView) findViewById(AppResources.IdResources.lock_btn);
		// The icon reflects isLocked. The button is shown with a hide timer, and its listener
		// toggles the lock.
		if (lockButton != null) {
			if (isLocked)
				lockButton.setImageResource(AppResources.DrawableResources.locked);
			else
				lockButton.setImageResource(AppResources.DrawableResources.unlocked);
			
			showLockButton(true);
			
			lockButton.setOnClickListener(new LockToggleClickListener(this, lockButton));
		}
        // #end
	}

	/**
	 * Swaps the display sizes so that the width is the longer side, whatever the current
	 * orientation. headerHeight is density * (180 - 50) / 2, so density 1.5 gives 97.5, which
	 * truncates to 97.
	 */
	private void initScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        
        if (screenHeight > screenWidth) {
        	int temp = screenWidth;
        	screenWidth = screenHeight;
        	screenHeight = temp;
        }
        
        float pxdensity = getResources().getDisplayMetrics().density;
        
        headerHeight = (int) (pxdensity * (TOP_OFFSET - 50)/ 2f);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(AppResources.MenuResources.videoplayeractivitymenu, menu);		
		return true;
	}
	
	/**
	 * The chapters item pauses playback and shows the play icon before opening the dialog. Reload
	 * restarts savedPosition from the beginning, because playChapter clears playedTime. Resize
	 * toggles the screen mode. Each of these returns true without calling super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean shouldCallSuper = true;
		if (item.getItemId() == AppResources.IdResources.menu_video_chapters) {
			PlaySourceDialogListener listener = new PlaySourceDialogListener(this);
			
			AlertDialog dlg = new AlertDialog.Builder(this)
			.setTitle(AppResources.StringResources.select_chapter_dialog_title)
			.setItems(chapterTitles, listener)
			.setPositiveButton(AppResources.StringResources.select_chapter_dialog_back, new ResumePlaybackListener(this))
			.create();			
			
			videoView.pause();
			playButton.setImageResource(AppResources.DrawableResources.vtmplayer_play);
			
			dlg.show();
			
			shouldCallSuper = false;
		} else if (item.getItemId() == AppResources.IdResources.menu_video_reload) {
			playChapter(savedPosition);
			
			shouldCallSuper = false;
		} else if (item.getItemId() == AppResources.IdResources.menu_video_resize) {
			if (isFullscreen) {
        		setScreenMode(MODE_RESTORESCREEN);
			} else {
				setScreenMode(MODE_FULLSCREEN);
			}
			shouldCallSuper = false;
		}
		
		if (shouldCallSuper)
			return super.onOptionsItemSelected(item);
		else
			return true;
	}
	
	/**
	 * Titles the resize item with the mode it would switch to.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		if (isFullscreen)
			menu.findItem(AppResources.IdResources.menu_video_resize).setTitle(AppResources.StringResources.original_screen_text);
		else
			menu.findItem(AppResources.IdResources.menu_video_resize).setTitle(AppResources.StringResources.full_screen_text);
			
		return true;
	}
	
	/**
	 * Handles keys in this order: lock, first back press, second back press, then everything else.
	 * The first back press clicks jcView when the jc popup exists. Otherwise it shows a tip, sets
	 * exitPressCount to 1 and sends VIDEO_FINISH two seconds later. A back press while the count
	 * is 1 resets it and finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isLocked) {
			showTip("屏幕已锁定");
			showLockButton(true);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && exitPressCount == 0) {
			
			if (jcPopup != null) {
				jcView.performClick();
			} else {
				controlHandler.removeMessages(VIDEO_FINISH);
				
				showTip("再按一次返回退出播放器");
				exitPressCount = 1;
				controlHandler.sendEmptyMessageDelayed(VIDEO_FINISH, 2 * 1000);
			}
		
		} else if (keyCode == KeyEvent.KEYCODE_BACK && exitPressCount == 1) {
			
			exitPressCount = 0;
			finish();
			
		} else {
			// Back, volume, menu and call keys skip the controller logic and go to super. Every
			// other key toggles the controller.
			if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
					&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU
					&& keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL
					&& videoView != null && controllerPopup != null) {
				// Headset hook and play/pause toggle playback. Pausing shows the controller and
				// starting hides it.
				if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

					if (videoView.isPlaying()) {
						videoView.pause();
						
						showController();
						return true;
					}
					videoView.start();
					
					hideController();
					return true;
				}
				
				// Media stop only pauses, and only while the video is playing. In all other cases
				// the key toggles the controller.
				if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
					videoView.pause();
					
					showController();
				} else if (controllerShown) {
					hideController();
				} else {
					showController();

					// 控制栏显示情况下每隔固定时间做隐藏
					scheduleControllerHide();
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 如果返回键则直接进行返回处理
				// 如果是音量键则直接进行音量处理无须加载控制栏
				hideController();
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Numeric codes returned by getVideoType for the matching playType strings.
	 */
	private final static int VIDEOTYPE_FLV = 1;
	private final static int VIDEOTYPE_MP4 = 2;
	private final static int VIDEOTYPE_M3U8 = 3;
	
	private final static String PLAYTYPE_MP4 = "mp4";
	private final static String PLAYTYPE_FLV = "flv";
	private final static String PLAYTYPE_M3U8 = "m3u8";
	
	/**
	 * Matching is exact and case sensitive. Null, empty or unknown strings, such as "FLV", return
	 * -1. Putting the "".equals check first keeps a null argument from throwing.
	 */
	private int getVideoType(String playType) {
		int videoType = -1;
		if (!"".equals(playType) && playType != null) {
			if (playType.equals(PLAYTYPE_M3U8)) {
				videoType = VIDEOTYPE_M3U8;
			} else if (playType.equals(PLAYTYPE_FLV)) {
				videoType = VIDEOTYPE_FLV;
			} else if (playType.equals(PLAYTYPE_MP4)) {
				videoType = VIDEOTYPE_MP4;
			}
		}
		AppLog.logVerbose(logTag, "videotype====" + videoType);
		return videoType;
	}

	/**
	 * Starts a chapter from its beginning. shouldResume is set so a later onResume still treats
	 * playback as wanted.
	 */
	public void playChapter(int position) {
	
		playedTime = 0;
		shouldResume = true;

		loadVideo(position);
	}
	
	/**
	 * When a validity window is set and has run out, episodes are fetched again with
	 * LoadEpisodesTask, and EpisodePlayTask then plays the given position. Otherwise
	 * ResolveUrlRunnable handles the position on a new thread. Example: validSeconds 600 and 660
	 * elapsed seconds mean a refetch. Because of integer division, 600.9 seconds still count as
	 * 600 and do not expire. The expired branch logs the first item, so playItems must not be
	 * empty there.
	 */
	public void loadVideo(int position) {
		TextView resourceName = (TextView) findViewById(AppResources.IdResources.request_resourcename);
		if (resourceName != null) {
			resourceName.setText("加载中... ");
		}
		if (validSeconds > -1 && (System.currentTimeMillis() - startTime) / 1000L > validSeconds) {
			Log.v(logTag, playItems.getFirst().referer + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
			Log.v(logTag, "this.valid = " + validSeconds);
			TaskRunner runner = new TaskRunner(this);
			runner.setMessage(getString(AppResources.StringResources.get_video_ing));
			runner.setWorker(new LoadEpisodesTask(this));
			runner.setSuccessListener(new EpisodePlayTask(this, position));
			runner.setErrorListener(new ErrorToastCallback(this));
			runner.execute();
		} else {
			new Thread(new ResolveUrlRunnable(this, position)).start();
		}
	}
	
    /**
     * Runs before the following onResume. Setting shouldResume makes that onResume start the new
     * list instead of doing nothing.
     */
    @Override
	protected void onNewIntent(Intent intent) {		
		Log.v(logTag, "handling new Intent");
    	
		shouldResume = true;
    	
		handleIntent(intent);
	} 
    
	/**
	 * Replaces the playlist and playback settings from the intent's extras. startTime is reset
	 * here, so the validity window counts from when the URLs were received.
	 */
	protected void handleIntent(Intent intent) {
	
		ArrayList<String> urls = intent.getStringArrayListExtra("urls");
		referer = intent.getStringExtra("referer");
		ArrayList<String> referers = intent.getStringArrayListExtra("referers");
		ArrayList<String> titles = intent.getStringArrayListExtra("titles");
		//URL 有效期
		validSeconds = intent.getIntExtra("valid", -1);
		//播放 url 的类型， flv or 还是 mp4
		videoType = intent.getIntExtra("videoType", 2);
		isRealFilePath = intent.getIntExtra("isRealfilepath", 0);
		//该url的访问时间
		startTime = System.currentTimeMillis();
		
		isOnline = intent.getBooleanExtra("isOnline", true);
		isLive = intent.getBooleanExtra("isLive", false);
		sortType = intent.getStringExtra("sorttype");
		activePosition  = intent.getIntExtra("aposition", -1);
		
		assetId = intent.getLongExtra("assetId", 0);
		assetType = intent.getIntExtra("assetType", 0);
		itemId = intent.getLongExtra("itemId", 0);
		assetName = intent.getStringExtra("assetName");
		tvCode = intent.getStringExtra("tvcode");
		
		index = intent.getLongExtra("idx", 0);
		
		showTime = intent.getStringExtra("showtime");
		
		urlInfos = (ArrayList<StreamVariant>) intent.getSerializableExtra("playurlinfos");
		
		// Builds one label per variant from its 1-based source number, width x height and bitrate.
		// For example, the second 1280x720 variant at 1500 is labelled with source 2, 1280x720 and
		// 1500Kbps.
		if(urlInfos!=null && urlInfos.size()>0)
		{
			int length = urlInfos.size();
			resolutionLabels = new String[length];
			
			StreamVariant playUrlInfo;
			
			for(int i = 0; i < length; ++i)
			{
				playUrlInfo = urlInfos.get(i);
				
				StringBuilder sb = new StringBuilder();
				
				sb.append("来源");
				sb.append(i + 1);
				sb.append(" 分辨率");
				sb.append(playUrlInfo.getWidth());
				sb.append("x");
				sb.append(playUrlInfo.getHeight());
				sb.append(" 码流");
				sb.append(playUrlInfo.getBitrate());
				sb.append("Kbps");
				
				resolutionMap.put(sb.toString(), playUrlInfo);
				
				resolutionLabels[i] = sb.toString();
			}
		}

		/** 播放列表表 */
		Uri uri = intent.getData();
		
		// If the intent has neither urls nor data, the list stays empty and chapterTitles keeps
		// its earlier value.
		playItems.clear();
		
		if (urls != null && urls.size() > 0) {
	    	//添加播放列表
			chapterTitles = new CharSequence[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				// Per-item referers and titles are used only when their list is the same size as
				// urls. Otherwise every item gets the shared referer and the numbered chapter
				// title alone. Live items get no chapter number.
				String r = referers != null && referers.size() == urls.size() ? referers.get(i) : referer;
				String chapter = "第" + (i+1) + "节";
				
				if (isLive) {
					chapter = "";
				}
				
				String t = titles != null && titles.size() == urls.size() ? chapter + " " + titles.get(i) : chapter;
				
				// After the loop, url holds the last URL in the list.
				url = urls.get(i);
				PlayItem newItem = new PlayItem(t, urls.get(i), r);
				playItems.add(newItem);
				chapterTitles[i] = new String(newItem.title);
			}
		} else if (uri != null) {
			chapterTitles = new CharSequence[1];
			url = uri.toString();
			// A single data URI becomes one item, titled by its last path segment or by the whole
			// URI, with no referer.
			PlayItem item = new PlayItem(uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString(), uri.toString(), null);
			playItems.add(item);
			chapterTitles[0] = new String(item.title);
		}
		
		// Reports the start of live viewing with endnow 0. onDestroy sends the matching report
		// with endnow 1.
		if (isLive) {
			reportLiveWatch(tvCode, 0, "");
		}
	}
	
	 /**
	  * Orders variants by bitrate, highest first. Equal bitrates compare as 0.
	  */
	 class BitrateComparator implements Comparator { 
		 
		@Override
		public int compare(Object o1, Object o2) {
			StreamVariant s1 = (StreamVariant) o1;
			StreamVariant s2 = (StreamVariant) o2;
			if(s1.getBitrate()<s2.getBitrate())
				return 1;
			else if(s1.getBitrate()>s2.getBitrate())
				return -1;
			return 0;
		} 
 
    } 
	 
	/**
	 * Each playlist entry is immutable. The constructor calls new String(title) and new
	 * String(url), so neither may be null, while referer may be null.
	 */
	public class PlayItem implements Cloneable {
		final String title;
		final String url;
		final String referer;
		
		public PlayItem(String title, String url, String referer) {
			this.title = new String(title);
			this.url = new String(url);
			if (referer != null) {
				this.referer = new String(referer);
			} else {
				this.referer = null;
			}
		}
		
		/**
		 * The clone is shallow, which is enough here because every field is a final String. The
		 * null return would happen only if Cloneable were dropped.
		 */
		@Override
		public Object clone() {
			PlayItem item;
			try {
				item = (PlayItem) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				item = null;
			}
			return item;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can restore the live show list after the activity is recreated.
		outState.putStringArrayList("liveshowList", (ArrayList<String>) liveShowList);
	}

	/**
	 * Stores the flag in memory and in preferences. commit writes synchronously, so the next
	 * onResume reads the new value.
	 */
	public void setFullscreenPref(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		SharedPreferences settings = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getString(AppResources.StringResources.video_fullscreen_attr), this.isFullscreen);
		editor.commit();
	}
	
	/**
	 * Starts PlayCountThread2 on its own thread with the tv code, the end flag and the play info.
	 */
	public void reportLiveWatch(String tvcode, int endnow, String playinfo){
		PlayCountThread2 wt = new PlayCountThread2(this, tvcode, endnow, playinfo);
		wt.start();
	}
	
	/**
	 * Saves progress under the same rule as onPause, stops the timers and the clock thread,
	 * dismisses the popups and releases the player. The unregister call sits in a try and the
	 * player has a null check because, when onCreate returned early, neither was ever set up.
	 */
	@Override
	protected void onDestroy() {
		Log.i(logTag, "onDestroy");
		if (playItems != null && playItems.size() > 0 && referer != null && referer.trim().length() > 0 && !isLive) {
			SharedPreferences.Editor editor = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0).edit();
			editor.putInt(referer + "_" + videoType + "_position", savedPosition);
			editor.putInt(referer + "_" + videoType + "_playedTime", playedTime);
			editor.commit();
		}
		controlHandler.removeMessages(VIDEO_PROGRESS_MESSAGE);
		controlHandler.removeMessages(VIDEO_HIDE_CONTROLLER_MESSAGE);
		if (clockThread != null) {
			clockThread.interrupt();
		}
		try {
			if (batteryReceiver != null) {
				unregisterReceiver(batteryReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (headerPopup != null) {
			headerPopup.dismiss();
		}
		if (controllerPopup != null) {
			controllerPopup.dismiss();
		}
		if (videoView != null) {
			videoView.release();
		}
		if (isLive && livePlayInfo != null && livePlayInfo.trim().length() > 0) {
			reportLiveWatch(tvCode, 1, livePlayInfo);
		}
		liveShowList = null;
		liveShowMap = null;
		liveUrlInfos = null;
		liveGroup = null;
		if (adBanner != null) {
			adBanner.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Clearing shouldResume means the next onResume leaves the paused video alone, unless
	 * onNewIntent sets the flag again. Progress is saved only for non-live playback with a
	 * non-blank referer and at least one item.
	 */
	@Override
	protected void onPause() {
		shouldResume = false;
		playedTime = videoView.getCurrentPosition();
		Log.i(logTag, "onPause " + playedTime);
		videoView.pause();
		playButton.setImageResource(AppResources.DrawableResources.vtmplayer_play);
		if (playItems != null && playItems.size() > 0 && referer != null && referer.trim().length() > 0 && !isLive) {
			SharedPreferences.Editor editor = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0).edit();
			editor.putInt(referer + "_" + videoType + "_position", savedPosition);
			editor.putInt(referer + "_" + videoType + "_playedTime", playedTime);
			editor.commit();
		}
		super.onPause();
		AnalyticsHelper.onPause(this);
	}
	
	/**
	 * Below Gingerbread the activity forces landscape orientation. A playing video is left alone.
	 * Otherwise, when shouldResume is set, the saved chapter and offset are read from keys such as
	 * "abc_2_position" for referer abc and videoType 2. They are used only when the index fits
	 * playItems, an offset exists, the referer is non-blank and playback is not live. In every
	 * other case chapter 0 starts.
	 */
	@Override
	protected void onResume() {
		Log.i(logTag, "onResume");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (videoView.isPlaying()) {
			Log.v(logTag, "mVideoView isPlaying");
		} else if (shouldResume && playItems != null && playItems.size() > 0) {
			try {
				SharedPreferences settings = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0);
				isFullscreen = settings.getBoolean(getString(AppResources.StringResources.video_fullscreen_attr), false);
				int position = settings.getInt(referer + "_" + videoType + "_position", -1);
				int played = settings.getInt(referer + "_" + videoType + "_playedTime", -1);
				if (played != -1 && position >= 0 && position < playItems.size() && referer != null && referer.trim().length() > 0 && !isLive) {
					playedTime = played;
					loadVideo(position);
				} else {
					playChapter(0);
				}
				Log.v(logTag, "resume at position " + position + " playedTime " + played + " by "
						+ getString(AppResources.StringResources.video_progress_settings));
			} catch (Exception e) {
				// Any failure while restoring clears the whole progress preference file, including
				// the fullscreen flag, before starting chapter 0.
				SharedPreferences.Editor editor = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0).edit();
				editor.clear();
				editor.commit();
				playChapter(0);
			}
		}
		super.onResume();
		AnalyticsHelper.onResume(this);
	}
	
	/**
	 * Touches go to the gesture detector first. Only events it does not consume reach the
	 * ACTION_UP check, which ends a volume or brightness slide.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			onGestureEnd();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Forwards focus changes to the ad banner, which exists only when debug mode is off.
		if (adBanner != null) {
			adBanner.onWindowFocusChanged(hasFocus);
		}
	}
}
