/*
 * Plays a list of chapters on a VideoView, with popup header and controller, a lock button, a
 * first-run guide and drag gestures for volume and brightness. handleIntent turns the intent into
 * playList; onResume picks the saved chapter and time from the progress preferences and calls
 * loadVideo. loadVideo either resolves redirects on a background thread and hands the URL to
 * playResolved on the UI thread, or, once the URLs have expired, refetches them through a
 * TaskRunner first. onPause records the time played and saves progress; ControlHandler drives the
 * timed work: progress ticks, hiding controls, tips and the exit window.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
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
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.ads.AdContainer;
import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppConfig;
import com.allavel.common.DateUtils;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.VideoService;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.OnErrorListener;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.common.task.TaskRunner;
import com.allavel.common.task.TaskWorker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * The player for video types 2 and 5, on the platform decoder (app VideoView). It plays the
 * chapter list in order, resolving redirects and refreshing the URLs once their validity ends, and
 * returns RESULT_OK after the last chapter. Progress is kept under the same keys as the software
 * player, so either player resumes where the other stopped.
 */
public class HardVideoPlayerActivity extends BaseActivity {

	String logTag = "HardVideoPlayerActivity";

	Context context = this;

	/**
	 * Modes passed to setScreenMode: stretch to the screen, or fit the video's shape.
	 */
	static final int MODE_FULLSCREEN = 0;
	static final int MODE_RESTORESCREEN = 1;

	/**
	 * Codes of controlHandler; the first two are package-visible, the rest private.
	 */
	static final int MSG_PROGRESS = 0;
	static final int MSG_HIDE_CONTROLLER = 1;
	private static final int MSG_HIDE_LOCK = 2;
	private static final int MSG_SHOW_TIP = 3;
	private static final int MSG_EXIT_RESET = 4;

	/**
	 * Header popup height in pixels, and the base from which headerHeight is derived.
	 */
	private static final int TOP_OFFSET = 180;
	/**
	 * Static and rewritten by initScreenSize on each onCreate; always in landscape terms.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int headerHeight = 0;

	/**
	 * A non-null jcPopup means the first-run guide is up; playback start, the lock button and the
	 * back key all check it.
	 */
	View headerView = null;
	PopupWindow headerPopup = null;
	View controllerView = null;
	PopupWindow controllerPopup = null;
	View jcView = null;
	PopupWindow jcPopup = null;

	TextView subjectText = null;
	TextView urlPathText = null;
	TextView durationText = null;
	TextView playedText = null;
	SeekBar seekBar = null;
	ImageButton playButton = null;
	private Button screenSizeButton = null;
	private ImageView lockButton = null;

	VideoView videoView = null;
	AdContainer playbackListener = null;

	/**
	 * Mirrors the full-screen preference; setFullScreenPref keeps the two together.
	 */
	boolean fullScreen = false;
	/**
	 * While true, onKeyDown swallows every key.
	 */
	boolean locked = false;
	boolean controlsShown = true;
	boolean playing = false;
	boolean autoPlay = true;
	boolean showOnPrepare = false;
	boolean retryOnError = false;
	boolean showLoading = true;
	/**
	 * Set false by onPause and true by playAt and onNewIntent; playResolved starts playback only
	 * while it is true, so a resolve that finishes after pausing does not start the video.
	 */
	boolean shouldResume = true;
	Bundle savedState = null;

	/* index of the chapter being played and the time played in it */
	int playPosition = -1;
	/**
	 * Milliseconds into the chapter, as used by VideoView seekTo and getCurrentPosition.
	 */
	int playedTime = 0;

	/**
	 * Chapters in play order; replaced by handleIntent and by RefreshedPlayer.
	 */
	public LinkedList<PlayItem> playList = new LinkedList<PlayItem>();
	CharSequence[] chapterTitles = null;

