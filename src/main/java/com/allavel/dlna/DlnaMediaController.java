/*
 * A custom FrameLayout that inflates the media_controller layout into itself after XML inflation
 * and wires its buttons, seek bars and time labels to listener objects that drive a DlnaPlayer.
 * Queries to the player for position, play state and status each run on a newly started thread
 * through small runnable classes. A ProgressHandler receives message 2, sent on every show and
 * removed on hide, and message 1, delayed by show's timeout. The owner must call setMediaPlayer
 * before progress updates do anything, and bindVolumeProgress hands the volume bar to the player.
 */
package com.allavel.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;

import java.util.Formatter;
import java.util.Locale;

/**
 * Control bar for a DLNA renderer: pause, stop, previous/next,
 * playback progress, volume and a "share to TV" button.
 */
public class DlnaMediaController extends FrameLayout {

    /**
     * Null until setMediaPlayer; updateProgress does nothing while it is null.
     */
    DlnaPlayer  	mediaPlayer;
    ProgressBar   	progressBar;
    TextView    	durationView;
    TextView		currentTimeView;
    TextView 		statusView;
    StringBuilder 	formatBuilder;
    Formatter     	formatter;
    ImageButton		nextButton;
    ImageButton 	prevButton;
    ImageView 		volumeIcon;
    ProgressBar   	volumeProgress;
    private ImageButton shareButton;
    boolean 	  	pendingFlag = false;
    /**
     * True between show and hide; hide does nothing unless it is set.
     */
    boolean 		showing;
    /**
     * Set by setPrevNextListeners; afterwards bindViews no longer hides the previous and next
     * buttons.
     */
    private boolean prevNextSet;
    int				position = 0;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private OnClickListener shareToTvListener = null;

    /**
     * Carries message 2, sent on each show and removed on hide, and message 1, posted after show's
     * timeout.
     */
    private Handler handler = new ProgressHandler(this);

    private View.OnClickListener          pauseClickListener = new ControlsToggleListener(this);
    private View.OnClickListener          stopClickListener = new ModeClickListener(this);
    private View.OnClickListener 		  volumeClickListener = new MuteClickListener(this); 
    private SeekBar.OnSeekBarChangeListener    progressSeekListener = new SeekListener(this);
    private SeekBar.OnSeekBarChangeListener	  volumeSeekListener = new VolumeSeekListener(this);
    private View.OnClickListener firstUnusedListener = new RewindClickListener(this);
    private View.OnClickListener secondUnusedListener = new ForwardClickListener(this);

    /**
     * Non-null by default, so both buttons start enabled until setPrevNextListeners passes null.
     */
    private View.OnClickListener nextListener = new NextClickListener(this);
    private View.OnClickListener prevListener = new PreviousClickListener(this);

    Context context;
    private boolean controlsEnabled;
    private boolean compactMode;
    /**
     * While true, updateProgress starts no position thread.
     */
    boolean seeking;
    boolean busy;


    /**
     * Every constructor sets compactMode, which keeps bindViews from ever hiding the previous and
     * next buttons.
     */
    public DlnaMediaController(Context context) {
    	super(context);
    	this.context = context;
    	controlsEnabled = true;
    	compactMode = true;
    }

    public DlnaMediaController(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
    	controlsEnabled = true;
    	compactMode = true;
    }

