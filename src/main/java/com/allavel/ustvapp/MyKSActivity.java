/*
 * Main tab screen holding the "my videos" and history tabs. onCreate can show a welcome layout
 * while a background task runs, and hideLoadingScreen slides it away. The same method also starts
 * the download service on a thread, checks for updates and runs background activation. Each resume
 * refreshes badges and analytics and reschedules a repeating notification alarm. Back exits only
 * on a second press within two seconds while on the first tab; on other tabs it returns to the
 * first tab.
 */
package com.allavel.ustvapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppLog;
import com.allavel.common.AppUpdater;
import com.allavel.common.task.TaskRunner;

public class MyKSActivity extends TabActivity {
	private TabHost tabHost;

	private PendingIntent alarmIntent = null;
	
	AlarmManager alarmManager = null;

	/**
	 * 1 after a first back press on tab 0 until the handler message or a second press changes it.
	 */
	int backPressCount = 0;

	private View createTabIndicator(String tabName) {

		View v = LayoutInflater.from(this)
				.inflate(R.layout.tab_indicator, null);

		TextView t_textView = (TextView) v.findViewById(R.id.tv_tab);
		t_textView.setText(tabName);
		return v;
	}

	private void addTab(String tabName, Intent in) {

		tabHost.addTab(tabHost.newTabSpec(tabName)
				.setIndicator(createTabIndicator(tabName)).setContent(in));

	}

	private void initAlarm2() {
		// Only used in the log line below; the alarm itself uses wall-clock time.
		final long nowMillisLong = SystemClock.elapsedRealtime();
		
		Intent alarmIntentLong = new Intent(this, AlarmReceiver.class);
		alarmIntentLong.setAction("repeating");

		// Create an operation that will be fired when the alarm goes off
		alarmIntent = PendingIntent.getBroadcast(this, 0, alarmIntentLong, 0);

		// Get the alarm manager service
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	
		// Tell the alarm manager to fire the operation every N seconds, starting
		// in N seconds from now
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + Integer.valueOf(getString(R.string.userNotifyTimer)).intValue() * 1000, Integer.valueOf(getString(R.string.userNotifyTimer)).intValue() * 1000, alarmIntent);
		Log.v("============", "initAlarm()" + nowMillisLong);
    }
	
	void bindDownloadService() {
        // Starting the service before binding keeps it running after unbinding; using the
        // application context ties the binding to the app, not to this activity.
        try {
                // start the service
                getApplicationContext().startService(
                        new Intent(this, DownloadService.class));
                // bind to the service
                if (getApplicationContext().bindService(
                        new Intent(this, DownloadService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE)) {
                        AppLog.logVerbose(
                                "MyKSActivity",
                                "succeeding in binding service");
                } else {
                        AppLog.logVerbose(
                                "MyKSActivity",
                                "failed in binding service");
                }
                // Set whenever no exception is thrown, whatever bindService returned;
                // unbindDownloadService checks this flag.
                serviceBound = true;
        } catch (Exception e) {
                serviceBound = false;
        }
    }

    void unbindDownloadService() {
        if (serviceBound) {
                getApplicationContext().unbindService(serviceConnection);
                serviceBound = false;
        }
    }
    
    DownloadService downloadService = null;

    ServiceConnection serviceConnection = null;
    
    private boolean serviceBound = false;

	public void hideLoadingScreen() {
		final LinearLayout  loadingLinearLayout= (LinearLayout) findViewById(R.id.systemLoading);

		final RelativeLayout mainLinearLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		// Moves the loading layout left by its own full width, from 0 to -1 times its size, over
		// 300 ms.
		Animation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		translate.setDuration(300);
		loadingLinearLayout.startAnimation(translate);

		// KSSwitchAnimationListener receives both layouts.
		translate
				.setAnimationListener(new KSSwitchAnimationListener(this, loadingLinearLayout,
						mainLinearLayout));
	}

	Handler handler = new KSHandler(this);
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
	 }

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_activity);
		// 初始化顶部面板
		NavigationBar.setupBar(this);

		// The resource is parsed as a boolean, so only "true" in any letter case shows the welcome
		// layout and runs the background task; any other value leaves the main layout as set in
		// the layout file.
		if (Boolean.parseBoolean(getString(R.string.isloadingwelcomepage))) {
			findViewById(R.id.systemLoading).setVisibility(View.VISIBLE);

			findViewById(R.id.mainLayout).setVisibility(View.GONE);

			TaskRunner tr = new TaskRunner(this);

			tr.setWorker(new KSSleepTask(this));

			tr.setSuccessListener(new KSTaskSuccess(this));

			tr.setErrorListener(new KSTaskError(this));

			tr.execute();
		}

		tabHost = getTabHost();

		// Tab order fixes the indices used by onKeyDown and onNewIntent: 0 is my videos, 1 is
		// history.
		Intent myMoviesIntent = new Intent(this, MyViewsActivity.class);
		addTab(getString(R.string.str_ks_myvideo), myMoviesIntent);


		Intent historyIntent = new Intent(this, MyHistoryActivity.class);
		addTab(getString(R.string.str_ks_history), historyIntent);
		
	    new Thread(new KSServiceStarter(this)).start();
	    
	    //检测更新

	    AppUpdater.checkForUpdate(this);
	    
	    AppActiveUtil.activateInBackground(this, getString(R.string.partner));
	}

	@Override
	protected void onDestroy() {
		unbindDownloadService();

		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

		NavigationBar.refreshBadges(this);
		
		AnalyticsHelper.onResume(this);
		
		// Runs on every resume; see the note in initAlarm2 on why this does not stack alarms.
		initAlarm2();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听到返回按钮按下时
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressCount == 0) {
			// On tab 0 the first press warns and arms the second press, and message 0 is posted to
			// KSHandler after 2000 ms; on any other tab it only switches to tab 0.
			if (getTabHost().getCurrentTab() == 0) {
				Toast.makeText(this,"再按一次返回程序退出。", Toast.LENGTH_SHORT).show();
				backPressCount = 1;
				handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				getTabHost().setCurrentTab(0);
			}
			// Consumed so the first press never finishes the activity.
			return true;
		}

		// A second press while armed resets the counter and falls through to the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressCount == 1) {
			backPressCount = 0;
			
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSearchRequested() {
		boolean result = super.onSearchRequested();
		AppLog.logVerbose("GuideActivity", "onSearchRequested "
				+ result);
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		AnalyticsHelper.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Switches to the tab given by the "index" extra, defaulting to 0; for example index 1
		// selects history.
		int index = intent.getIntExtra("index", 0);
		tabHost.setCurrentTab(index);
	}

}
