/*
 * Plays a list of video URLs section by section in an external player. onCreate reads the list,
 * the start index, the validity window, the type, the referer and the download folder from the
 * intent, or else from saved state. It then resolves the current URL and starts an ACTION_VIEW
 * intent for it with a video MIME type. Each return from the player advances the index and either
 * arms a repeating one-second timer or finishes the activity once the list is used up. On an
 * error, requestPlayback chooses between reloading the URLs and posting a FAILED or RETRY state to
 * messageHandler.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils2;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.TaskRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ThirdPartyVideoPlayerActivity extends Activity {

	private Context					activityContext		= null;
	public static Map<String, Integer> resultCodes = new HashMap<String, Integer>();
	/**
	 * 0-based index into urls of the section now playing.
	 */
	int								currentUrlIndex		= 0;
	ArrayList<String>				urls				= null;
	/**
	 * A value of 1 means the urls are already final paths, so resolveUrl skips the HTTP lookup.
	 */
	private int						realFilePathFlag	= 0;

	String							logTag				= ThirdPartyVideoPlayerActivity.class
															.getSimpleName();
	/**
	 * Message codes for messageHandler. requestPlayback posts FAILED and RETRY, and onCreate posts
	 * IDLE and FINISHED.
	 */
	private final int				STATE_IDLE			= 0;
	private final int				STATE_LOADING		= 1;
	private final int				STATE_FAILED		= 2;
	private final int				STATE_RETRY			= 3;
	private final int				STATE_ERROR			= 4;
	private final int				STATE_FINISHED		= 5;

	/**
	 * Passed to scheduleTimer as the retry index when the next section is queued.
	 */
	int								maxRetries			= 3;
	boolean							isFinished			= false;

	private GestureDetector			gestureDetector		= null;
	private Timer					countdownTimer;															// 倒计时timer
	String							downloadDir			= null;
	/**
	 * A value of -1 means there is no validity window. requestPlayback then never reloads the URLs
	 * and only posts a state.
	 */
	int								validSeconds		= -1;													// 链接有效时间
	long							validStartMillis	= 0;													// 开始执行时间
	int								videoType			= 2;													// 视频源类型
	String							referer;
	
	Handler							messageHandler		= new ThirdPartyPlayerHandler(this);
	/**
	 * isWaiting is set while the timer runs before the next section, and requestPlayback clears it
	 * when it posts a state.
	 */
	int								retryIndex			= 0;
	boolean							isWaiting			= false;

	String resolveUrl(String sourceUrl){
		String realFilePath = sourceUrl;
		if (realFilePathFlag != 1 && sourceUrl != null && sourceUrl.startsWith("http://")) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(sourceUrl).openConnection();
				conn.setReadTimeout(15000);
				conn.setRequestProperty("Connection", "close");
				// getContent forces the request, including same-protocol redirects, before the
				// code and the final URL are read.
				conn.getContent();

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					realFilePath = conn.getURL().toString();
					return realFilePath;
				} else {
					return null;
				}
			} catch (Exception ex) {
				return null;
			} finally {
				// The finally block also runs on the returns above, so the connection is closed on
				// all three exits.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return realFilePath;
	}
	
	/**
	 * Replaces any running timer, so only one refresh task is scheduled at a time.
	 */
	void scheduleTimer(int index) {

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// The daemon timer first fires after 1 s and then every 1 s, until it is cancelled here or
		// in onDestroy.
		countdownTimer = new Timer(true);
		retryIndex = index;
		ThirdPartyRefreshTask refreshTask = new ThirdPartyRefreshTask(this);
		countdownTimer.schedule(refreshTask, 1000, 1000);
	}

	/**
	 * With a validity window, the URLs are reloaded only once more than validSeconds whole seconds
	 * have passed; for example, valid 600 needs 601 s, since 600.9 s counts as 600. Inside the
	 * window, as without a window, -1 posts FAILED and any other code posts RETRY.
	 */
	final void requestPlayback(int errorcode) {
		if (validSeconds > -1) {
			// 距开始播放已过去的时间
			final long millisecond = System.currentTimeMillis() - validStartMillis;
			// 如果播放已经超过过期时间并且出错,则进行二次加载
			if ((millisecond / 1000) > validSeconds) {
				AppLog.logVerbose(logTag, "-----------------------this.valid = " + validSeconds);
				// The reload runs as a task whose success callback receives the original error
				// code.
				TaskRunner loadVideoTask = new TaskRunner(this);
				loadVideoTask.setMessage(getString(AppResources.StringResources.get_video_ing));
				loadVideoTask.setWorker(new ThirdPartyUrlLoadTask(this));
				loadVideoTask.setSuccessListener(new ThirdPartySectionCallback(this, errorcode));
				loadVideoTask.setErrorListener(new ThirdPartyErrorCallback(this));
				loadVideoTask.execute();

			} else {
				Message message = Message.obtain(messageHandler);
				isWaiting = false;
				message.what = (errorcode == -1) ? STATE_FAILED : STATE_RETRY;
				message.arg2 = errorcode;
				message.sendToTarget();
			}
		} else {
			Message message = Message.obtain(messageHandler);
			isWaiting = false;
			if(errorcode==-1){
				message.what = STATE_FAILED;
			}else{
				message.what = STATE_RETRY;
			}
			message.arg2 = errorcode;
			message.sendToTarget();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        // Runs when the external player returns, whatever its result code. The section label is
        // cleared before moving to the next section.
        TextView sectionView = (TextView) this
		.findViewById(AppResources.IdResources.sectioninfo_label);
        	
		if (sectionView != null) {
			sectionView.setText("");
		}
		
		// For example, with three urls and index 1, the index becomes 2 and the timer is armed.
		// From index 2 it becomes 3 and the activity finishes.
		currentUrlIndex++;
		if(currentUrlIndex<urls.size())
		{
			isWaiting = true;
			scheduleTimer(maxRetries);
		}
		else
		{
			isFinished = true;
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutResources.thirdparty_videoplayer_activity);
		activityContext = this;
		// Intent extras take priority, and saved state is read only when getIntent returns null.
		if (null != this.getIntent()) {
			urls = this.getIntent().getStringArrayListExtra("urls");
			realFilePathFlag = this.getIntent().getIntExtra("isRealfilepath", 0);
			currentUrlIndex = this.getIntent().getIntExtra("currPlayUrlIndex", 0);
			validSeconds = this.getIntent().getIntExtra("valid", -1);
			videoType = this.getIntent().getIntExtra("videoType", 2);
			referer = this.getIntent().getStringExtra("referer");
			// The validity window starts when the activity is created from the intent.
			validStartMillis = System.currentTimeMillis();
			downloadDir = this.getIntent().getStringExtra("taskDownloadDir");
		} else if (null != savedInstanceState) {
			urls = savedInstanceState.getStringArrayList("urls");
			realFilePathFlag = savedInstanceState.getInt("isRealfilepath", 0);
			currentUrlIndex = savedInstanceState.getInt("currPlayUrlIndex", 0);
			validSeconds = savedInstanceState.getInt("valid", -1);
			videoType = savedInstanceState.getInt("videoType", 2);
			referer = savedInstanceState.getString("referer");
			validStartMillis = savedInstanceState.getLong("validStartTime");
			downloadDir = savedInstanceState.getString("taskDownloadDir");
			// The saved-state branch plays the section after the saved one. With 3 urls, a saved
			// index of 2 finishes the activity, while index 1 becomes 2.
			if (currentUrlIndex >= (urls.size() - 1)) {
				this.finish();
			} else {
				currentUrlIndex += 1;
			}
		} else {
			this.finish();
		}

		AppLog.logVerbose(logTag, "urls: " + urls.size());
		AppLog.logVerbose(logTag, "currPlayUrlIndex: " + currentUrlIndex);
		ImageButton fistSectionBtn = (ImageButton) this
				.findViewById(AppResources.IdResources.btnFirst);
		if (fistSectionBtn != null) {
			fistSectionBtn
					.setOnClickListener(new ThirdPartyFirstSectionClickListener(this));

		}

		ImageButton lastSectionBtn = (ImageButton) this
				.findViewById(AppResources.IdResources.btnLast);
		if (lastSectionBtn != null) {
			lastSectionBtn
					.setOnClickListener(new ThirdPartyLastSectionClickListener(this));
		}
		ImageButton pre = (ImageButton) this
				.findViewById(AppResources.IdResources.btnPre);
		if (pre != null) {
			pre.setOnClickListener(new ThirdPartyPreviousSectionClickListener(this));
		}

		ImageButton next = (ImageButton) this
				.findViewById(AppResources.IdResources.btnNext);
		if (next != null) {
			next.setOnClickListener(new ThirdPartyNextSectionClickListener(this));
		}

		ImageButton play = (ImageButton) this
				.findViewById(AppResources.IdResources.btnPlay);
		
		if (play != null) {
			play.setOnClickListener(new ThirdPartyReloadClickListener(this));
		}
		
		play.requestFocus();
		
		gestureDetector = new GestureDetector(new ThirdPartyTapListener(this));
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent target = new Intent();
		try {
			
			// A null from resolveUrl makes Uri.parse throw, which posts IDLE. The intent is still
			// started afterwards, but without data.
			String realfilepath = resolveUrl(urls.get(currentUrlIndex));
			target.setDataAndType(Uri.parse(realfilepath), "video/*");
		} catch (Exception ex) {
			Message message = Message.obtain(messageHandler);
			message.what = STATE_IDLE;
			message.sendToTarget();
		}

		try {
			target.setAction(Intent.ACTION_VIEW);

			// Request code 0, and the return arrives in onActivityResult. If no activity can
			// handle the intent, FINISHED is posted instead.
			startActivityForResult(target, 0);
		} catch (Exception ex) {
			Message message = Message.obtain(messageHandler);
			message.what = STATE_FINISHED;
			message.sendToTarget();
		}

	}

	@Override
	protected void onDestroy() {
		isFinished = true;
		// Cancelling the timer here stops the repeating refresh task once the activity is
		// destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press marks the session finished before the default handling runs, including
		// keys that do not close the activity.
		isFinished = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();

		TextView sectionView = (TextView) this
				.findViewById(AppResources.IdResources.sectioninfo_label);
		// The label is filled only when urls is non-empty. For example, index 1 of 4 urls shows
		// section 2 of 4.
		if (sectionView != null && urls != null && urls.size() > 0) {
			// currentUrlIndex is inserted plus 1, as a 1-based section number.
			String sectionInfo = StringUtils2.replace(this
					.getString(AppResources.StringResources.sectioninfo_label),
					"{currentSection}",
					StringUtils3.orDefault(currentUrlIndex + 1, "1"));
			sectionInfo = StringUtils2.replace(sectionInfo,
					"{totalSection}",
					StringUtils3.orDefault(urls.size(), "1"));
			sectionView.setText(sectionInfo);
		}

	}

	/**
	 * Saves every key that the saved-state branch of onCreate reads, including the start time
	 * under validStartTime.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("urls", urls);
		outState.putInt("isRealfilepath", realFilePathFlag);
		outState.putInt("currPlayUrlIndex", currentUrlIndex);
		outState.putInt("valid", validSeconds);
		outState.putInt("videoType", videoType);
		outState.putString("referer", referer);
		outState.putLong("validStartTime", validStartMillis);
		outState.putString("taskDownloadDir", downloadDir);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector first, and only events it does not consume fall
		// through to the default Activity handling.
		boolean result = gestureDetector.onTouchEvent(event);

		AppLog.logVerbose(logTag, "gesture result is " + result);

		if (!result) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
			}
			result = super.onTouchEvent(event);
		}
		return result;

	}

}