	public DlnaMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		controlsEnabled = true;
		compactMode = true;
	}
	
    /**
     * Optional views are null-checked, but the volume bar and volume icon are used without checks,
     * so the layout must contain both.
     */
    private void bindViews(View v) {
	    	
	    pauseButton = (ImageButton) v.findViewById(IdResources.pause);
	    if (pauseButton != null) {
	        pauseButton.setOnClickListener(pauseClickListener);
	    }
	    
	    stopButton = (ImageButton) v.findViewById(IdResources.stop);
	    if (stopButton != null) {
	        stopButton.setOnClickListener(stopClickListener);
	    }

	    nextButton = (ImageButton) v.findViewById(IdResources.next);
	    // Outside compact mode, the button is hidden until listeners are set.
	    if (nextButton != null && !compactMode && !prevNextSet) {
	    	nextButton.setVisibility(View.GONE);
	    }
	    
	    prevButton = (ImageButton) v.findViewById(IdResources.prev);
	    if (prevButton != null && !compactMode && !prevNextSet) {
	        prevButton.setVisibility(View.GONE);
	    }
	    
	    progressBar = (ProgressBar) v.findViewById(IdResources.mediacontroller_progress);
	    if (progressBar != null) {
	        if (progressBar instanceof SeekBar) {
	            SeekBar seeker = (SeekBar) progressBar;
	            seeker.setOnSeekBarChangeListener(progressSeekListener);
	        }
	        // Progress runs on a fixed 0–1000 scale, independent of the media length.
	        progressBar.setMax(1000);
	    }
	    
	    durationView = (TextView) v.findViewById(IdResources.time);
	    currentTimeView = (TextView) v.findViewById(IdResources.time_current);
	  	formatBuilder = new StringBuilder();
	  	// The formatter writes into formatBuilder, which formatTime empties before each use.
	  	formatter = new Formatter(formatBuilder, Locale.getDefault());
	  	statusView = (TextView) v.findViewById(IdResources.statusDescription);
	  	
	  	updatePrevNextButtons();
        
	  	this.shareButton = (ImageButton) v.findViewById(IdResources.share_to_tv);
	  	
	    volumeIcon = (ImageView) v.findViewById(IdResources.dlna_volumeSound_iv);
	    volumeProgress = (ProgressBar) v.findViewById(IdResources.dlna_volume_progress);
	    if (volumeProgress instanceof SeekBar) {
            SeekBar seeker = (SeekBar) volumeProgress;
            seeker.setOnSeekBarChangeListener(volumeSeekListener);
        }
	    // Volume runs on a 0–100 scale.
	    volumeProgress.setMax(100);
	    volumeIcon.setOnClickListener(volumeClickListener);
	}

	/**
	 * <p>Convert milliseconds to a colon-separated time format, 
	 * for example: 1:31:05 rather than 5465000 timeMs
	 * @param timeMs The total number of milliseconds to be converted to a
	 * string representation
	 * @return a string representation of timeMs in the format h:mm:ss,
	 * or mm:ss when it is shorter than an hour
	 */
	final String formatTime(int timeMs) {
	    // For example, 754000 ms gives 754 s, which is 12 min 34 s with 0 hours, and is shown as
	    // "12:34".
	    int totalSeconds = (timeMs/1000);
	    int seconds = totalSeconds % 60;
	    int minutes = (totalSeconds / 60) % 60;
	    int hours   = totalSeconds / 3600;

	    // Without this reset the shared builder would keep earlier output and each result would
	    // grow.
	    formatBuilder.setLength(0);
	    return hours > 0 ? 
	    		formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : 
	    		formatter.format("%02d:%02d", minutes, seconds).toString();
	}


	/**
	 * Refreshes the playback position on a background thread,
	 * unless no player is set or the user is seeking.
	 */
	final void updateProgress() {
		if (mediaPlayer != null ) {
			if (!seeking) {
			    new Thread(new PositionUpdater(this)).start();
			}
		}
	}

	/**
	 * Looks the pause button up again on each call and queries the play state on a new thread.
	 */
	final void updatePauseButton() {
	    ImageButton button = (ImageButton) findViewById(IdResources.pause);
	    if (button != null) {
	        new Thread(new PlayStateUpdater(this, button)).start();
	    }
	}
	
	final void refreshStatus() {
	    new Thread(new PlayingCheckRunnable(this)).start();
	}

	/**
	 * Requires a player to be set; it stops playback and then refreshes the pause button.
	 */
	final void syncPlaybackState() {
	    mediaPlayer.stop();
	    updatePauseButton();
	}	
	
	/**
	 * Reapplies the current listeners; a null listener leaves its button disabled.
	 */
	private void updatePrevNextButtons() {
	    if (nextButton != null) {
	        nextButton.setOnClickListener(nextListener);
	        nextButton.setEnabled(nextListener != null);
	    }
	    if (prevButton != null) {
	        prevButton.setOnClickListener(prevListener);
	        prevButton.setEnabled(prevListener != null);
	    }
	}
	
	/**
	 * Attaching to this view means v is the controller itself, and bindViews searches within it.
	 */
	protected void inflateLayout() {
		View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(LayoutResources.media_controller, this);
	    bindViews(v);
	}
	
	/**
	 * Runs only after XML inflation, so a controller created in code must call inflateLayout
	 * itself.
	 */
	@Override
	public void onFinishInflate(){
		inflateLayout();
	}

	/**
	 * Show the controller on screen. A non-zero timeout re-posts the
	 * delayed handler message after that many milliseconds.
	 */
    public void show(int timeout) {
    	// Message 2 is sent on every call. Only a non-zero timeout replaces any pending message 1,
    	// so show(3000) posts a new one 3 s later, while show(0) posts none and leaves an earlier
    	// one queued.
    	updateProgress();
    	setVisibility(View.VISIBLE);
    	showing = true;
    	updatePauseButton();
    	handler.sendEmptyMessage(2);
		Message msg = handler.obtainMessage(1);
		if (timeout != 0) {
			handler.removeMessages(1);
		    handler.sendMessageDelayed(msg, timeout);
		}
		
    }

    /**
     * Requires bindViews to have run, since it passes the volume bar to the player.
     */
    public void bindVolumeProgress(DlnaPlayer player) {
    	player.fetchVolume(volumeProgress);
    }
	
	public void setMediaPlayer(DlnaPlayer player) {
		this.mediaPlayer = player;
		updatePauseButton();
	}
	
	/**
	 * The previous and next buttons stay disabled without a listener, even when enabled is true.
	 */
	@Override
	public void setEnabled(boolean enabled) {
	    if (pauseButton != null) {
	        pauseButton.setEnabled(enabled);
	    }
	    if (nextButton != null) {
	        nextButton.setEnabled(enabled && (nextListener != null));
	    }
	    if (prevButton != null) {
	        prevButton.setEnabled(enabled && (prevListener != null));
	    }
	    if (progressBar != null) {
	        progressBar.setEnabled(enabled);
	    }
	    super.setEnabled(enabled);
	}
	
	/**
	 * Sets two listeners to be called when the user presses the next
	 * or previous buttons. A button whose listener is null is disabled.
	 * @param next the listener to call when the user presses the "next" button.
	 * @param prev the listener to call when the user presses the "previous" button.
	 */
	public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
	    nextListener = next;
	    prevListener = prev;
	    prevNextSet = true;
	
	    updatePrevNextButtons();
	    // Outside compact mode both buttons become visible, even if their listener is null and
	    // they stay disabled.
	    if(nextButton != null && !compactMode)
	    	nextButton.setVisibility(View.VISIBLE);
	    if(prevButton != null && !compactMode)
	    	prevButton.setVisibility(View.VISIBLE);
	    
	}
	
	/**
	 * Takes effect on the button only when bindViews has already bound it; otherwise the listener
	 * is just stored.
	 */
	public void setShareToTvListeners(View.OnClickListener listener) {
		shareToTvListener = listener;
		if (shareButton != null) {
			shareButton.setOnClickListener(shareToTvListener);
		}
	}
	
	/**
	 * Runs the share listener as if the button were tapped; does nothing when no share button was
	 * bound.
	 */
	public void triggerShareClick(){
		if(shareButton != null){
			shareButton.performClick();
		}
	}
	
	/**
	 * Removes only pending message 2, so a queued message 1 still arrives after hide.
	 */
	public void hide() {
	    if(showing) {
	    	try {
	    		handler.removeMessages(2);
	    	} catch (IllegalArgumentException ex) {
	        	Log.w("MediaController", "already removed");
	        }
	    	setVisibility(View.GONE);	        
	    	showing = false;
	    }
	}

	/**
	 * A zero timeout, so show posts no delayed message 1.
	 */
	public void showPersistent() {
    	show(0);
    }
	
}
