/*
 * Shows a video on this surface and drives a platform MediaPlayer from the player screen's
 * controls and the media controller. setVideoURI stores the uri and calls openVideo, which does
 * nothing until both the uri and surfaceHolder are set, so it has to run again once the holder is
 * stored. Each new player gets its own set of VideoView*Listener objects that hold this view and
 * share its fields. Every control call checks mediaPlayer and isPrepared first; while either
 * fails, start and seekTo only record a request in startWhenPrepared and seekWhenPrepared.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.allavel.common.AppLog;

import java.io.IOException;

/**
 * SurfaceView that plays one video through the platform MediaPlayer. A start or seek asked for
 * before the player is prepared is kept and done by VideoViewPreparedListener.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	/** Told whenever the video size changes, so the player screen can apply its screen mode again. */
	public interface FullScreenChangeListener {
		void onFullScreenChange();
	}

	/* forward and rewind step as far as the platform media controller does */
	private static final int FORWARD_MS = 15000;
	private static final int REWIND_MS = 5000;

	String logTag = "VideoView";
	Context context;
	Uri uri;
	/**
	 * While this is null, openVideo returns without creating a player.
	 */
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	MediaController mediaController = null;
	/**
	 * This is false from openVideo until the player is prepared, and it guards every call into the
	 * player.
	 */
	boolean isPrepared = false;
	boolean startWhenPrepared = false;
	int seekWhenPrepared = 0;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * This is reset to 0 on each open and read through getBufferPercentage.
	 */
	int bufferPercentage;
	/**
	 * Only onMeasure reads this, and setFullScreen asks for no layout, so a change shows at the
	 * next measure pass.
	 */
	boolean fullScreen = false;

	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	FullScreenChangeListener fullScreenListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getHolder().addCallback(new VideoViewSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/** In full screen the view fills the size it is given; otherwise it keeps the video's shape. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, a 1920x1080 video given 1000x1000 gives 1920*1000 > 1000*1080, so the
		// height becomes 1000*1080/1920 = 562 and the video keeps its shape.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (!fullScreen && videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		// A start or seek queued for the previous video is dropped, so it is not applied to the
		// new one.
		startWhenPrepared = false;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		// The old player is reset and released first, so at most one player is held.
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new VideoViewPreparedListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new VideoViewSizeChangedListener(this));
			mediaPlayer.setOnCompletionListener(new VideoViewCompletionListener(this));
			mediaPlayer.setOnErrorListener(new VideoViewErrorListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new VideoViewBufferingListener(this));
			mediaPlayer.setOnSeekCompleteListener(new VideoViewSeekCompleteListener(this));
			// This is cleared before prepareAsync, so control calls made while preparing are
			// queued rather than sent to an unprepared player.
			isPrepared = false;
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			if (mediaController != null) {
				mediaController.setMediaPlayer(this);
				// isPrepared is always false here, so the controller stays disabled until
				// preparation finishes.
				mediaController.setEnabled(isPrepared);
			}
		} catch (IOException | IllegalArgumentException e) {
			AppLog.logWarn(logTag, "Unable to open content: " + uri, e);
			// The player never left the idle state, so it is released before the listener stops it.
			release();
			if (errorListener != null) {
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			// The old controller is hidden so it does not stay on screen without a player.
			mediaController.hide();
		}
		mediaController = controller;
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			mediaController.setEnabled(isPrepared);
		}
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setVideoScale(int width, int height) {
		// getLayoutParams returns null until the view has layout params, for example from being
		// added to a parent, so call this only after that.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void start() {
		if (mediaPlayer != null && isPrepared) {
			mediaPlayer.start();
			startWhenPrepared = false;
		} else {
			// The start is queued, and repeated calls before preparing still queue only one start.
			startWhenPrepared = true;
		}
	}

	public void pause() {
		if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// A pause always drops a queued start, so pausing before preparing cancels an earlier
		// start().
		startWhenPrepared = false;
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			// After this, mediaPlayer is null, so the getters fall back to -1, 0 or false.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
	}

	public int getDuration() {
		// -1 means the length is not known yet.
		return mediaPlayer != null && isPrepared ? mediaPlayer.getDuration() : -1;
	}

	public int getCurrentPosition() {
		return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null && isPrepared) {
			// When the player can't seek yet, only the last position requested is kept.
			mediaPlayer.seekTo(msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public void forward() {
		// For example, at 100000 ms of a 110000 ms video this gives min(115000, 110000) = 110000.
		seekTo(Math.min(getCurrentPosition() + FORWARD_MS, getDuration()));
	}

	public void rewind() {
		// For example, at 3000 ms this gives max(-2000, 0) = 0, so a rewind never goes before the
		// start.
		seekTo(Math.max(getCurrentPosition() - REWIND_MS, 0));
	}

	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	/**
	 * MediaController reads these three answers, so pause and both seek buttons are always
	 * offered.
	 */
	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		// 0 stands for no session while there is no player.
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setMySizeChangeLinstener(FullScreenChangeListener l) {
		fullScreenListener = l;
	}
}
