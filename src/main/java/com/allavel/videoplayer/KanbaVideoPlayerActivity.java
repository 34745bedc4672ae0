/*
 * Plays one or more video chapters full screen in landscape through a VitamioVideoView, with popup
 * header and controller bars, swipe gestures for volume and brightness, a lock button and optional
 * live-channel source switching. onCreate measures the screen and parses the intent into playList,
 * then builds the popups and hands this activity to the listener, handler and task objects it
 * creates. onResume picks the start point: the chapter and time saved in SharedPreferences under
 * the referer and videoType, or chapter 0. startPlayback either runs a TaskRunner refresh when the
 * URLs' validity window has passed or resolves the chapter on a new thread. Timed UI steps go
 * through controlHandler messages: 1 is the controller auto-hide, 2 the lock-button hide, 3
 * carries toast text and 4 is posted two seconds after the first back press.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.common.DateUtils;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.model.ContentInfo;
import com.allavel.common.model.ItemGroup;
import com.allavel.common.model.StreamVariant;
import com.allavel.common.task.TaskRunner;
import com.allavel.AppResources.DrawableResources;
import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.MenuResources;
import com.allavel.AppResources.StringResources;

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

/**
 * Most fields have package access, and every listener, handler and background task below is
 * constructed with this activity.
 */
public class KanbaVideoPlayerActivity extends BaseActivity {	

	/**
	 * Static, so all instances share them. initScreenSize sets them so that screenWidth is always
	 * the longer side, matching the forced landscape orientation.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int controllerHeight = 0;
    
	/**
	 * Orders stream variants by descending bitrate, so variants of 800 and 400 Kbps sort as 800
	 * first; equal bitrates compare as 0.
	 */
	class BitrateComparator implements Comparator {		
		public int compare(Object arg0, Object arg1) {
		        StreamVariant o1 = (StreamVariant) arg0;
		        StreamVariant o2 = (StreamVariant) arg1;
		        
		        if(o1.getBitrate() < o2.getBitrate()) return 1;
		        else if(o1.getBitrate() > o2.getBitrate()) return -1;
		        else return 0;
		}		
	}
	/**
	 * 视频列表
	 */
	ArrayList<ContentInfo> playVideoList;
	
	/**
	 * 当前所选视频列表中的位置
	 */
	int selectedPosition;
	
	/**
	 * Working copy of selectedPosition used by playNextVideo while it steps forward or back; it is
	 * copied back afterwards.
	 */
	int currentIndex;
	
	Context activityContext = this;

    private View headView = null;

    PopupWindow headPopup = null;

    private View controllerView = null;

    PopupWindow controllerPopup = null;
	
    TextView durationText = null;
    
    TextView playedText = null;
    
    SeekBar seekBar = null;
	
	/**
	 * The field starts false, but parseIntent overwrites it with the "isOnline" extra, which
	 * defaults to true.
	 */
	boolean isOnline = false;
	
    private final int stateIdle = 0;

    private final int statePlaying = 1;

    private final int statePaused = 2;
    
    private final int stateBuffering = 3;
    
    private final int stateStopped = 4;
	
    /**
     * Set by showController and cleared by hideController; onKeyDown reads it to toggle the
     * controller.
     */
    boolean controlsVisible = true;
    
	private Button backButton;
	    
    private Button screenSizeButton;

    private Button dlnaButton;
    
    Button liveChangeButton;
    
	private ImageButton prevButton = null;

	private ImageButton rewindButton = null;

	ImageButton playButton = null;

	private ImageButton forwardButton = null;

	private ImageButton nextButton = null;

	VitamioVideoView videoView = null;

	TextView subjectText = null;

	TextView urlPathText = null;
	
	TextView clockText;
	TextView batteryText;

	private GestureDetector gestureDetector = null;
	
    String logTag = "KanbaVideoPlayerActivity";

    /**
     * One PlayItem per chapter, rebuilt on every parseIntent call; chapterNames holds the matching
     * titles at the same indexes.
     */
    public LinkedList<PlayItem> playList = new LinkedList<PlayItem>();

    CharSequence[] chapterNames = null;

    /**
     * Chapter index written to preferences in onPause and onDestroy; -1 until something assigns
     * it.
     */
    int savedPosition = -1;

    /**
     * Playback position in milliseconds as returned by getCurrentPosition, saved alongside
     * savedPosition.
     */
    int playedTime = 0;

    boolean fullscreen = false;

    /**
     * Cleared in onPause and set by onNewIntent and playFromPosition; onResume only starts
     * playback when it is true.
     */
    boolean resumeOnStart = true;
    
    /**
     * Seconds the intent's URLs stay usable, counted from startTime; -1 means they never expire.
     */
    int validSeconds = -1;
    
    long startTime = 0;
    
    /**
     * Part of the preference keys for saved progress; values 2 and 5 also allow the DLNA button.
     */
    int videoType = 2;
    
    /**
     * When 1, getRedirectedUrl returns network URLs unchanged instead of requesting them.
     */
    int isRealFilePath = 0;
    
    long assetId = 0;
    
    int assetType = 0;
    
    long itemId = 0;
    
    String assetName = "";
    
    String tvCode = "";
    
    String liveShowUrl = "";
    
    long index = 0;
    
    String showTime = "";
    
    /**
     * Keyed by the labels parseIntent builds for each stream variant, so the chosen label maps
     * back to its variant.
     */
    Map<String,StreamVariant> resolutionMap = new HashMap<String, StreamVariant>();
    
    ArrayList<StreamVariant> playUrlInfos = new ArrayList<StreamVariant>();
    
    boolean isLive = false;
    
    private String sortType = "";
    
    private int aPosition = -1;
    
    String referer = "";
    
    /**
     * 屏幕是否被锁定
     */
	boolean screenLocked;
	