	/**
	 * When the current URLs were obtained; with validSeconds it decides in loadVideo whether they
	 * must be fetched again.
	 */
	long startTime = 0;
	/**
	 * Seconds the URLs stay usable; -1 means they never expire.
	 */
	int validSeconds = -1;
	int videoType = 2;
	/**
	 * 1 makes getRedirectedUrl return URLs unchanged.
	 */
	int isRealFilePath = 0;
	boolean isOnline = true;
	String sortType = "";
	int activePosition = -1;
	long assetId = 0;
	int assetType = 0;
	long itemId = 0;
	String assetName = "";
	long index = 0;
	String showTime = "";
	String referer = "";
	/**
	 * Page the refresh fetches from; refreshedUrls carries the worker's result to RefreshedPlayer.
	 */
	String refreshPage = null;
	ArrayList<String> refreshedUrls = null;

	/**
	 * 1 while a first back press waits for its second, 0 otherwise.
	 */
	int exitPressCount = 0;

	private GestureDetector gestureDetector = null;
	View volumeBrightnessPanel;
	private ImageView operationIcon;
	private ImageView operationPercent;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * -1 (and below 0 for brightness) means no drag is in progress; the first adjust call then
	 * records the starting value.
	 */
	private int startVolume = -1;
	private float startBrightness = -1.0F;

	/**
	 * controlHandler runs the timed player work; controlsHandler only hides the volume/brightness
	 * panel.
	 */
	Handler controlHandler = new ControlHandler();
	Handler controlsHandler = new PanelHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		// Screen sizes must exist before the popups and scaling code use them.
		initScreenSize();
		setContentView(AppResources.LayoutResources.videoplayer_hard_activity);

		// The ad container is built only when debugging is off, so playbackListener may be null
		// and is checked wherever it is used.
		if (!AppConfig.debugEnabled) {
			playbackListener = new AdContainer(this, (LinearLayout) findViewById(AppResources.IdResources.custom_fullad));
		}

		// The play list and intent values are read before the views are built.
		handleIntent(getIntent());

		// The idle handler runs once the queue first goes idle, after layout, when popups can be
		// anchored to videoView.
		Looper.myQueue().addIdleHandler(new HardPlayerControlsHolder(this));

