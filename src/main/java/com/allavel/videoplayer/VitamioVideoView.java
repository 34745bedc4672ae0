/*
 * Shows a video on this surface through the Vitamio MediaPlayer, with the same controls as the
 * platform view plus buffer-size, info and subtitle hooks. currentState holds what the player is
 * doing, and targetState holds what the caller last asked for. Control calls act on the player
 * only in a playback state and otherwise just record the target or a pending seek. openVideo
 * builds a new player with its own set of Vitamio*Listener objects that hold this view, so those
 * listeners and this class share the state fields.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.MediaController;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * SurfaceView that plays one video through the Vitamio MediaPlayer. The player is opened once both
 * the uri and the surface are there; the Vitamio* listeners move it through the states (-1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 completed, 6 suspended, 7 resuming).
 */
public class VitamioVideoView extends SurfaceView {

	/** Listener for size changes of the view; the players only hand it in. */
	public interface VideoViewListener {
	}

	/**
	 * Not every state has a constant here, and isInPlaybackState treats every value other than
	 * error, idle and preparing as playable.
	 */
	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;

	/* forward and rewind step as far as the platform media controller does */
	private static final int FORWARD_MS = 15000;
	private static final int REWIND_MS = 5000;

	Context context;
	Uri uri;
	int currentState = STATE_IDLE;
	/**
	 * This is set by start and pause even when the player can't act yet, so a later step can still
	 * tell what was asked for.
	 */
	int targetState = STATE_IDLE;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	MediaController mediaController = null;
	boolean isPrepared = false;
	int videoWidth;
	int videoHeight;
	float videoAspectRatio;
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Only setVideoLayout writes these two fields.
	 */
	int layoutMode = 0;
	int aspectMode = 0;
	int seekWhenPrepared;
	int bufferPercent;
	/**
	 * 0 keeps the library's default buffer, because the size is passed to the player only when it
	 * is positive.
	 */
	int bufferSize = 0;

	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnInfoListener infoListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	MediaPlayer.OnBufferingUpdateListener bufferingListener;
	MediaPlayer.OnSubtitleUpdateListener subtitleListener;
	VideoViewListener sizeChangeListener;

	public VitamioVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getHolder().addCallback(new VitamioSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		// false keeps targetState, so a start asked for before the surface existed outlives the
		// new open.
		releaseMediaPlayer(false);
		try {
			isPrepared = false;
			bufferPercent = 0;
			mediaPlayer = new MediaPlayer(context);
			mediaPlayer.setOnPreparedListener(new VitamioPreparedListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new VitamioSizeChangedListener(this));
			mediaPlayer.setOnCompletionListener(new VitamioCompletionListener(this));
			mediaPlayer.setOnErrorListener(new VitamioErrorListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new VitamioBufferingListener(this));
			mediaPlayer.setOnInfoListener(new VitamioInfoListener(this));
			mediaPlayer.setOnSeekCompleteListener(new VitamioSeekCompleteListener(this));
			mediaPlayer.setOnSubtitleUpdateListener(new VitamioSubtitleListener(this));
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			if (bufferSize > 0) {
				mediaPlayer.setBufferSize(bufferSize);
			}
			mediaPlayer.prepareAsync();
			// This is set only after prepareAsync returns, so a failure in setDataSource leaves
			// the state idle.
			currentState = STATE_PREPARING;
		} catch (IOException | IllegalArgumentException e) {
			// Opening failures go through the same error listener as player errors, so the error
			// state is handled in one place.
			new VitamioErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * release passes true to forget the requested state too, while openVideo passes false to keep
	 * it.
	 */
	void releaseMediaPlayer(boolean clearTargetState) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (clearTargetState) {
				targetState = STATE_IDLE;
			}
		}
	}

	/** Picks the suspended player up again on a new surface. */
	void resumePlayback() {
		// Setting the paused state first makes isInPlaybackState pass, so start really calls the
		// player instead of only setting targetState.
		currentState = STATE_PAUSED;
		start();
	}

	/** The surface takes the video's own size; the view's size is set by setVideoScale. */
	void setVideoLayout(int layout, int aspect) {
		layoutMode = layout;
		aspectMode = aspect;
		// The surface buffer takes the video's own size, and is 0x0 while that size is still
		// unknown.
		getHolder().setFixedSize(videoWidth, videoHeight);
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	private boolean isInPlaybackState() {
		return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
				&& currentState != STATE_PREPARING;
	}

	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = STATE_PLAYING;
		}
		// The request is recorded even when the player could not start now.
		targetState = STATE_PLAYING;
	}

	public void pause() {
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = STATE_PAUSED;
		}
		targetState = STATE_PAUSED;
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			// Both states are cleared, like release(true), but the player is stopped before it is
			// released.
			targetState = STATE_IDLE;
		}
	}

	public void release() {
		releaseMediaPlayer(true);
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public int getDuration() {
		// Vitamio reports milliseconds as a long, and this narrows the value to the int the
		// controls use.
		return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
	}

	public int getCurrentPosition() {
		return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			// A seek done now drops any queued one, so it is not applied again later.
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	public void forward() {
		// For example, at 50000 ms of a 60000 ms video this gives min(65000, 60000) = 60000.
		int position = getCurrentPosition() + FORWARD_MS;
		seekTo(Math.min(position, getDuration()));
	}

	public void rewind() {
		seekTo(Math.max(getCurrentPosition() - REWIND_MS, 0));
	}

	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercent : 0;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setBufferSize(int bufferSize) {
		// The size takes effect only at the next openVideo.
		this.bufferSize = bufferSize;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		infoListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setMySizeChangeLinstener(VideoViewListener l) {
		sizeChangeListener = l;
	}
}