	/**
	 * -1 marks that no swipe is in progress; the first adjustVolume call of a swipe captures the
	 * current volume here.
	 */
	private int startVolume = -1;
	
    /**
     * Negative marks that no swipe is in progress; adjustBrightness captures the window brightness
     * on the first call of a swipe.
     */
    private float startBrightness = -1f;
    
    /**
     * Created only when the "videoplayer_jc" default preference is absent. While jcPopup is
     * non-null the lock button is never auto-hidden and the first back press clicks jcView
     * instead.
     */
    View jcView = null;
    
    PopupWindow jcPopup = null;
    
    List<String> liveShowList;
    
    Map<String,String> headerMap = null;
    
    ArrayList<StreamVariant> resolutionList = null;
    
    ItemGroup playInfoHelper = null;
    
    /**
     * 1 for forward and 2 for backward, set by playNextVideo before it loads the neighbouring
     * video.
     */
    private int navDirection = 0;  //1  前进  2   后退
    
    com.allavel.common.SystemConfig cacheHelper = null;
    
    com.allavel.common.SiteRules statHelper = null;
    
    /**
     * Registered in onCreate for battery broadcasts and unregistered in onDestroy.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);    
    private Thread clockThread;
    
	Handler uiHandler = new ResourceDialogHandler(this);	
    
	Handler overlayHandler = new HideControlsHandler(this);

	Handler controlHandler = new PlaybackProgressHandler(this);
	
	String[] resolutionNames;
	String currentUrl;
	
	View operationOverlay;
	private ImageView operationBackground;
	private ImageView operationPercentBar;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * 0 until the first back press arms the exit; a second back press while it is 1 finishes the
	 * activity.
	 */
	int backPressCount  = 0;
	
	/**
	 * Reads every extra into fields and rebuilds playList and chapterNames. A "urls" list takes
	 * precedence over the intent's data Uri; with neither, playList stays empty.
	 */
	protected void parseIntent(Intent intent) {   
    	ArrayList<String> urlList = intent.getStringArrayListExtra("urls");
    	
    	referer = intent.getStringExtra("referer");	 
    	
    	ArrayList<String> referers = intent.getStringArrayListExtra("referers");
    	ArrayList<String> titles = intent.getStringArrayListExtra("titles");
    	validSeconds = intent.getIntExtra("valid", -1);    	
    	videoType = intent.getIntExtra("videoType", 2);
    	isRealFilePath = intent.getIntExtra("isRealfilepath", 0);    	
    	startTime = System.currentTimeMillis();    	
    	isOnline = intent.getBooleanExtra("isOnline", true);
    	isLive = intent.getBooleanExtra("isLive", false);
    	sortType = intent.getStringExtra("sorttype");
    	aPosition = intent.getIntExtra("aposition", -1);
    	
    	assetId = intent.getLongExtra("assetId", 0);
    	assetType = intent.getIntExtra("assetType", 0);
    	itemId = intent.getLongExtra("itemId", 0);
    	assetName = intent.getStringExtra("assetName");
    	tvCode = intent.getStringExtra("tvcode");
    	index = intent.getLongExtra("idx", 0);
    	showTime = intent.getStringExtra("showtime");
    	playUrlInfos = (ArrayList<StreamVariant>) intent.getSerializableExtra("playurlinfos");
		// The position arrives as a string extra; a missing value gives 0, and a non-numeric one
		// throws NumberFormatException.
		selectedPosition = Integer.parseInt(intent.getStringExtra("selectedPosition") == null ? "0" : intent.getStringExtra("selectedPosition"));		
		// The old list is emptied before the field is replaced, so no other holder of that list
		// keeps the previous entries.
		if(playVideoList != null){
			playVideoList.clear();
		}				
		playVideoList = intent.getSerializableExtra("playVideoList")==null ? null : (ArrayList<ContentInfo>)intent.getSerializableExtra("playVideoList");
    	    	
    	// Labels carry the source index, so variants with the same size and bitrate still get
    	// distinct map keys. Example: index 0 at 1280x720 and 1500 Kbps gives "来源1 分辨率1280x720
    	// 码流1500Kbps".
    	if(playUrlInfos!=null && playUrlInfos.size()>0){
    		resolutionNames = new String[playUrlInfos.size()];
    		for(int i=0,j=playUrlInfos.size();i<j;i++){
    			StreamVariant playUrlInfo = playUrlInfos.get(i);
    			String resolution = "来源"+(i+1)+" 分辨率"+playUrlInfo.getWidth()+"x"+playUrlInfo.getHeight()+" 码流"+playUrlInfo.getBitrate()+"Kbps";
    			resolutionMap.put(resolution, playUrlInfo);
    			resolutionNames[i] = resolution;
    		}
    	}
    	
    	Uri uri = intent.getData();

    	// Cleared so that a new intent from onNewIntent replaces the chapters instead of appending
    	// to them.
    	this.playList.clear();
    	
        if (urlList != null && urlList.size() > 0) {        	
        	chapterNames = new CharSequence[urlList.size()];
        	for (int i = 0; i < urlList.size(); i++) {
        		String refererStr = referer;
        		// Per-chapter referers are used only when their count equals the URL count;
        		// otherwise every chapter shares the single "referer" extra.
        		if (referers != null) {
	        		if (referers.size() == urlList.size()) {
	        			refererStr = referers.get(i);
	        		}
        		}
        		String label = "";
        		// Non-live chapters are numbered from 1, so index 2 becomes "第3节", or "第3节 Title"
        		// when a matching titles list is given. Live items start empty, so a title yields
        		// " Title".
        		if(isLive){
        			label = "";
        		}else{
        			label = "第" + (i + 1) + "节";
        		}
        		if (titles != null) {
            		if (titles.size() == urlList.size()) {
            			label = label + " " + titles.get(i);
            		}            		
            	}
        		
        		// After the loop currentUrl holds the last URL in the list.
        		currentUrl = urlList.get(i);
        		PlayItem item = new PlayItem(label, urlList.get(i), refererStr);
                this.playList.add(item);
                chapterNames[i] = new String(item.title);
        	}
        } else if (uri != null) {
        	chapterNames = new CharSequence[1];
        	currentUrl = uri.toString();
        	// The title is the Uri's last path segment, so a path ending in "movie.mp4" is titled
        	// "movie.mp4"; without a segment the whole Uri is used. No referer is attached.
        	PlayItem item = new PlayItem(uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString(), uri.toString(), null);
            this.playList.add(item);
            chapterNames[0] = new String(item.title);
        }
        
        // Live playback reports status 0 with an empty URL at start; onDestroy sends status 1 when
        // a live show URL is known.
        if(isLive){
        	reportPlayback(tvCode, 0, "");
        }
    }
    