		// The guide is built only while the preference "videoplayer_jc" is absent.
		if (!PreferenceUtil.hasDefaultPref(getApplication(), "videoplayer_jc")) {
			jcView = getLayoutInflater().inflate(AppResources.LayoutResources.videoplayer_jc, null);
			jcPopup = new PopupWindow(jcView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		// While the first-run guide is up the video waits; dismissing the guide starts it.
		autoPlay = jcPopup == null;

		headerView = getLayoutInflater().inflate(AppResources.LayoutResources.videoplayer_head, null);
		headerPopup = new PopupWindow(headerView);
		headerView.findViewById(AppResources.IdResources.video_back).setOnClickListener(new BackClick());
		screenSizeButton = (Button) headerView.findViewById(AppResources.IdResources.screen_size);
		fullScreen = PreferenceUtil.isFullscreen(this);
		screenSizeButton.setBackgroundResource(fullScreen ? AppResources.DrawableResources.vtmplayer_restore
				: AppResources.DrawableResources.vtmplayer_fullscreen);
		screenSizeButton.setOnClickListener(new ScreenSizeClick());
		View dlnaButton = headerView.findViewById(AppResources.IdResources.video_dlna);
		if (dlnaButton != null) {
			dlnaButton.setVisibility(View.GONE);
		}
		subjectText = (TextView) headerView.findViewById(AppResources.IdResources.video_subject);
		urlPathText = (TextView) headerView.findViewById(AppResources.IdResources.video_url_path);

		videoView = (VideoView) findViewById(AppResources.IdResources.VideoView01);

		controllerView = getLayoutInflater().inflate(AppResources.LayoutResources.videoplayer_controller, null);
		// Created at 0 by 0; showController gives it its real size through update.
		controllerPopup = new PopupWindow(controllerView, 0, 0, true);
		controllerPopup.setOutsideTouchable(true);
		controllerView.setFocusableInTouchMode(true);
		controllerView.setBackgroundDrawable(new BitmapDrawable());
		durationText = (TextView) controllerView.findViewById(AppResources.IdResources.duration);
		playedText = (TextView) controllerView.findViewById(AppResources.IdResources.has_played);

		Button decodeMode = (Button) controllerView.findViewById(AppResources.IdResources.videoplayer_decode_mode);
		if (decodeMode != null) {
			decodeMode.setVisibility(View.VISIBLE);
			decodeMode.setText(getString(AppResources.StringResources.hard_decode));
			// The decode button is labelled hard decode and its click goes to
			// SoftSwitchClickListener.
			decodeMode.setOnClickListener(new SoftSwitchClickListener(this));
		}
		View liveChange = controllerView.findViewById(AppResources.IdResources.liveshow_change_resource);
		if (liveChange != null) {
			liveChange.setVisibility(View.GONE);
		}

		controllerView.findViewById(AppResources.IdResources.btn_prev).setOnClickListener(new HardPrevClickListener(this));
		controllerView.findViewById(AppResources.IdResources.btn_next).setOnClickListener(new HardNextClickListener(this));
		controllerView.findViewById(AppResources.IdResources.btn_rewind).setOnClickListener(new HardPlayerControlClickListener(this));
		controllerView.findViewById(AppResources.IdResources.btn_forward).setOnClickListener(new HardPlayerClickListener(this));
		playButton = (ImageButton) controllerView.findViewById(AppResources.IdResources.btn_play);
		playButton.setOnClickListener(new HardPlayPauseClickListener(this));
		seekBar = (SeekBar) controllerView.findViewById(AppResources.IdResources.seekbar);
		seekBar.setOnSeekBarChangeListener(new HardSeekBarListener(this));

		// Fed from onTouchEvent; its listener drives the volume and brightness drags.
		gestureDetector = new GestureDetector(new HardVideoGestureListener(this));
		videoView.setOnPreparedListener(new HardPreparedListener(this));
		videoView.setOnSeekCompleteListener(new HardSeekCompleteListener(this));
		videoView.setOnErrorListener(new HardErrorListener(this));
		videoView.setOnCompletionListener(new CompletionListener());
		videoView.setMySizeChangeLinstener(new HardFullScreenChangeListener(this));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		volumeBrightnessPanel = findViewById(AppResources.IdResources.operation_volume_brightness);
		operationIcon = (ImageView) findViewById(AppResources.IdResources.operation_bg);
		operationPercent = (ImageView) findViewById(AppResources.IdResources.operation_percent);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		lockButton = (ImageView) findViewById(AppResources.IdResources.lock_btn);
		lockButton.setImageResource(AppResources.DrawableResources.unlocked);
		lockButton.setOnClickListener(new LockClick());
		// With true the lock button hides after 5 s, unless the guide is up.
		showLockButton(true);
	}

	private void initScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// The width is always the longer side, so the values describe the landscape layout.
		if (screenHeight > screenWidth) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		// Example: density 2 gives 2 × 130 / 2 = 130 pixels; density 1.5 gives 97.5, cut to 97.
		headerHeight = (int) (getResources().getDisplayMetrics().density * (TOP_OFFSET - 50) / 2f);
	}

