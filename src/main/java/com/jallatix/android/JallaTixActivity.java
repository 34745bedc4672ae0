/*
 * Shows an ad in one of three ways, chosen by the intent's "type" extra: "baidu" and any other
 * value show a web page in a JallaTix web view, and "vad" plays a full-screen video with a
 * countdown label under it. For video, onCreate reads the ad ids and then calls setupVideoView,
 * which builds the views and calls startPlayback; a Timer then posts updateTimeTask through
 * handler to refresh the label on the UI thread. The play, pause and completion listeners send
 * tracking events through sendVideoEvent. Pressing back mid-video pauses and opens confirmation
 * dialog 0, and seekTime and dialogShowing carry the position and dialog state across pause,
 * resume and instance-state saves. The static flags are shared by every instance and are reset by
 * release(), which onDestroy calls.
 */
package com.jallatix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public final class JallaTixActivity  extends Activity {
	JallaTixAdWebChromeClient webChromeClient;
	private final String placeholder = null;
/**    video play relative start**/
	JallaTixVideoView videoView;
	/**
	 * Created once by setupVideoView and written only by updateTimeTask on the UI thread;
	 * release() sets it back to null.
	 */
	TextView timeRemainingView=null;
	private static int timeTextSize=16;
	/**
	 * Fill-parent size given to rootLayout so the video screen covers the whole window.
	 */
	protected static final FrameLayout.LayoutParams fullLayoutParams =
		      new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		    		  ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * These flags are static, so they outlive one activity instance and are seen by the next.
	 * release() resets useUriSource, playbackError and configurationChanged.
	 */
	private static boolean useUriSource = false;	// we choose to build URI or use url directly
	/**
	 * Set by the error listener; while it is true, sendVideoEvent reports nothing. Completion and
	 * release() clear it.
	 */
	private static boolean playbackError = false;
	/**
	 * Set when the activity handles a configuration change itself, so the next onMediaPlay is
	 * swallowed once instead of being reported as a new play.
	 */
	private static boolean configurationChanged = false;
	private String adId;
	private String adGroupId;
	private String token;
	private String publisherId;
	private String customData;
	private String lpgUrl = "";
	private int timeRemaining=0;
	private boolean playbackEnded=false;
	/**
	 * Playback position in milliseconds. It is saved on pause, on back and in instance state, and
	 * restored in onCreate; onResume seeks to it only when it is above 0.
	 */
	int seekTime=0;
	/**
	 * True from the back press that opens the dialog until the dialog is dismissed or cancelled.
	 * While it is true, startPlayback only seeks and onResume does not restart the video.
	 */
	boolean dialogShowing=false;
	Dialog dialog;
	RelativeLayout rootLayout;
	/**
	 * At most one timer runs at a time: startPlayback cancels the old one before making a new one.
	 */
	private Timer timer= null;
	/**
	 * Bound to the thread that builds the activity (the main thread), so Runnables posted from the
	 * Timer thread run where views may be touched.
	 */
	final Handler handler = new Handler();
	 /**
	  * Example: duration 30000 ms and position 12500 ms leave 17500 ms, which integer division
	  * turns into the label "17 秒".
	  */
	 final Runnable updateTimeTask = new Runnable() {    	  		 
	    	  public void run() {
	    		  if(timeRemainingView!=null){
	    			  timeRemainingView.setText(getRemainingSeconds() + " 秒");
	    		  }
	    	  }
	    };
/**    video play relative end      */
	    	
	private JallaTixAdPageWebView webView;
	@Override
	public void onConfigurationChanged(Configuration config){
			super.onConfigurationChanged(config);	
			 // Marks the change for IMediaPlayPauseListener, which clears the flag on the next
			 // play instead of sending an event.
			 configurationChanged=true;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Window features must be requested before any setContentView call below, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setProgressBarIndeterminateVisibility(true);
		setProgressBarVisibility(true);
		// hardware acceleration where available
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        getWindow().setFlags(
	        		WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED );
	    }	
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// The orientation comes as a string extra and is parsed with Integer.parseInt, so a
		// non-numeric value throws. Any number other than 1 or 2 leaves the orientation
		// unspecified.
		if(intent.hasExtra("orientation")){
			  int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	          switch(Integer.parseInt(intent.getStringExtra("orientation"))){
	          case 1:screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;        //竖屏
	                  break;
	          case 2:screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;         //横屏  
	                  break;
	          }
	          setRequestedOrientation(screenOrientation);
		}
	
		
		// The intent must carry a "type" extra. Any value other than "baidu" or "vad" falls to the
		// last branch, the only one that registers a context menu.
		if(type.equals("baidu")){
			webView = new JallaTixBaiduPage(this,intent);
			webChromeClient = new JallaTixAdWebChromeClient(this);
			webView.setWebChromeClient(webChromeClient);
			this.setContentView(webView);
		}else if(type.equals("vad")){
			// A recreated activity picks up the saved position and dialog state so startPlayback
			// resumes from them.
			if (savedInstanceState != null) {
				seekTime=savedInstanceState.getInt("seek_time");
				dialogShowing=savedInstanceState.getBoolean("dialog_showing");
			}
			rootLayout=new RelativeLayout(this);
			rootLayout.setLayoutParams(fullLayoutParams);
			setContentView(rootLayout);
			// Keeps the video source on setVideoPath, since this static flag could otherwise keep
			// a value from an earlier instance.
			useUriSource = false;
			lpgUrl = intent.getStringExtra("lpg");
			publisherId=intent.getStringExtra("pid");
			adId=intent.getStringExtra("adid");
			adGroupId=intent.getStringExtra("adgroupid");
			token=intent.getStringExtra("token");
			if(intent.hasExtra("customdata")){
				customData=intent.getStringExtra("customdata");
			}
			setupVideoView();
		}else{
			webView = new JallaTixAdPage(this,intent);
			webChromeClient = new JallaTixAdWebChromeClient(this);
			webView.setWebChromeClient(webChromeClient);
			registerForContextMenu(webView);
			this.setContentView(webView);
		}
	}
	
	 /**
	  * Used by the dialog's continue button and its cancel listener to restart from the saved
	  * position.
	  */
	 private void seekToPosition(int position){
		 videoView.seekTo(position);
		 videoView.requestFocus();
		 videoView.start(); 
	 }

	/**
	 * Reports play as event "1" and pause as event "2", skipping the one play that follows a
	 * configuration change.
	 */
	class IMediaPlayPauseListener implements JallaTixVideoView.MediaPlayPauseListener{
		public void onMediaPlay() {
			if(configurationChanged==true){
				configurationChanged=false;
			}else{
				sendVideoEvent("1");	
			}
		  }
		  public void onMediaPause() {
			  sendVideoEvent("2");
		  }
	}
	private void sendVideoEvent(String eventStatus){
		if(!playbackError){
			// Positions are sent in whole seconds, e.g. 12500 ms becomes "12". A duration of 0
			// sends nothing at all.
			int currentPosition=videoView.getCurrentPosition() / 1000;
			int wtPosition=videoView.getDuration() / 1000;
			if(wtPosition==0) return ;
			JallaTixAction action = new JallaTixAction();
			action.params.putString("AdGroupID",adGroupId);
			action.params.putString("AdID", adId) ;
			action.params.putString("Token", token);
			if(customData!=null) action.params.putString("CustomData", customData) ;
			action.params.putString("ve", eventStatus);
			action.params.putString("ct", String.valueOf(currentPosition));
			action.params.putString("wt", String.valueOf(wtPosition));
			action.params.putString("pid", publisherId);
			// Only this first action is pushed, to the tracking module under code 2009.
			JallaTixTrackModule.getInstance().pushJallaTixAction(2009, action);
			action = new JallaTixAction();
			action.params.putString("EventType", String.valueOf(2));
			action.params.putString("Token", token) ;
			action.params.putString("AdID", adId) ;
			action.params.putString("AdGroupID", adGroupId);
			action.params.putString("Tag", "") ;
			if(customData!=null) action.params.putString("CustomData", customData) ;			
			action.params.putString("PublisherID", publisherId);
		}	
	}
    /**
     * The views are created only on the first call, when both are null; later calls reuse them.
     * The layout is cleared first because re-adding a view that still has a parent throws.
     */
    private void setupVideoView() {
    	// Removed views
        rootLayout.removeAllViews();
        rootLayout.setBackgroundColor(Color.BLACK);
        if (videoView == null && timeRemainingView == null) {
        	// Video view
            videoView = new JallaTixVideoView(this);
            videoView.setOnPreparedListener(new IOnPreparedListener());
            videoView.setMediaController((MediaController) new MediaController(this));
            // listeners
            videoView.setOnCompletionListener(new IOnCompletionListener());
            videoView.setOnErrorListener(new IOnErrorListener());
            videoView.setMediaPlayPauseListener(new IMediaPlayPauseListener());
            if (useUriSource) {
                videoView.setVideoURI(Uri.parse(lpgUrl));
            } else { // use standard video path
                videoView.setVideoPath(lpgUrl);
            }
            RelativeLayout.LayoutParams mVideoLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mVideoLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(mVideoLP); 
            // calculate the time remaining
            timeRemaining=videoView.getDuration() / 1000;
            JallaTixLog.i(getClass(), "mVideoView.getDuration(): " +videoView.getDuration());
            JallaTixLog.i(getClass(), "timeRemaining: " + timeRemaining);
           // text
            timeRemainingView = new TextView(this); 
            timeRemainingView.setTextSize(timeTextSize);
            timeRemainingView.setTypeface(Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
            RelativeLayout.LayoutParams timeTxtLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            timeTxtLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 			// 居底
            timeRemainingView.setLayoutParams(timeTxtLP);
        } 

        // Playback starts before the views are added to the layout, using the dialogShowing and
        // seekTime values restored in onCreate.
        startPlayback();
        rootLayout.addView(videoView);
        rootLayout.addView(timeRemainingView);
        
    }
    
    /**
     * If the confirmation dialog was showing, it only seeks to seekTime and stays paused so the
     * dialog decides; otherwise it restarts from 0. The label timer fires first after 500 ms, then
     * every 100 ms.
     */
    private void startPlayback() {
    	videoView.requestFocus();
        if (dialogShowing) {
        	videoView.seekTo(seekTime);
        } else {
        	videoView.seekTo(0);
        	videoView.start();
        }
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new RemainingTime(), 500, 100);
    }
    /**
     * Marks playback as ended, so a later back press no longer asks before leaving.
     */
    class IOnCompletionListener implements MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			sendVideoEvent("2");
	        playbackError=false;
	        playbackEnded=true;
		}
	};
	class IOnErrorListener implements MediaPlayer.OnErrorListener{
		/**
		 * Stops the label timer and marks playback ended. Returning false does not claim the error
		 * as handled, so the player's default error handling still runs.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra) {
			playbackError=true;
            playbackEnded=true;
            if(timer!=null)timer.cancel();
			return false;
		}
	};
	
	class IOnPreparedListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer arg0) {

		}
	}
 /**
  * Runs on the Timer's own thread, so it only posts updateTimeTask to handler instead of touching
  * the TextView itself.
  */
 private class RemainingTime extends TimerTask {
    	@Override
    	public void run() {
   		  	handler.post(updateTimeTask);	
    	}
  }
 
   /**
    * Clamps negative results to 0. Example: duration 0 and position 2500 give -2500 / 1000 = -2,
    * so 0 is returned.
    */
   final int getRemainingSeconds() {
        if (videoView != null) {
            int secondsRemain = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
            if (secondsRemain >= 0) {
                return secondsRemain;
            }
        }
        return 0;
    }
   
   /**
    * Besides saving the position and dialog flag, it pauses a playing video so nothing runs while
    * the state is being saved.
    */
   @Override
   protected void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
	  // Save current position
	  if (videoView != null) {
	    seekTime = videoView.getCurrentPosition();
	    JallaTixLog.i(getClass(), "*** onSaveInstanceState ***");
	    JallaTixLog.i(getClass(), "dialogShowing: "+dialogShowing+ ", seekTime: "+seekTime);
	    outState.putBoolean("dialog_showing", dialogShowing);
	    outState.putInt("seek_time", seekTime);
	    if (videoView.isPlaying()) videoView.pause();
	  }

   }
   @Override
   protected void onPause() {
     super.onPause();
     // The position is captured only while playing. A video paused by the back key keeps the
     // seekTime stored there.
     if (videoView != null && videoView.isPlaying()) {
       seekTime = videoView.getCurrentPosition();
       JallaTixLog.e(getClass(), "seekTime: "+seekTime);
       videoView.pause();
     }
     // Closes a full-screen view opened from the web page before the activity goes to the
     // background.
     if(webChromeClient!=null && webChromeClient.isCustomViewShowing()){
    	 webChromeClient.onHideCustomView();
     }
   }
   
   @Override
   protected void onResume() {
     super.onResume();
     if (videoView != null) {
       if (seekTime > 0) {
         JallaTixLog.i(getClass(), "seekTime: "+seekTime);
         videoView.seekTo(seekTime);
         // The video restarts unless dialogShowing is set and dialog exists and is visible; a
         // visible confirmation dialog keeps it paused.
         if (!dialogShowing || dialog == null || !dialog.isShowing()) {
             // start playing video again
             videoView.start();
           }
       }
     }
   }
   @Override
   protected Dialog onCreateDialog(int id) {
     // Outside a back-key prompt it builds nothing and returns whatever dialog holds, possibly
     // null.
     if (dialogShowing==false) return dialog;
	 switch(id) {
	  case 0:
	      dialog = new AlertDialog.Builder(this)
	      .setTitle("取消播放?")
	      .setMessage("视频未播放完毕,是否要取消播放视频?")
	      .setNegativeButton("继续播放", new DialogInterface.OnClickListener() {
	    	  	public void onClick(DialogInterface dialog, int which) {
		          dialog.dismiss();
		          // Continue: resumes from the position saved on back and clears the flag so later
		          // resumes restart playback.
		          seekToPosition(seekTime);
		          dialogShowing=false;
	    	 }
	      })
	      .setPositiveButton("不再播放", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	        	  // Stop: ends playback and closes the activity.
	        	  videoView.stopPlayback();
	        	  videoView.clearFocus();
	        	  finish();  
	          }
	      })
	      .create();
	      // Cancelling the dialog, e.g. with back, acts the same as the continue button.
	      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	          public void onCancel(DialogInterface dialog) {
	            dialog.dismiss();
	            seekToPosition(seekTime);
		        dialogShowing=false;
	          }
	      });
	      dialog.show();
	      dialogShowing=true;
	      break;
	  default:
	      dialog = null;
	  }
	  return dialog;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: a web full-screen view is closed first. Then, for video, a
		// finished but still-playing video is stopped and the activity closed, while an unfinished
		// one is paused and the dialog opened. Every other case falls to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webChromeClient!=null){
				if(webChromeClient.isCustomViewShowing()){
					webChromeClient.onHideCustomView();
					return true;
				}
			}
			if(videoView!=null){
				if(playbackEnded){
					if(videoView.isPlaying()){
						videoView.stopPlayback();
						videoView.clearFocus();
						if (timer != null) timer.cancel();
						finish();
						return true; 
					}
				}else{
					seekTime = videoView.getCurrentPosition();
					videoView.pause();
					dialogShowing=true;
					showDialog(0);
					return true;
				}			
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Item ids 0, 1 and 2 match those added in onCreateOptionsMenu. The web actions do nothing
	 * when only video is shown.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		switch (item.getItemId()) {
		case 0:
				if(webView!=null) webView.goBack();
				break;
		case 1:
				if(webView!=null) webView.goForward();
				break;
		case 2:finish();
			break;
		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}
		return bRet;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Only image hits on a WebView get a menu item. Unknown and edit-text hits return before
		// super is called.
		if(!(v instanceof android.webkit.WebView)) return ;
		WebView.HitTestResult result = ((WebView) v).getHitTestResult();
		if (null == result)
			return;
		int type = result.getType();
		if (type == WebView.HitTestResult.UNKNOWN_TYPE)
			return;
		if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
			return;
		}
		String url = result.getExtra();
		if (type == WebView.HitTestResult.IMAGE_TYPE) {
			menu.setHeaderTitle(url);
			menu.add(0, 0, 0, "保存图片").setOnMenuItemClickListener(
					new Download(this, url));
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	private class Download implements MenuItem.OnMenuItemClickListener {
		private final Activity activity;
		private final String url;

		public Download(final Activity activity, final String url) {
			this.activity = activity;
			this.url = url;
		}
		/**
		 * Hands action 5 and the image URL to JallaTixApkService. Any exception is only printed,
		 * and the click still counts as handled.
		 */
		public boolean onMenuItemClick(MenuItem item) {
			try {
				Intent intent = new Intent(activity, JallaTixApkService.class);
				Bundle data = new Bundle();
				// Passes action 5 and the image URL as "lpg" to JallaTixApkService, inside the
				// "ExtraData" bundle.
				data.putInt("action", 5);
				data.putString("lpg", url);
				intent.putExtra("ExtraData", data);
				activity.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		// Each item is added before its icon is loaded, so if one asset fails to open, that item
		// stays without an icon and the items after it are not added.
		try{
			menu.add(0,0,0,"后退").setIcon(loadIcon("jallatix/back.png"));
			menu.add(0,1,0,"前进").setIcon(loadIcon("jallatix/foward.png"));
			menu.add(0,2,0,"关闭").setIcon(loadIcon("jallatix/close.png"));
		}catch(IOException ioe){
			
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The asset stream is closed in finally, even when decoding throws.
	 */
	private Drawable loadIcon(String path) throws IOException {
		InputStream in = this.getAssets().open(path);
		try {
			return Drawable.createFromStream(in, null);
		} finally {
			in.close();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		release();
	}
	/**
	 * Resets the static flags so the next instance starts with URI source, error and rotation
	 * state cleared. Any exception while tearing down is logged, not thrown.
	 */
	protected void release(){
		try{
			if (timer != null) {
                timer.cancel();
                timer = null;
            }
			if(videoView!=null){
		        videoView.destroyDrawingCache();
		        videoView.setMediaPlayPauseListener(null);
		        videoView = null;
			}
			if (timeRemainingView != null) {
		        timeRemainingView.destroyDrawingCache();
		        timeRemainingView = null;
			}
			useUriSource = false;
			playbackError = false;
			configurationChanged = false;
			if(rootLayout!=null){
				rootLayout.removeAllViews();
				rootLayout = null;
			}
		}catch(Exception e){
			JallaTixLog.e(getClass(), e.getMessage());
		}
	}
  
}