    /**
     * Immutable chapter entry. Title and url must be non-null because the constructor copies them
     * with new String, which throws on null; referer may be null.
     */
    public class PlayItem implements Cloneable {
        final String title;  

        final String url;

        final String referer;

        public PlayItem(String title, String url, String referer) {
            this.title = new String(title);
            this.url = new String(url);
            if (referer != null)
                this.referer = new String(referer);
            else
                this.referer = null;
        }

        /**
         * Shallow clone through Object.clone. The class implements Cloneable, so the catch is not
         * expected to run.
         */
        public Object clone() {
            Object o = null;
            try {
                o = super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }
    };
    
	/**
	 * percent is the swipe distance as a fraction of the full range, added to the volume captured
	 * at swipe start. Example: maxVolume 15, start 5, percent 0.4 gives 6 + 5 = 11, and the bar is
	 * drawn at 11/15 of the full width.
	 */
	void adjustVolume(float percent) {
		if(startVolume == -1)
		{
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(startVolume < 0)
				startVolume = 0;
			
			operationBackground.setImageResource(DrawableResources.videoplayer_volumn_bg);
			
			operationOverlay.setVisibility(View.VISIBLE);
		}
		
		// The cast truncates toward zero, and the result is clamped to 0..maxVolume before it is
		// applied.
		int index = (int)(percent * maxVolume)+ startVolume;
		if(index > maxVolume)
			index = maxVolume;
		else if(index < 0)
			index = 0;
		
		// 变更声音
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		
		// 变更进度条
		ViewGroup.LayoutParams lp = operationPercentBar.getLayoutParams();
		lp.width = findViewById(IdResources.operation_full).getLayoutParams().width * index / maxVolume;
		
		operationPercentBar.setLayoutParams(lp);
	}
	
	/**
	 * Runs the task on the UI thread, so worker threads can call it.
	 */
	void showMessageOnUi(String message){		
		runOnUiThread(new ShowToastTask(this, message));		
	}
	
	/**
	 * A null video is ignored. Otherwise parsing runs on a new thread, so the caller returns at
	 * once.
	 */
	private void loadVideoInfo(ContentInfo videoInfo){
		if(videoInfo!=null){
			Thread thread = new Thread(new ParseVideoTask(this, videoInfo));
			thread.start();
		}
	}
	
	/**
	 * Wraps the variant's label as a one-element URL list for the worker and shows a progress
	 * message while the TaskRunner runs. playInfoHelper must already be set, because its TV name
	 * is read here.
	 */
	void fetchVideoUrl(StreamVariant streamVariant) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(streamVariant.getLabel());
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(playInfoHelper.getTvName());
		TaskRunner runner = new TaskRunner(KanbaVideoPlayerActivity.this);
    	runner.setMessage(getString(StringResources.get_video_ing));
    	runner.setWorker(new StartSoftPlayerAction(KanbaVideoPlayerActivity.this,streamVariant,urls));
    	runner.setSuccessListener(new LiveChannelVisibilityHandler(KanbaVideoPlayerActivity.this));
    	runner.setErrorListener(new EmptyErrorHandler(KanbaVideoPlayerActivity.this));
    	runner.execute();
	}

	/**
	 * Starts the live channel-list task on its own thread; onCreate calls it only for live
	 * playback.
	 */
	private void startLiveRefresh() {
    	Thread thread = new Thread(new LoadChannelListTask(KanbaVideoPlayerActivity.this));
		thread.start();
	}