	protected void handleIntent(Intent intent) {
		ArrayList<String> urls = intent.getStringArrayListExtra("urls");
		referer = intent.getStringExtra("referer");
		ArrayList<String> referers = intent.getStringArrayListExtra("referers");
		ArrayList<String> titles = intent.getStringArrayListExtra("titles");
		// Without "valid" the URLs never expire.
		validSeconds = intent.getIntExtra("valid", -1);
		videoType = intent.getIntExtra("videoType", 2);
		isRealFilePath = intent.getIntExtra("isRealfilepath", 0);
		// The URLs count as fresh from this moment.
		startTime = System.currentTimeMillis();
		isOnline = intent.getBooleanExtra("isOnline", true);
		sortType = intent.getStringExtra("sorttype");
		activePosition = intent.getIntExtra("aposition", -1);
		assetId = intent.getLongExtra("assetId", 0);
		assetType = intent.getIntExtra("assetType", 0);
		itemId = intent.getLongExtra("itemId", 0);
		assetName = intent.getStringExtra("assetName");
		index = intent.getLongExtra("idx", 0);
		showTime = intent.getStringExtra("showtime");

		Uri uri = intent.getData();
		// The list is rebuilt from scratch; when neither urls nor data is given it stays empty and
		// onResume plays nothing.
		playList.clear();
		if (urls != null && urls.size() > 0) {
			chapterTitles = new CharSequence[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				// Per-item referers and titles are used only when their list matches urls in size.
				String r = referers != null && referers.size() == urls.size() ? referers.get(i) : referer;
				// Chapter labels count from 1: with three URLs and three titles the second reads
				// "第2节 " followed by its title.
				String chapter = "第" + (i + 1) + "节";
				String t = titles != null && titles.size() == urls.size() ? chapter + " " + titles.get(i) : chapter;
				PlayItem item = new PlayItem(t, urls.get(i), r);
				playList.add(item);
				chapterTitles[i] = item.title;
			}
		} else if (uri != null) {
			chapterTitles = new CharSequence[] { uri.getLastPathSegment() };
			playList.add(new PlayItem(uri.getLastPathSegment(), uri.toString(), null));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		shouldResume = true;
		handleIntent(intent);
	}

	/** Plays chapter position from its start. */
	public void playAt(int position) {
		playedTime = 0;
		shouldResume = true;
		loadVideo(position);
	}

	/**
	 * Loads chapter position, keeping playedTime. Once the URLs are older than validSeconds they
	 * are fetched again from the first chapter's referer page before playing.
	 */
	public void loadVideo(int position) {
		TextView resourceName = (TextView) findViewById(AppResources.IdResources.request_resourcename);
		if (resourceName != null) {
			resourceName.setText("加载中... ");
		}
		// Example: validSeconds 600 and 601 s since startTime gives a refresh; at 600 s the old
		// URLs are still used.
		if (validSeconds > -1 && (System.currentTimeMillis() - startTime) / 1000L > validSeconds) {
			// The refresh always uses the first chapter's referer page, whichever chapter is asked
			// for.
			refreshPage = playList.getFirst().referer;
			TaskRunner runner = new TaskRunner(this);
			runner.setMessage(getString(AppResources.StringResources.get_video_ing));
			runner.setWorker(new RefreshUrlsWorker());
			runner.setSuccessListener(new RefreshedPlayer(position));
			runner.setErrorListener(new RefreshError());
			runner.execute();
		} else {
			// Resolving redirects does network I/O, which the platform refuses on the UI thread.
			new Thread(new ResolveUrlRunnable(position)).start();
		}
	}

	/** On the UI thread: shows the chapter's title and referer and plays url from playedTime. */
	void playResolved(int position, String url) {
		PlayItem item = playList.get(position);
		// For example the second of three chapters reads "第2节/共3节" plus the asset name when it is
		// not blank.
		String title = item.title + "/共" + playList.size() + "节";
		if (assetName != null && assetName.trim().length() > 0) {
			title = title + " " + assetName;
		}
		subjectText.setText(title);
		if (item.referer != null) {
			urlPathText.setVisibility(View.VISIBLE);
			// The referer is shown as a tappable link.
			urlPathText.setText(Html.fromHtml("<a href=\"" + item.referer + "\" link=\"#FFFFFF\">" + item.referer + "</a>"));
			urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			urlPathText.setVisibility(View.GONE);
		}
		Log.v(logTag, "loading real url: " + url);
		videoView.setVideoURI(Uri.parse(url));
		LinearLayout loading = (LinearLayout) findViewById(AppResources.IdResources.loading_progress_middle);
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		// playPosition changes only here, once the chapter's URL is in the VideoView.
		playPosition = position;
		// Resumes inside the chapter; playAt has set playedTime to 0, so a fresh chapter starts at
		// its beginning.
		if (playedTime > 0) {
			videoView.seekTo(playedTime);
		}
		// Playback waits while paused or while the guide is up.
		if (shouldResume && jcPopup == null) {
			videoView.start();
			playing = true;
			playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);
		}
	}

	/**
	 * The address the url ends at after redirects. Local files, and URLs marked as already real,
	 * come back unchanged, as does the url when the request fails.
	 */
	public String getRedirectedUrl(String url, String referer) {
		if (!URLUtil.isNetworkUrl(url) || isRealFilePath == 1) {
			return url;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (referer != null) {
				connection.setRequestProperty("Referer", referer);
			}
			// Asking for the response code sends the request; HttpURLConnection follows redirects
			// by default, so getURL then holds the final address.
			connection.getResponseCode();
			url = connection.getURL().toString();
		} catch (Exception e) {
			// On any failure the original url is returned.
			Log.w(logTag, "redirect of " + url + " failed", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return url;
	}

	final void setScreenMode(int mode) {
		if (mode == MODE_FULLSCREEN) {
			setFullScreenPref(true);
			videoView.setFullScreen(true);
			videoView.setVideoScale(screenWidth, screenHeight);
			screenSizeButton.setBackgroundResource(AppResources.DrawableResources.vtmplayer_restore);
		} else if (mode == MODE_RESTORESCREEN) {
			setFullScreenPref(false);
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int width = screenWidth;
			int height = screenHeight;
			// Fits the video into the screen keeping its shape; the whole screen while the size is
			// not known yet.
			if (videoWidth > 0 && videoHeight > 0) {
				// Compares the shapes by cross-multiplying. Video 640×360 on 1280×720: 460800 >=
				// 460800, so height = 1280 × 360 / 640 = 720. Video 480×480: 345600 < 614400, so
				// width = 720 × 480 / 480 = 720.
				if (videoWidth * height >= width * videoHeight) {
					height = width * videoHeight / videoWidth;
				} else {
					width = height * videoWidth / videoHeight;
				}
			}
			videoView.setFullScreen(false);
			videoView.setVideoScale(width, height);
			screenSizeButton.setBackgroundResource(AppResources.DrawableResources.vtmplayer_fullscreen);
		}
	}

	private void setFullScreenPref(boolean fullScreen) {
		this.fullScreen = fullScreen;
		// Stored in the same preferences file as the playback progress.
		SharedPreferences.Editor editor = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0).edit();
		editor.putBoolean(getString(AppResources.StringResources.video_fullscreen_attr), fullScreen);
		editor.commit();
	}

	final void showController() {
		// The controller takes the full width and headerHeight in height.
		controllerPopup.update(0, 0, screenWidth, headerHeight, true);
		showHeader();
		// No timed hide here; hiding is left to scheduleControllerHide and hideController.
		showLockButton(false);
		controlsShown = true;
		// The popup gives up focus so keys reach videoView and onKeyDown.
		controllerPopup.setFocusable(false);
		videoView.setFocusable(true);
		videoView.requestFocus();
	}

	final void hideController() {
		// Cancels a pending timed hide even when the controller is already hidden.
		controlHandler.removeMessages(MSG_HIDE_CONTROLLER);
		if (controllerPopup.isShowing()) {
			controllerPopup.setFocusable(false);
			videoView.setFocusable(true);
			videoView.requestFocus();
			// The popup is shrunk to zero rather than dismissed, so showController can bring it
			// back with update alone.
			controllerPopup.update(0, 0, 0, 0, false);
			headerView.setVisibility(View.GONE);
			hideLockButton();
			controlsShown = false;
		}
	}

	final void showHeader() {
		headerView.setVisibility(View.VISIBLE);
		headerPopup.update(0, 0, screenWidth, TOP_OFFSET, true);
	}

	/** Every call restarts the 5 s countdown to hiding the controller. */
	final void scheduleControllerHide() {
		// Removing first keeps at most one hide pending.
		controlHandler.removeMessages(MSG_HIDE_CONTROLLER);
		controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000L);
	}