	/**
	 * A window screenBrightness of zero or below means no override is set, so the swipe starts
	 * from 0.5. Example: start 0.5 and percent 0.3 give 0.8, and the bar is drawn at 80% of the
	 * full width.
	 */
	void adjustBrightness(float percent) {
		if(startBrightness < 0)
		{
			startBrightness = getWindow().getAttributes().screenBrightness;
			if(startBrightness <= 0.00f)
				startBrightness = 0.50f;
			if(startBrightness < 0.01f)
				startBrightness = 0.01f;
			
			operationBackground.setImageResource(DrawableResources.videoplayer_brightness_bg);
			
			operationOverlay.setVisibility(View.VISIBLE);
		}
		
		WindowManager.LayoutParams lpa = getWindow().getAttributes();	
		
		// Clamped to 0.01..1.0, so the window brightness never goes below 0.01.
		lpa.screenBrightness = startBrightness + percent;
		if(lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if(lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		
		getWindow().setAttributes(lpa);
		
		ViewGroup.LayoutParams lp = operationPercentBar.getLayoutParams();
		lp.width = (int) (findViewById(IdResources.operation_full).getLayoutParams().width * lpa.screenBrightness);
		
		operationPercentBar.setLayoutParams(lp);
	}
	
	/**
	 * direction 1 moves to the next video and 2 to the previous one; any other value loads
	 * nothing. Example: five videos with selectedPosition 2 going forward load index 3. Going past
	 * the last video shows a toast and finishes the activity; going before the first shows a toast
	 * and returns.
	 */
	void playNextVideo(int direction){
        if( playVideoList !=null && playVideoList.size()>0 ){
    		ContentInfo current = null;
    		currentIndex =  selectedPosition;    	
    		Log.v(logTag, "playNextVideo  selectedPosition==="+selectedPosition);
    		if(direction == 1){   //前进
    				navDirection = 1;
    				
    				if(playVideoList.size() -1 == currentIndex){    					
    					showToast("已经播放到最后一个视频或者无法获取到下一个视频");     
    					finish();
    				}
    				else{
    					current = playVideoList.get(++currentIndex);
    				}
    		}else if(direction == 2){  //后退
    				navDirection = 2;  
    				
    				if(currentIndex == 0){
    					showToast("已经播放到第一个视频，无法后退了");
    					return;
    				}else{
    					current = playVideoList.get(--currentIndex);
    				}
    		}   		
    		
    		// Committed even when the last video was reached, in which case currentIndex is
    		// unchanged.
    		selectedPosition = currentIndex;  		
    		Log.v(logTag, "playNextVideo  microBlogList.size()===="+playVideoList.size()+"==="+"selectedPosition==="+selectedPosition);
    		
			if(current!=null){
				loadVideoInfo(current);
			}
        }
	}
	/**
	 * After a new video's chapters are parsed, the header names that video until its first
	 * chapter plays.
	 */
	void refreshPlayList() {
		subjectText.setText(assetName);
	}

	/**
	 * Clears the previous video's progress from the controller.
	 */
	void refreshControls() {
		// Shows zero progress and the play icon so the next video starts from a clean controller.
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		playedText.setText("00:00:00");
		durationText.setText("00:00:00");
		playButton.setImageResource(DrawableResources.vtmplayer_play);
	}

	/**
	 * 显示提示信息
	 */	
	private void showToast(String errorMsg) {
		// Message.obtain with the handler sets the target, so sendToTarget delivers what 3 with
		// the text to controlHandler from any thread.
		Message msg = Message.obtain(controlHandler);
		msg.what = 3;
		msg.obj = errorMsg;
		msg.sendToTarget();			
	}
	
	/**
	 * With timeout true, the button is hidden again five seconds later, unless the jc popup is
	 * showing.
	 */
	void showLockButton(boolean timeout)
	{
		ImageView view = (ImageView)findViewById(IdResources.lock_btn);
		if(view != null) 
		{ 
			view.setFocusable(false); 
			view.setVisibility(View.VISIBLE); 
		}
		
		if(timeout) 
			scheduleLockButtonHide(); 
	}	
	
	/**
	 * Cancels the pending auto-hide first. The popup is shrunk to zero size instead of dismissed
	 * so showController can bring it back with update, and the video view takes focus so key
	 * events keep reaching the activity.
	 */
	final void hideController() {
		controlHandler.removeMessages(1);
		if (controllerPopup.isShowing()) {
			controllerPopup.setFocusable(false);
			videoView.setFocusable(true);
			videoView.requestFocus();
			controllerPopup.update(0, 0, 0, 0, false);
			hideHeadView();  // 隐藏播放器头部
			hideLockButton();
			controlsVisible = false;
		}
	}
    
	/**
	 * Maps "m3u8" to 3, "flv" to 1 and "mp4" to 2; null, empty or any other string gives -1.
	 */
	int getVideoTypeCode(String videoTypeDesc) {
		int code = -1;
		if(!"".equals(videoTypeDesc) && videoTypeDesc != null){
			if(videoTypeDesc.equals("m3u8")){
				code = 3;
			}else if(videoTypeDesc.equals("flv")){
				code = 1;
			}else if(videoTypeDesc.equals("mp4")){
				code = 2;
			}
		}
		
		Log.v(logTag, "videotype===="+code);
		
		return code;
	}


	/**
	 * Resizes the popup to the screen width and controllerHeight. It does not schedule an
	 * auto-hide; callers that want one call scheduleControllerHide.
	 */
	final void showController() {
		controllerPopup.update(0, 0, screenWidth, controllerHeight, true);
		showHeadView();  // 显示播放器头部
		showLockButton(false);
		controlsVisible = true;
		controllerPopup.setFocusable(false);
		videoView.setFocusable(true);
		videoView.requestFocus();
	}
	
	
	/**
	 * delay is passed to the live-channel switch task, which runs on its own thread.
	 */
	final void loadPlayUrl(int delay) {
        Thread thread = new Thread(new SwitchLiveChannelTask(KanbaVideoPlayerActivity.this, delay));
		thread.start();
	}
			
	/**
	 * Removing before sending keeps at most one pending hide, so each call restarts the
	 * five-second countdown.
	 */
	final void scheduleControllerHide() {
		controlHandler.removeMessages(1);
		controlHandler.sendEmptyMessageDelayed(1, 5000);
	}	
	
	
	/**
	 * Mode 0 stretches the video to the whole screen and mode 1 fits it while keeping its aspect
	 * ratio; both store the choice. Other values do nothing.
	 */
	final void setScreenMode(int mode) {
		switch (mode) {
		case 0: // full screen
			saveFullscreenSetting(true);
			Log.v(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: "
					+ screenHeight);
			videoView.setVideoScale(screenWidth, screenHeight); 
			screenSizeButton.setBackgroundResource(DrawableResources.vtmplayer_restore);
			break;
		case 1: // original screen			
			saveFullscreenSetting(false);
			
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();

			int mWidth = screenWidth;
			int mHeight = screenHeight;
			
			// On a 1280x720 screen, a 640x480 video compares 460800 with 614400 and gets width
			// 720*640/480 = 960, so it plays at 960x720. A 1920x800 video gets height
			// 1280*800/1920 = 533. An unknown size of 0 keeps the full-screen dimensions.
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight >= mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			
			Log.v(logTag, "setting video scale to mWidth: " + mWidth + " mHeight: "
					+ mHeight);
			videoView.setVideoScale(mWidth, mHeight);
			screenSizeButton.setBackgroundResource(DrawableResources.vtmplayer_fullscreen);
			break;
		}
	}
	
	/**
	 * Cancels the pending hide. The button stays visible while the jc popup exists.
	 */
	final void hideLockButton()
	{
		controlHandler.removeMessages(2);
		ImageView view = (ImageView)findViewById(IdResources.lock_btn);
		if(view != null && jcPopup == null) { view.setVisibility(View.GONE); }
	}
	
	private void scheduleLockButtonHide()
	{
		if(jcPopup == null)
		{
			controlHandler.removeMessages(2);
			controlHandler.sendEmptyMessageDelayed(2, 5000);
		}
	}
	
	/**
	 * Resetting both sentinels makes the next swipe read fresh start values; the overlay message 0
	 * is re-posted 500 ms out, replacing any pending one.
	 */
	private void resetVolumeBrightness()
	{
		startVolume = -1;
		startBrightness = -1;
		overlayHandler.removeMessages(0);
		overlayHandler.sendEmptyMessageDelayed(0, 500);
	}

	private void hideHeadView() {
		if(headPopup!=null){
			headView.setVisibility(View.GONE);
		}	
	}
	
	final void showHeadView() {
		if(headPopup!=null){
			headView.setVisibility(View.VISIBLE);
			// The header is sized to the screen width and a fixed height of 180 pixels.
			headPopup.update(0, 0, screenWidth, 180, true);
		}
	}
	
	/**
	 * 初始化屏幕宽度高度
	 */
	private void initScreenSize() {
		// The activity is forced to landscape in onResume, so the longer side is stored as the
		// width whatever the current orientation.
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		if(screenHeight > screenWidth){
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}
		
		//控制器高度
		controllerHeight = (int) (130 * getResources().getDisplayMetrics().density / 2);
	}
	
	/**
	 * 获取mac地址
	 */
	public String getMacAddress(){ 
		// Any exception yields the empty string; WifiInfo.getMacAddress itself may also return
		// null.
		String macAddressStr = "";		
		try {
			WifiManager  wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			
			Log.v(logTag, "getMacAddress = "+info.getMacAddress());
			macAddressStr = info.getMacAddress();
		} catch (Exception e) {
		}	
		return macAddressStr;	
	}

	/**
	 * 重定向获取真实的url
	 */
	public String getRedirectedUrl(String uri, String referer) {
		String urlLocation = uri;
		if(URLUtil.isNetworkUrl(urlLocation)){
			if(isRealFilePath != 1){
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet getMethod = new HttpGet(uri);
				HttpContext httpContext = new BasicHttpContext();  
				getMethod.setHeader("Accept", "*/*");
				getMethod.setHeader("Accept-Encoding",	"gzip, deflate");
				getMethod.setHeader("Accept-Language", "zh-cn");
				if (referer != null) {
					Log.v(logTag, "setting referer in getRedirectedUrl " + referer);
					getMethod.setHeader("Referer", referer);
				}
				getMethod.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");        
			
				HttpResponse response = null;
				try {
					response = client.execute(getMethod, httpContext);
					// A non-200 status is only logged through the caught exception; the context is
					// still read for the last request below.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException(response.getStatusLine().toString());
					} else {
						Log.v(logTag, "content type is "
								+ response.getEntity().getContentType());
						Log.v(logTag, "status is "
								+ response.getStatusLine().toString());
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The final URL is rebuilt from the context's target host plus the request URI. If
				// either attribute is missing, the exception is caught and the original uri is
				// returned.
				try {
					HttpUriRequest currentReq = (HttpUriRequest) httpContext
							.getAttribute("http.request");
					HttpHost currentHost = (HttpHost) httpContext
							.getAttribute("http.target_host");
					String currentUrl = currentHost.toURI()
							+ currentReq.getURI();
					Log.v(logTag, "real flv is at " + currentUrl);
					urlLocation = currentUrl;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shuts the connection manager down so each call's client releases its
				// connections.
				client.getConnectionManager().shutdown();
			}
		}
		
		return urlLocation;
	}

	/**
	 * Clears playedTime so the chapter plays from its start, and sets resumeOnStart.
	 */
	public void playFromPosition(int position) {
		playedTime = 0;
		resumeOnStart = true;
    	startPlayback(position);
    }
	
	/**
	 * Each report runs on its own thread so the caller never waits for the network.
	 */
	public void reportPlayback(String tvcode, int status, String liveShowUrl) {
		PlayCountThread countThread = new PlayCountThread(KanbaVideoPlayerActivity.this, tvcode, status, liveShowUrl);
		countThread.start();
	}
	
	/**
	 * Stored in the same preferences file as playback progress; commit writes synchronously.
	 */
	public void saveFullscreenSetting(boolean fullscreen) {
		this.fullscreen = fullscreen;
		SharedPreferences prefs = getSharedPreferences(getString(StringResources.video_progress_settings), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getString(StringResources.video_fullscreen_attr), this.fullscreen);
		editor.commit();
	}

	/**
	 * pos is a playList index. Example: validSeconds 600 and 700 seconds since parseIntent means
	 * the URLs are stale, so the list is reloaded through TaskRunner before pos plays. With
	 * validSeconds -1, playback always goes straight to the resolving thread.
	 */
	public void startPlayback(int pos) {               	
    	
    	runOnUiThread(new ShowLoadingTextTask(this));
    	
    	long now = System.currentTimeMillis();
    	long duration = (now - startTime) / 1000;
    	if (validSeconds > -1 && duration > validSeconds) {
    			Log.v(logTag, playList.getFirst().referer + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
    			Log.v(logTag, "this.valid = " + validSeconds);
    			final int position = pos;
            	TaskRunner runner = new TaskRunner(KanbaVideoPlayerActivity.this);
            	runner.setMessage(getString(StringResources.get_video_ing));
            	runner.setWorker(new LoadEpisodeListAction(KanbaVideoPlayerActivity.this));
            	runner.setSuccessListener(new EpisodeUiUpdater(KanbaVideoPlayerActivity.this, position));
            	runner.setErrorListener(new ParseErrorHandler(KanbaVideoPlayerActivity.this));
            	runner.execute();
    	} else {
			Thread thread = new Thread(new ResolveEpisodeUrlTask(
					KanbaVideoPlayerActivity.this, pos));
			thread.start();
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.i(logTag, "onCreate");              

	// Without the Vitamio libraries it returns before any view or field below is set up.
	if (!LibsChecker.checkVitamioLibs(this)) {
	    return;
	}

        // Screen size is measured before the popups are built, because they are sized from it.
        initScreenSize();
        setContentView(LayoutResources.videoplayer_soft_activity);
        
        // The intent is parsed before the views are built, because the DLNA, decode and source
        // buttons depend on playList, isLive and resolutionNames.
        parseIntent(getIntent());
        
        if(savedInstanceState != null ){
        	liveShowList = savedInstanceState.getStringArrayList("liveshowList");
        }
        
        // The idle handler is added to the main thread's queue, so it runs once that queue has no
        // pending messages.
        Looper.myQueue().addIdleHandler(new KanbaIdleHandler(this));

        if(!PreferenceUtil.hasDefaultPref(getApplication(), "videoplayer_jc")){
            jcView = getLayoutInflater().inflate(LayoutResources.videoplayer_jc, null);
            jcPopup = new PopupWindow(jcView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);        	
        }
                
        headView = getLayoutInflater().inflate(LayoutResources.videoplayer_head, null);
        headPopup = new PopupWindow(headView);
        backButton =(Button)headView.findViewById(IdResources.video_back);
        backButton.setOnClickListener(new KanbaBackClickListener(this));
        
		screenSizeButton = (Button) headView.findViewById(IdResources.screen_size);
		
		SharedPreferences prefs = getSharedPreferences(getString(StringResources.video_progress_settings), Context.MODE_PRIVATE);
		fullscreen = prefs.getBoolean(getString(StringResources.video_fullscreen_attr), false);
		if(fullscreen){
			screenSizeButton.setBackgroundResource(DrawableResources.vtmplayer_restore);
		}else{
			screenSizeButton.setBackgroundResource(DrawableResources.vtmplayer_fullscreen);
		}
		
		screenSizeButton.setOnClickListener(new FullScreenToggleListener(this));
		
		dlnaButton = (Button) headView.findViewById(IdResources.video_dlna);
		if (dlnaButton != null && playList.size() > 0) {
			if ("true".equals(getString(StringResources.isDlnaSupported))
					&& URLUtil.isNetworkUrl(playList.getFirst().url) &&
					(videoType == 2 || videoType == 5)) {
				dlnaButton.setVisibility(View.VISIBLE);
				
				dlnaButton.setOnClickListener(new DlnaCastClickListener(this));
			} else {
				dlnaButton.setVisibility(View.GONE);
			}
		}

		subjectText = (TextView)headView.findViewById(IdResources.video_subject);
		urlPathText = (TextView)headView.findViewById(IdResources.video_url_path);
        
        videoView = (VitamioVideoView) findViewById(IdResources.VideoView01);
        
        // A buffer preference n above 0 gives 256 * 2^(n-1); for example, n = 3 sets 1024.
        if(PreferenceUtil.getBufferSize(getApplication())>0){
        	int size = (int) Math.pow(2, (PreferenceUtil.getBufferSize(getApplication())-1));
        	videoView.setBufferSize(256*size);
        }        
        
        controllerView = getLayoutInflater().inflate(LayoutResources.videoplayer_controller, null);
        // Created with zero size; showController gives it its real size.
        controllerPopup = new PopupWindow(controllerView, 0,
                0, true);

        durationText = (TextView)controllerView.findViewById(IdResources.duration);
        playedText  = (TextView)controllerView.findViewById(IdResources.has_played);
        controllerPopup.setOutsideTouchable(true);
        controllerView.setFocusableInTouchMode(true);
        // PopupWindow needs a background for outside touches to take effect, hence the empty
        // BitmapDrawable.
        controllerView.setBackgroundDrawable(new BitmapDrawable());
        controllerView.setOnKeyListener(new BackKeyListener(this));
        
        // Live streams hide the decode-mode button.
        Button decodeMode = (Button) controllerView.findViewById(IdResources.videoplayer_decode_mode);
        if (decodeMode != null) {
            if (isLive) {
            	decodeMode.setVisibility(View.GONE);
            } else {
            	decodeMode.setVisibility(View.VISIBLE);
            }
            decodeMode.setText(getString(StringResources.soft_decode));
            decodeMode.setOnClickListener(new HardDecodeDialogListener(this));
        }
        
        liveChangeButton = (Button) controllerView.findViewById(IdResources.liveshow_change_resource);
        if (liveChangeButton != null) {
            // Source switching is offered only for live streams with more than one stream variant.
            if (isLive && resolutionNames!=null &&  1 < resolutionNames.length) {
            	liveChangeButton.setVisibility(View.VISIBLE);
            } else {
            	liveChangeButton.setVisibility(View.GONE);
            }
            liveChangeButton.setOnClickListener(new SendMessageClickListener(this));
        }       
        
        if(isLive){
        	startLiveRefresh();        	
        }        

        prevButton = (ImageButton) controllerView.findViewById(IdResources.btn_prev);
        rewindButton = (ImageButton) controllerView.findViewById(IdResources.btn_rewind);
        playButton = (ImageButton) controllerView.findViewById(IdResources.btn_play);
        forwardButton = (ImageButton) controllerView.findViewById(IdResources.btn_forward);
        nextButton = (ImageButton) controllerView.findViewById(IdResources.btn_next);

        prevButton.setOnClickListener(new PreviousClickListener(this)); 
        nextButton.setOnClickListener(new NextClickListener(this));        
        playButton.setOnClickListener(new KanbaPlayPauseClickListener(this));
        rewindButton.setOnClickListener(new KanbaStopClickListener(this));
        forwardButton.setOnClickListener(new KanbaStartClickListener(this));             

        seekBar = (SeekBar) controllerView.findViewById(IdResources.seekbar);
        // Live streams cannot seek, so the seek bar and the rewind and forward buttons are
        // disabled or hidden.
        if (isLive) {
            seekBar.setEnabled(false);
            forwardButton.setVisibility(View.INVISIBLE);            
            rewindButton.setVisibility(View.INVISIBLE);            
        }
        seekBar.setOnSeekBarChangeListener(new KanbaSeekBarListener(this));
                
        gestureDetector = new GestureDetector(new KanbaGestureListener(this));

        videoView.setOnPreparedListener(new KanbaPreparedListener(this));
        
        videoView.setOnInfoListener(new KanbaInfoListener(this));
        
        videoView.setOnSeekCompleteListener(new KanbaSeekCompleteListener(this));
                
        videoView.setMySizeChangeLinstener(new KanbaVideoViewCallback(this));
        
        videoView.setOnErrorListener(new KanbaErrorListener(this));
        
        videoView.setOnCompletionListener(new KanbaCompletionListener(this));
        
        // Shows the current time right away, then hands later updates to a ticker thread that
        // posts to the clock handler.
        clockText = (TextView) headView.findViewById(IdResources.currenthourminute);
        if(clockText!=null){
        	String dateStr = DateUtils.format(new Date(), "HH:mm");
        	clockText.setText(dateStr);
        	KanbaClockHandler clockHandler = new KanbaClockHandler(this);    
        	clockThread = new Thread(new KanbaClockTicker(this,clockHandler));
        	clockThread.start();
        }        
        
        batteryText = (TextView) headView.findViewById(IdResources.batterychange);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it registers.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        																														
		operationOverlay = findViewById(IdResources.operation_volume_brightness);
		operationBackground = (ImageView) findViewById(IdResources.operation_bg);
		operationPercentBar = (ImageView) findViewById(IdResources.operation_percent);
		
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// screenLocked is false when the activity is created, so the lock icon normally starts
		// unlocked and hides after the five-second timeout.
		ImageView lockView = (ImageView)findViewById(IdResources.lock_btn);
		if(lockView != null) {
			if(screenLocked) 
				lockView.setImageResource(DrawableResources.locked);
			else 
				lockView.setImageResource(DrawableResources.unlocked);
			showLockButton(true);
			lockView.setOnClickListener(new KanbaLockClickListener(this, lockView));
		}		
		
		Runnable r = new KanbaInitRunnable(this);
    	Thread t = new Thread(r);
    	t.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuResources.videoplayeractivitymenu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.i(logTag, "onDestroy");

        // Saves the same progress keys as onPause. Progress is kept only for non-live playback
        // with a non-blank referer.
        if (playList != null && playList.size() > 0 && referer != null
        		&& referer.trim().length() > 0 && !isLive) {        	
        	SharedPreferences prefs = getSharedPreferences(getString(StringResources.video_progress_settings), Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = prefs.edit();
        	editor.putInt(referer+"_"+videoType+"_position", savedPosition);
        	editor.putInt(referer+"_"+videoType+"_playedTime", playedTime);
        	editor.commit();
        }
        controlHandler.removeMessages(0);        
        controlHandler.removeMessages(1);
        if (clockThread != null) {
        	clockThread.interrupt();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which happens when onCreate returned early.
        try{
            if(batteryReceiver!=null){
        	unregisterReceiver(batteryReceiver);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
        if(headPopup!=null){
			headPopup.dismiss();
		}
		if(controllerPopup!=null){
			controllerPopup.dismiss();
		}
        
		if(videoView!=null){
			videoView.release();
		}
		
		// Live sessions end with a status 1 report, but only when a live show URL was set.
		if(isLive && liveShowUrl!=null && liveShowUrl.trim().length()>0){
			reportPlayback(tvCode, 1, liveShowUrl);
		}
		
		liveShowList = null;
		headerMap = null;
		resolutionList = null;
		playInfoHelper = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns true, consuming the key, unless the final branch hands it to the superclass.
    	boolean flag = true;
    	
    	// While locked, every key is consumed and only the toast and lock button appear.
    	if(screenLocked){
    		showToast("屏幕已锁定");
    		showLockButton(true);
    	}else if(keyCode == KeyEvent.KEYCODE_BACK && backPressCount==0){
				// First back press: if the jc popup exists, it is clicked instead. Otherwise a
				// two-second message 4 is armed and backPressCount is set, so a second press
				// finishes the activity.
				if(jcPopup != null){
					jcView.performClick();
				}else{
					controlHandler.removeMessages(4);  
					showToast("再按一次返回退出播放器");			
					backPressCount = 1;
					controlHandler.sendEmptyMessageDelayed(4, 2000);  
				}				
		}else if(keyCode == KeyEvent.KEYCODE_BACK && backPressCount==1){			
				backPressCount = 0;
				finish();  
		}else{
			// Back, volume, menu and call keys skip the controller logic, so the superclass still
			// handles them.
			if(keyCode != KeyEvent.KEYCODE_BACK 
					&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
					&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
					&& keyCode != KeyEvent.KEYCODE_MENU
					&& keyCode != KeyEvent.KEYCODE_CALL
					&& keyCode != KeyEvent.KEYCODE_ENDCALL
	    			&& videoView != null && controllerPopup != null){    		
	    			// Play/pause and the headset button toggle playback and return early without
	    			// calling the superclass.
	    			if(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK){
	    				if (videoView.isPlaying()) {
	    					videoView.pause();
	    					showController();
	    				} else {
	    					videoView.start();
	    					hideController();
	    				}
	    				return flag;
	    			}
	    			if(keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()){
	    				videoView.pause();
						showController();
	    			}else{
	    				if (controlsVisible) {
	    					hideController();
	    				} else {
	    					showController();
	    					scheduleControllerHide();
	    				}
	    			}
	    	}else if(keyCode == KeyEvent.KEYCODE_BACK){
	            hideController();
	    	}
			flag = super.onKeyDown(keyCode,event);
		}
        return flag;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(logTag, "handling new Intent");
        // Setting resumeOnStart makes the next onResume start the newly parsed list. getIntent()
        // still returns the original intent.
        resumeOnStart = true;
        parseIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;

        if (item.getItemId() == IdResources.menu_video_chapters) {
            AlertDialog.Builder builder;
            EpisodeSelectListener listener = new EpisodeSelectListener(this);
            ResumePlayListener dialogBackListener = new ResumePlayListener(this);                              
            builder = new AlertDialog.Builder(this)
            .setTitle(StringResources.select_chapter_dialog_title)
            .setItems(chapterNames, listener)
            .setPositiveButton(StringResources.select_chapter_dialog_back, dialogBackListener);
            AlertDialog alert = builder.create();
            // Playback pauses while the chapter dialog is open; its back button is handled by
            // ResumePlayListener.
            videoView.pause();
            playButton.setImageResource(DrawableResources.vtmplayer_play);            
            alert.show();
        } else if (item.getItemId() == IdResources.menu_video_reload) {
        	// Reloads the current chapter from its start via playFromPosition.
        	playFromPosition(savedPosition);
        } else if (item.getItemId() == IdResources.menu_video_resize) {
        	if (fullscreen)
        		setScreenMode(1);
        	else
        		setScreenMode(0);
        } else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    protected void onPause() {
        // Clearing resumeOnStart stops onResume from restarting playback after an ordinary pause.
        resumeOnStart = false;
        // The position is read before pause so it is saved even if pausing changes it.
        playedTime = videoView.getCurrentPosition();
        Log.i(logTag, "onPause " + playedTime);
        videoView.pause();
	playButton.setImageResource(DrawableResources.vtmplayer_play);
        if (playList != null && playList.size() > 0 && referer != null
        		&& referer.trim().length() > 0 && !isLive) {
        	SharedPreferences prefs = getSharedPreferences(getString(StringResources.video_progress_settings), Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = prefs.edit();
        	// Keys combine referer and videoType; for example, referer R and videoType 2 give
        	// "R_2_position" and "R_2_playedTime".
        	editor.putInt(referer+"_"+videoType+"_position", savedPosition);
        	editor.putInt(referer+"_"+videoType+"_playedTime", playedTime);
        	editor.commit();
        }
        super.onPause();
        com.allavel.common.AnalyticsHelper.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu item offers the opposite of the current mode.
        if (this.fullscreen) {
            menu.findItem(IdResources.menu_video_resize).setTitle(
                    StringResources.original_screen_text);
        } else {
            menu.findItem(IdResources.menu_video_resize).setTitle(
                    StringResources.full_screen_text);
        }
        return true;
    }

    @Override
    protected void onResume() {
        Log.i(logTag, "onResume");
        // Forces landscape, which the screen sizes from initScreenSize assume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (videoView.isPlaying()) {
            Log.v(logTag, "mVideoView isPlaying");
        } else if (resumeOnStart && playList != null && playList.size() > 0) {        	
        	try {
        		SharedPreferences prefs = getSharedPreferences(getString(StringResources.video_progress_settings), Context.MODE_PRIVATE);
        		fullscreen = prefs.getBoolean(getString(StringResources.video_fullscreen_attr), false);
        		// The local playedTime shadows the field until it is copied in. Saved progress is
        		// used only when both values exist, the position fits the current playList, and
        		// the playback is non-live with a non-blank referer; otherwise chapter 0 plays
        		// from its start.
        		int position = prefs.getInt(referer+"_"+videoType+"_position", -1);
        		int playedTime = prefs.getInt(referer+"_"+videoType+"_playedTime", -1);                
        		if(playedTime!=-1 && position>=0 && position < playList.size() && referer!=null && referer.trim().length() > 0 && !isLive){
        			this.playedTime = playedTime;
        			startPlayback(position);                   		
        		}else{
        			playFromPosition(0);
        		}
        		Log.v(logTag, "resume at position " + position + " playedTime " + playedTime + " by " + getString(StringResources.video_progress_settings));
			} catch (Exception e) {  //清空无效的播放数据缓存
				SharedPreferences prefs = getSharedPreferences(getString(StringResources.video_progress_settings),Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.clear();
				editor.commit();
				playFromPosition(0);
			}
		}
        super.onResume();
        com.allavel.common.AnalyticsHelper.onResume(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {    	
    	super.onSaveInstanceState(outState);
    	// Kept so that onCreate can restore the live show list after the activity is recreated.
    	outState.putStringArrayList("liveshowList", (ArrayList<String>)liveShowList);
    }


    @Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Gestures are checked first. An unconsumed ACTION_UP ends a swipe, so the next swipe
		// reads a new volume and brightness baseline. ACTION_MASK strips the pointer index from
		// multi-touch actions.
		if (gestureDetector.onTouchEvent(event)) {
			handled = true;
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				resetVolumeBrightness();
				break;
			}

			handled = super.onTouchEvent(event);
		}
		return handled;
	}    
}