	/** The lock button stays while the first-run guide is up; otherwise it hides after 5 s. */
	void showLockButton(boolean scheduleHide) {
		lockButton.setVisibility(View.VISIBLE);
		if (scheduleHide && jcPopup == null) {
			controlHandler.removeMessages(MSG_HIDE_LOCK);
			controlHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 5000L);
		}
	}

	private void hideLockButton() {
		controlHandler.removeMessages(MSG_HIDE_LOCK);
		if (jcPopup == null) {
			lockButton.setVisibility(View.GONE);
		}
	}

	/** Tip shown at the bottom of the screen; callable from any thread. */
	private void showTip(String tip) {
		// The toast is shown by controlHandler on the thread it was created on, the UI thread.
		Message message = Message.obtain(controlHandler, MSG_SHOW_TIP, tip);
		message.sendToTarget();
	}

	/**
	 * percent is a share of the full range, added to the volume at the start of the drag and kept
	 * within 0..maxVolume.
	 */
	void adjustVolume(float percent) {
		if (startVolume == -1) {
			startVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
			operationIcon.setImageResource(AppResources.DrawableResources.videoplayer_volumn_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		// Example: maxVolume 15, start 5, percent 0.4 gives 6 + 5 = 11; percent -0.5 gives -7 + 5
		// = -2, clamped to 0.
		int volume = Math.max(0, Math.min(maxVolume, (int) (maxVolume * percent) + startVolume));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		// The bar grows in proportion: volume 11 of 15 fills 11/15 of the full bar's width.
		lp.width = volume * findViewById(AppResources.IdResources.operation_full).getLayoutParams().width / maxVolume;
		operationPercent.setLayoutParams(lp);
	}

	/**
	 * percent is added to the window brightness at the start of the drag (0.5 while the window
	 * follows the system) and kept within 0.01..1.
	 */
	void adjustBrightness(float percent) {
		if (startBrightness < 0.0F) {
			startBrightness = getWindow().getAttributes().screenBrightness;
			if (startBrightness <= 0.0F) {
				startBrightness = 0.5F;
			}
			operationIcon.setImageResource(AppResources.DrawableResources.videoplayer_brightness_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Example: start 0.5 plus 0.7 gives 1.2, clamped to 1.0; start 0.5 minus 0.6 gives 0.01.
		attributes.screenBrightness = Math.max(0.01F, Math.min(1.0F, startBrightness + percent));
		getWindow().setAttributes(attributes);
		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		lp.width = (int) (attributes.screenBrightness * findViewById(AppResources.IdResources.operation_full).getLayoutParams().width);
		operationPercent.setLayoutParams(lp);
	}

	/** Ends a volume or brightness drag; the panel goes 500 ms later. */
	private void onGestureEnd() {
		// Clearing the start values makes the next drag read the current volume and brightness
		// again.
		startVolume = -1;
		startBrightness = -1.0F;
		controlsHandler.removeMessages(0);
		controlsHandler.sendEmptyMessageDelayed(0, 500L);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release the detector does not handle ends the drag.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			onGestureEnd();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * While locked every key only shows the lock button. Back asks for a second press within 2 s
	 * before leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (locked) {
			showTip("屏幕已锁定");
			showLockButton(true);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the guide is up, back dismisses it through its click instead of counting
			// toward exit.
			if (jcPopup != null) {
				jcView.performClick();
			} else if (exitPressCount == 0) {
				controlHandler.removeMessages(MSG_EXIT_RESET);
				showTip("再按一次返回退出播放器");
				exitPressCount = 1;
				// MSG_EXIT_RESET clears the count if no second press comes within 2 s.
				controlHandler.sendEmptyMessageDelayed(MSG_EXIT_RESET, 2000L);
			} else {
				exitPressCount = 0;
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(AppResources.MenuResources.videoplayeractivitymenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The resize item names the mode a tap would switch to.
		menu.findItem(AppResources.IdResources.menu_video_resize).setTitle(
				fullScreen ? AppResources.StringResources.original_screen_text : AppResources.StringResources.full_screen_text);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == AppResources.IdResources.menu_video_chapters) {
			// The video pauses while the chapter dialog is open; picking a chapter plays it from
			// its start, the back button resumes.
			videoView.pause();
			new AlertDialog.Builder(this).setTitle(AppResources.StringResources.select_chapter_dialog_title)
					.setItems(chapterTitles, new ChapterClick())
					.setPositiveButton(AppResources.StringResources.select_chapter_dialog_back, new ResumeClick()).create().show();
			return true;
		} else if (item.getItemId() == AppResources.IdResources.menu_video_reload) {
			// Reloads the current chapter from its beginning.
			playAt(playPosition);
			return true;
		} else if (item.getItemId() == AppResources.IdResources.menu_video_resize) {
			setScreenMode(fullScreen ? MODE_RESTORESCREEN : MODE_FULLSCREEN);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Progress is kept per referer and video type; blank referers are not kept. */
	private void saveProgress() {
		if (playList.size() > 0 && referer != null && referer.trim().length() > 0) {
			SharedPreferences.Editor editor = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0).edit();
			// Keys take the form referer_videoType_position and referer_videoType_playedTime, the
			// same ones onResume reads.
			editor.putInt(referer + "_" + videoType + "_position", playPosition);
			editor.putInt(referer + "_" + videoType + "_playedTime", playedTime);
			editor.commit();
		}
	}

	@Override
	protected void onPause() {
		// Stops a resolve still running from starting playback after the pause.
		shouldResume = false;
		// Time is taken before pausing so saveProgress and the next playResolved resume here.
		playedTime = videoView.getCurrentPosition();
		videoView.pause();
		playing = false;
		playButton.setImageResource(AppResources.DrawableResources.vtmplayer_play);
		saveProgress();
		super.onPause();
		AnalyticsHelper.onPause(this);
	}

	/**
	 * Starts (or, after onNewIntent, restarts) playback at the saved chapter and time, or at
	 * chapter 0 when none fits the list.
	 */
	@Override
	protected void onResume() {
		// Runs only when nothing plays, a resume is wanted and there are chapters.
		if (!videoView.isPlaying() && shouldResume && playList.size() > 0) {
			SharedPreferences settings = getSharedPreferences(getString(AppResources.StringResources.video_progress_settings), 0);
			int position = settings.getInt(referer + "_" + videoType + "_position", -1);
			int played = settings.getInt(referer + "_" + videoType + "_playedTime", -1);
			// A saved chapter outside the list falls back to chapter 0: position 4 with three
			// chapters gives playAt(0).
			if (played != -1 && position >= 0 && position < playList.size() && referer != null && referer.trim().length() > 0) {
				playedTime = played;
				// loadVideo keeps the saved playedTime, where playAt would reset it.
				loadVideo(position);
			} else {
				playAt(0);
			}
		}
		super.onResume();
		AnalyticsHelper.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Clearing the handlers also ends the self-rescheduling progress loop and any pending tip
		// or hide.
		controlHandler.removeCallbacksAndMessages(null);
		controlsHandler.removeCallbacksAndMessages(null);
		headerPopup.dismiss();
		controllerPopup.dismiss();
		if (jcPopup != null) {
			jcPopup.dismiss();
		}
		videoView.release();
		if (playbackListener != null) {
			playbackListener.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (playbackListener != null) {
			playbackListener.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * One chapter: its label, its URL and the page sent as Referer when resolving it.
	 */
	public class PlayItem {
		final String title;
		final String url;
		final String referer;

		public PlayItem(String title, String url, String referer) {
			this.title = title;
			this.url = url;
			this.referer = referer;
		}
	}

	/** 0 progress tick (every 500 ms), 1 hide controller, 2 hide lock, 3 tip, 4 end of exit window. */
	class ControlHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				LinearLayout loading = (LinearLayout) findViewById(AppResources.IdResources.loading_progress_middle);
				if (loading != null) {
					if (videoView.isPlaying()) {
						loading.setVisibility(View.GONE);
					} else {
						loading.setVisibility(View.VISIBLE);
						TextView text = (TextView) findViewById(AppResources.IdResources.request_resourcename);
						if (text != null) {
							text.setText("缓冲 " + videoView.getBufferPercentage() + "%");
						}
						ProgressBar progressBar = (ProgressBar) findViewById(AppResources.IdResources.loading_progress);
						if (progressBar != null) {
							progressBar.setVisibility(View.VISIBLE);
						}
					}
				}
				int position = videoView.getCurrentPosition();
				seekBar.setProgress(position);
				// The buffered share scaled to the seek bar: max 100000 with 40% buffered gives
				// 40000.
				seekBar.setSecondaryProgress(seekBar.getMax() * videoView.getBufferPercentage() / 100);
				playedText.setText(DateUtils.formatDuration(position));
				// Each tick schedules the next, so the loop runs until onDestroy clears the
				// handler.
				sendEmptyMessageDelayed(MSG_PROGRESS, 500L);
				break;
			case MSG_HIDE_CONTROLLER:
				hideController();
				break;
			case MSG_HIDE_LOCK:
				hideLockButton();
				break;
			case MSG_SHOW_TIP:
				Toast toast = Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT);
				toast.setGravity(android.view.Gravity.BOTTOM, 0, 0);
				toast.show();
				break;
			case MSG_EXIT_RESET:
				exitPressCount = 0;
				break;
			}
		}
	}

	/** Hides the volume/brightness panel. */
	class PanelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			volumeBrightnessPanel.setVisibility(View.GONE);
		}
	}

	/** Next chapter, or the end of the list: RESULT_OK with sorttype and position. */
	class CompletionListener implements MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			// Chapters play one after another from their starts; after the last one the caller
			// gets the sort type and position.
			if (playPosition + 1 < playList.size()) {
				playAt(playPosition + 1);
			} else {
				videoView.stopPlayback();
				Intent intent = new Intent();
				intent.putExtra("sorttype", sortType);
				intent.putExtra("position", activePosition);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	class ResolveUrlRunnable implements Runnable {
		final int position;

		ResolveUrlRunnable(int position) {
			this.position = position;
		}

		public void run() {
			// Runs off the UI thread; the VideoView is only touched back on the UI thread in
			// playResolved.
			final String url = getRedirectedUrl(playList.get(position).url, playList.get(position).referer);
			runOnUiThread(new Runnable() {
				public void run() {
					playResolved(position, url);
				}
			});
		}
	}

	/** Fetches the chapter URLs again from the referer page of the first chapter. */
	class RefreshUrlsWorker extends TaskWorker {
		@Override
		public int doInBackground(Context context, Map<String, Object> params) throws Exception {
			// Only stores the URLs; RefreshedPlayer reads them on success.
			refreshedUrls = VideoService.getFlvUrls(refreshPage, getApplication(), videoType).getUrls();
			return 0;
		}
	}

	class RefreshedPlayer extends OnSuccessListener {
		final int position;

		RefreshedPlayer(int position) {
			this.position = position;
		}

		@Override
		public void onSuccess(Context context, Map<String, Object> result, Message message) {
			ArrayList<String> urls = refreshedUrls;
			// Cleared once read so a later refresh never sees this result.
			refreshedUrls = null;
			// A null or empty result keeps the old list and its startTime.
			if (urls != null && urls.size() > 0) {
				playList.clear();
				startTime = System.currentTimeMillis();
				chapterTitles = new CharSequence[urls.size()];
				for (int i = 0; i < urls.size(); i++) {
					// Refreshed chapters get plain labels without titles, with refreshPage as
					// referer.
					PlayItem item = new PlayItem("第" + (i + 1) + "节", urls.get(i), refreshPage);
					playList.add(item);
					chapterTitles[i] = item.title;
				}
			}
			int p = position;
			// Example: chapter index 5 asked for but only three URLs back: index 2 plays from its
			// start.
			if (p >= playList.size()) {
				p = playList.size() - 1;
				playedTime = 0;
			}
			// Refreshed URLs go straight to playResolved without redirect resolving.
			playResolved(p, playList.get(p).url);
		}
	}

	class RefreshError extends OnErrorListener {
		@Override
		public void onError(Context context, Exception exception, Message message) {
			// The chapter is not played when the refresh fails; only the error message shows.
			Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	class BackClick implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	class ScreenSizeClick implements View.OnClickListener {
		public void onClick(View v) {
			setScreenMode(fullScreen ? MODE_RESTORESCREEN : MODE_FULLSCREEN);
		}
	}

	/** Locking hides the controller; unlocking shows it again for 5 s. */
	class LockClick implements View.OnClickListener {
		public void onClick(View v) {
			locked = !locked;
			// Locking hides the controller; unlocking shows it and restarts the 5 s hide
			// countdown.
			lockButton.setImageResource(locked ? AppResources.DrawableResources.locked : AppResources.DrawableResources.unlocked);
			if (locked) {
				hideController();
			} else {
				showController();
				scheduleControllerHide();
			}
			// The lock button shows again in both cases and hides after 5 s.
			showLockButton(true);
		}
	}

	class ChapterClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// which matches the playList index, since chapterTitles is built in the same loop as
			// the list.
			playAt(which);
		}
	}

	class ResumeClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			videoView.start();
		}
	}
}
