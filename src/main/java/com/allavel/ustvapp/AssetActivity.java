/*
 * Shows the detail screen for one VideoAsset and handles play, download, vote and favorite actions
 * for it. initData looks up the asset by key and type, taken from the intent or from saved state,
 * and derives a related "_0" asset. initViews, which needs those fields, then sets the image and
 * the buttons. Play and download either push the link to a cloud-share machine, when the display
 * flag is "true" and the quick-view preference is on, or run a TaskRunner task with success and
 * error callbacks. Voting uploads saved preference keys and sends the vote on background threads,
 * which report through voteHandler. onCreate binds DownloadService and onDestroy unbinds it.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

import com.allavel.CloudShare.CloudShareFileInfo;
import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.StringUtils2;
import com.allavel.common.UrlFactory;
import com.allavel.common.VideoAsset;
import com.allavel.common.VideoAssetMap;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;
import com.allavel.user.favorite.FavoriteService;
import com.allavel.user.history.HistoryService;

public class AssetActivity extends Activity {
	/**
	 * Values for immediatePlay; STATE_DEFAULT means "not yet read from the intent" in initData.
	 */
	protected static int  STATE_DEFAULT = 0;
	protected static int  STATE_LOADING = 1;
	protected static int  STATE_READY   = 2;
	String tag = "AssetActivity";

	private final int statusNone = 0x00;
	private final int statusLoading = 0x01;
	private final int statusDone = 0x02;
	private final int typeNone = 0x00;
	private final int typeFavorite = 0x01;
	private final int typeLike = 0x02;
	private final int typeDownload = 0x03;
	
	// data
	VideoAsset asset = null;
	/**
	 * The series-level asset whose key ends in "_0". When no such asset is found it falls back to
	 * asset, for history, favorites and shares.
	 */
	VideoAsset relatedAsset = null;

	// UI
	private LocalActivityManager localActivityManager = null;
	ImageView assetImage = null;
	/**
	 * Display title of the asset, filled by initData.
	 */
	public String assetPath = "";
	private String assetKey="";
	private String assetType = "";
	protected final int playMode = 1;	
	protected int immediatePlay = STATE_DEFAULT;
	Animation slideAnimation;
    DownloadService downloadService = null;
    private ServiceConnection serviceConnection = null;
    /**
     * Tracks whether unbindService must be called; set by bindDownloadService and cleared by
     * unbindDownloadService.
     */
    private boolean serviceBound = false;
    private int requestCode = 274;
    private int resultCode = 274;
    private Bundle savedState;
    AssetActivity self;

    List shareList = null;
    SiteUrlBuilder shareHelper = new SiteUrlBuilder();
    /**
     * Gets warning and toast messages that other threads post through showMessage and
     * startDownload.
     */
    Handler handler = new AssetUpdateHandler(this);
    private View.OnClickListener clickListener = new BindWeiboCheckListener(this);
    /**
     * Gets vote results; what = 2 is sent by voteAsset when the asset was already voted on.
     */
    Handler voteHandler = new RatingHandler(this);
    
    /**
     * Runs on a new UploadThread, which sends the saved preferences XML file together with the
     * joined asset ids, user, device id and MAC to the history vote URL.
     */
    private void uploadMachineInfo(File xmlFile, String cookValue, String username, String deviceid, String mac) {
		String actionUrl = AppConfig.HISTORY_VOTE_URL;
		NameValuePair[] data = { 
				new NameValuePair("assetids", cookValue),
				new NameValuePair("usercode", username),
				new NameValuePair("deviceid", deviceid),
				new NameValuePair("mac", mac)
		};
		new UploadThread(this, actionUrl, data, xmlFile).start();
	}
    
    /**
     * Goes through handler, so the warning text can be posted from any thread and shown on the
     * thread that owns handler.
     */
    void showMessage(String content) {
    	Message msg = Message.obtain(handler);
		msg.what = AssetUpdateHandler.MSG_ID_SHOW_WARNING;
		msg.obj = content;
		msg.sendToTarget();
    }

	public VideoAsset getAsset() {
		return asset;
	}
	
	public void setLocalActivityManager(LocalActivityManager localActivityManager) {
		this.localActivityManager = localActivityManager;
	}
	
	public void applyTextFont(TextView textView) {
		AssetLabelStyler.applyLabelStyle(this, textView);
	}

	/**
	 * When the download folder is not writable, only a toast message is sent and nothing is
	 * recorded or fetched.
	 */
	public void startDownload(SiteUrlBuilder.UrlEntry entry) {
		if (PreferenceUtil.isDownloadDirWritable() == false){
			Message msg = Message.obtain(handler);
			msg.what = AssetUpdateHandler.MSG_ID_SHOW_TOAST;
			msg.sendToTarget();
		}
		else {
			// History records the related asset when there is one, but the id and type passed next
			// come from asset (getIdx and getShowTime), or 0 and "" when asset is null.
			VideoAsset tmpAsset = relatedAsset!=null?relatedAsset:asset;
			
			long assetId = 0l;
			String assettype = "";
			if (asset != null) {
				assetId = asset.getIdx();
				assettype = asset.getShowTime();
			}
			HistoryService.getInstance().addSafely(tmpAsset, "android", AssetActivity.this.getString(R.string.appcode),"2", this,assetId,assettype);
			
			boolean isQuickView = PreferenceUtil.getBooleanPref(AssetActivity.this.getApplication(), 
					AssetActivity.this.getString(com.allavel.AppResources.StringResources.remote_control_panel_setting_prefername), 
					AssetActivity.this.getString(com.allavel.AppResources.StringResources.remote_control_panel_setting_key_switch),
					false);
			// Both must hold to push instead of downloading locally: the resource flag must be the
			// literal "true" and the quick-view switch must be on, which defaults to false.
			if ("true".equals(AssetActivity.this.getString(R.string.setting_cloudshare_machinecode_display))
					&& isQuickView) {
				// Type 1 marks a download push; startPlay passes 2 for playback.
				sendToCloudShare(asset, entry, 1);
			}
			else {
				TaskRunner runner = new TaskRunner(self);
				runner.setMessage("下载视频文件获取中...");
				runner.setWorker(new DownloadIntentHandler(this,entry));
		        runner.setSuccessListener(new AssetLoadCallback(this,entry));
		        runner.setErrorListener(new ToastErrorHandler(this));
		        runner.execute();
			}
		}
	}
	
	/**
	 * Packs the title, the URL, the entry type (as id) and the push type (1 or 2, stored through
	 * setSize) into a CloudShareFileInfo. It then runs PushVideoTask for the saved machine code
	 * while showing a wait label with {videoname} replaced by the title.
	 */
	public void sendToCloudShare(VideoAsset theAsset, 
			SiteUrlBuilder.UrlEntry entry, int type) {
		CloudShareFileInfo theFileInfo = new CloudShareFileInfo();
    	theFileInfo.setTitle(theAsset.getDisplayTitle( (Application)self.getApplicationContext()));
    	theFileInfo.setUrl(entry.url);
    	theFileInfo.setId(entry.type);
    	theFileInfo.setSize(type);
    	String machineCode = PreferenceUtil.getCloudShareMachineCode(getApplication());
    	String showTitle = StringUtils2.replace(self.getString(
				(com.allavel.AppResources.StringResources.wait4push_label)), 
				"{videoname}", theFileInfo.getTitle());
    	
    	TaskRunner runner = new TaskRunner(self);
		runner.setMessage(showTitle);
		runner.setWorker(new PushVideoTask(this, machineCode, theFileInfo));
        runner.setSuccessListener(new PushResultHandler(this));
        runner.setErrorListener(new PushErrorHandler(this));
        runner.execute();
	}
	
	/**
	 * Uploads the saved vote preference keys, then either reports "already voted" or sends the
	 * vote. A non-neutral vote is also shared as a text message.
	 */
	public void voteAsset(final String voteType,final boolean isUndo) {
		
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// Same fallback as elsewhere: with no device id the current time in milliseconds is sent,
		// so it differs on each vote.
		if(deviceId == null || deviceId.trim().length() == 0)
			deviceId = String.valueOf(System.currentTimeMillis());
		
		String macAddress = "";
		try {
			WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
		}catch (Exception e) {}
		
		String cookName = getString(R.string.prefs_name);
		String cookPath = AppConfig.VOTE_PREFS_NAME;

		// Path of the XML file that backs the SharedPreferences named cookName; the upload happens
		// only if that file exists.
		File vXmlFile = new File("/data/data/" + getPackageName().toString()
				+ "/shared_prefs", cookName + ".xml");
        
		if(vXmlFile.exists()) {
			SharedPreferences hisSettings = getSharedPreferences(cookName, Activity.MODE_PRIVATE);
			String cookValue = "";
			String[] strarray = hisSettings.getAll().keySet()
			  .toArray(new String[hisSettings.getAll().size()]);
			// All preference keys are joined with commas; for example keys "12" and "40" give
			// "12,40" after the trailing comma is removed below.
			for(int x=0;x<strarray.length;x++) {
				cookValue += strarray[x] + ",";
			}
			// strip the trailing comma, if any keys were joined
			if (cookValue.length() > 0) {
				cookValue = cookValue.substring(0, cookValue.length()-1);
			}
			uploadMachineInfo(vXmlFile, cookValue,
					UserService.getInstance().getUsername(),
					deviceId,macAddress);
		}
		
		SharedPreferences sp = getSharedPreferences(cookPath,
				Activity.MODE_PRIVATE);
		String assetIdStr = "" + getAsset().getAssetId();

		String cookieValue = sp.getString(assetIdStr, "");
		AppLog.logVerbose("message", 
					"type:" + voteType + "assetid=" + assetIdStr
							      + "cookValue=" + cookieValue);
		// A stored value under this asset id means a vote was already made; unless undoing,
		// message 2 goes to voteHandler and no request is sent.
		if(!isUndo&&!"".equals(cookieValue)) {
			Message msg = Message.obtain(voteHandler);
			msg.what = 2;
			msg.sendToTarget();
		}
		else {
			// Only the user code is URI-encoded; the asset id, type, vote type, device id and MAC
			// go into the query string as they are.
			String voteUrl = AppConfig.VOTE_URL+"&assetid="+assetIdStr
					+"&assettype="+getAsset().getAssetType()+"&type="+voteType
					+"&usercode="+Uri.encode(UserService.getInstance().getUsername())
					+"&deviceid="+deviceId+"&mac="+macAddress;
			
			AppLog.logVerbose("sentvoteUrl=",voteUrl);
			String userCode = UserService.getInstance().getUsername();
			new VoteSubmitThread(voteHandler,voteUrl,voteType,userCode,deviceId,macAddress,isUndo).start();
			// Vote type "0" sends the vote but shares nothing; "1" and any other value append
			// different labels to the shared message.
			if(!voteType.equals("0")) {
				String action = "";
		    	if(voteType.equals("1")) {
		    		action = ",好片";
		    	}
		    	else {
		    		action = ",烂片";
		    	}
		    	// Fills relatedAsset from asset when initData found none, so the share link and
		    	// photo below have an asset to use.
		    	if(relatedAsset==null) {
					relatedAsset = asset;
				}
		    	String weiboMessage = UrlFactory.buildUrl(relatedAsset.getAssetType(),
						   relatedAsset.getKey(),AssetActivity.this);
				final String msg = "评价了  " + relatedAsset.getAssetName()+action+"! #视频快手分享# "
					+weiboMessage;
				
				ShareServiceFactory.getInstance().syncShares(msg,
						1, AssetActivity.this, relatedAsset.getSmallPhoto());
			}
			}
	}
	
	void bindDownloadService() {
		// startService comes before the bind, so the service keeps running after this activity
		// unbinds.
		startService(new Intent(AssetActivity.this, DownloadService.class));
		if (bindService(new Intent(AssetActivity.this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE) == true) {
			AppLog.logVerbose(tag, "succeeding in binding service");
		} else {
			AppLog.logVerbose(tag, "failed in binding service");
		}
		serviceBound = true;
	}

	/**
	 * Uses the same cloud-share test as startDownload. Otherwise it asks once for a default
	 * third-party player when none is set, and after that it records history and runs
	 * AssetPlayTask.
	 */
	public void startPlay(SiteUrlBuilder.UrlEntry entry) {
		boolean isQuickView = PreferenceUtil.getBooleanPref(AssetActivity.this.getApplication(), 
				AssetActivity.this.getString(com.allavel.AppResources.StringResources.remote_control_panel_setting_prefername), 
				AssetActivity.this.getString(com.allavel.AppResources.StringResources.remote_control_panel_setting_key_switch),
				false);
		if ("true".equals(AssetActivity.this.getString(R.string.setting_cloudshare_machinecode_display))
				&& isQuickView) {
			sendToCloudShare(asset, entry, 2);
		}
		else {
			// When no default player preference exists, the dialog is shown and playback does not
			// start in this call.
			if (!PreferenceUtil.hasDefaultPref(getApplication(), getString(R.string.setting_thirdparty_videoplayer_key))) {
				new AlertDialog.Builder(this)
					.setIcon(R.drawable.ksicon)
					.setTitle(R.string.quicksetting_thirdparty_videoplayer_title)
					.setMessage(R.string.quicksetting_thirdparty_videoplayer_message)
					.setPositiveButton(R.string.quicksetting_thirdparty_videoplayer_yes, 
							new VideoPlayerSettingListener(this))
					.setNegativeButton(R.string.quicksetting_thirdparty_videoplayer_no, 
							new ThirdPartyPlayerClickListener(this))
					.create()
					.show();
			}
			else {
				VideoAsset tmpAsset = relatedAsset!=null?relatedAsset:asset;
				
				long assetId = 0l;
				String assettype = "";
				if (asset != null) {
					assetId = asset.getIdx();
					assettype = asset.getShowTime();
				}
				HistoryService.getInstance().addSafely(tmpAsset, "android", AssetActivity.this.getString(R.string.appcode),"2", this,assetId,assettype);
				
				TaskRunner runner = new TaskRunner(self);
				runner.setMessage(AssetActivity.this.getString(R.string.get_video_ing));
				runner.setWorker(new AssetPlayTask(this, entry));
				runner.setSuccessListener(new AssetInfoHandler(this, entry));
				runner.setErrorListener(new ToastErrorHandler(this));
				runner.execute();
			}
		}
	}

    void unbindDownloadService() {
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}
	
	/**
	 * Starts RatingLoadThread, which gets this activity to load rating details off the main
	 * thread.
	 */
	public void loadAssetDetails() {
		new RatingLoadThread(this).start();
	}

	public LocalActivityManager getLocalActivityManager() {
		return localActivityManager;
	}
	
	/**
	 * Intent extras win over saved state. When neither is present the activity finishes, but the
	 * lines below still run.
	 */
	public void initData() {
		if (getIntent() != null) {
			assetKey = getIntent().getStringExtra("assetKey");
			assetType = getIntent().getStringExtra("assetType");
		} else if (savedState != null) {
			assetKey = savedState.getString("assetKey");
			assetType = savedState.getString("assetType");
		} else {
			finish();
		}
		
		// Reads immediatePlay from the intent only while it is still STATE_DEFAULT, and defaults
		// to STATE_READY when the extra is absent.
		if (immediatePlay == STATE_DEFAULT) {
			immediatePlay = getIntent().getIntExtra("immediatePlay", STATE_READY);
			AppLog.logVerbose("immediatePlay in initData: ", "" + immediatePlay);			
		} 
		asset=VideoAssetMap.getInstance().getAsset(assetKey,assetType,getApplication());
		if (getAsset() != null) {
			assetPath = getAsset().getDisplayTitle(getApplication());
			// For any type other than "10", the related asset is looked up by the key's first "_"
			// part plus "_0" with the same type; e.g. key "123_4" gives "123_0".
			if(!getAsset().getAssetType().equals("10")) {
				String[] assetKeyWithType = getAsset().getKey().split("_");
				String assetKey = assetKeyWithType[0]+"_0";
				relatedAsset=VideoAssetMap.getInstance().getAsset(assetKey,getAsset().getAssetType(),getApplication());
				AppLog.logVerbose("assetKey",assetKey);
			}
		}
	}

	/**
	 * Expects initData to have run, since it reads asset and relatedAsset.
	 */
	public void initViews() {
		if (getAsset() != null) {
			AppLog.logVerbose("MovieAssetActivity", "Asset is " + getAsset().getAssetName());
			assetImage = (ImageView) findViewById(R.id.assetImage);
			if (assetImage != null) {
				assetImage.setImageResource(R.drawable.loading90_50);
				// The tag records which URL this view waits for, so the async callback can match
				// the loaded bitmap to it.
				assetImage.setTag(getAsset().getOplusPhoto());
				Bitmap bitmap = ImageLoader.getInstance().loadBitmapAsync(getAsset().getOplusPhoto(), new AssetBitmapCallback(this));
				// A non-null return means the bitmap was ready at once; otherwise the callback
				// sets it later.
				if (bitmap != null) {
					assetImage.setImageBitmap(bitmap);
				}
			} else {
				AppLog.logVerbose(tag, "imageView is null!");
			}
			Button favoritButton = (Button) findViewById(com.allavel.AppResources.IdResources.favorit_button);
			if(relatedAsset==null)relatedAsset = asset;
			// A non-empty favorite preference under the related asset's id marks it as already
			// followed and picks the button label.
			String value = PreferenceUtil.getStringPref(getApplication(), 
					FavoriteService.PREFS_NAME, String.valueOf(relatedAsset.getAssetId()));
			
			if (favoritButton != null) {
				if (value == null || "".equals(value)) {
					favoritButton.setText(getString(com.allavel.AppResources.StringResources.attention));
				}
				else{
					favoritButton.setText(getString(com.allavel.AppResources.StringResources.alAttention));
				}
				favoritButton.setOnClickListener(new FavoriteClickListener3(this, favoritButton));
			}
		} else {
			AppLog.logVerbose(tag, "asset is null!");
			showMessage(getString(R.string.asset_is_null));
		}
		Button likeBtn = (Button) findViewById(R.id.btnlike);
		likeBtn.setOnClickListener(new PlayClickListener(this));
		Button unlikeBtn = (Button) findViewById(R.id.btnnolike);
		unlikeBtn.setOnClickListener(new DownloadClickListener3(this));
		
		Button checkInBtn = (Button) findViewById(R.id.btncheckin);
		checkInBtn.setOnClickListener(new CheckInClickListener(this));
		
		// Link buttons are added only when the asset's type is not "0" or its asset type is "10",
		// and they start disabled.
		if(asset != null && (!asset.getType().equals("0")||asset.getAssetType().equals("10"))) {
			LinearLayout rootLayout = (LinearLayout)findViewById(R.id.root);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			View linkButtonsView = mInflater.inflate(R.layout.asset_activity_link_buttons, rootLayout);
			
			Button watchNowBtn = (Button)linkButtonsView.findViewById(R.id.watchnowbutton);
			watchNowBtn.setEnabled(false);
			watchNowBtn.setOnClickListener(new PlaySourceClickListener(this));
			
			Button moreWatchNowBtn = (Button)linkButtonsView.findViewById(R.id.morewatchnowbutton);
			moreWatchNowBtn.setEnabled(false);
			moreWatchNowBtn.setOnClickListener(new PlaySourceDialogListener(this));
			
			Button downloadNowBtn = (Button)linkButtonsView.findViewById(R.id.downloadnowbutton);
			downloadNowBtn.setEnabled(false);
			downloadNowBtn.setOnClickListener(new DownloadSourceClickListener(this));
			
			Button moreDownloadNowBtn = (Button)linkButtonsView.findViewById(R.id.moredownloadnowbutton);
			moreDownloadNowBtn.setEnabled(false);
			moreDownloadNowBtn.setOnClickListener(new DownloadSourceDialogListener(this));
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		// Kept so initData can read the key and type when there is no intent.
		savedState = savedInstanceState;
		// The view lookups below run after this call; findViewById returns null when no content
		// view is set.
		NavigationBar.setupBar(this);
		setLocalActivityManager(new LocalActivityManager(this, false));
        // Passes the saved state on, so embedded activities can restore theirs.
        getLocalActivityManager().dispatchCreate(savedInstanceState);

        ProgressBar ratingProgressBar = (ProgressBar) findViewById(R.id.pgbrating);
		ratingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.voteprogress));
		assetImage = (ImageView) findViewById(R.id.assetImage);
		if (assetImage != null) {
			assetImage.setImageResource(R.drawable.loading144_80);
		}
		// Slides a view down from one own-height above its place into position, over the 200 ms
		// set below.
		slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				  TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				  TranslateAnimation.RELATIVE_TO_SELF, 0.0f
				 );
		slideAnimation.setDuration(200);
		
		Button shareButton = (Button)findViewById(com.allavel.AppResources.IdResources.share_button);
		if (shareButton != null) {
			shareButton.setOnClickListener(new ShareClickListener3(this));
		}
		
		// Created only once, so bindDownloadService and unbindDownloadService use the same
		// connection object.
		if (serviceConnection == null) {
			serviceConnection = new DownloadServiceConnection(this);
		}

		// bind service
		bindDownloadService();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.assetmenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unbinds before super.onDestroy while the connection is still valid; the serviceBound
		// check makes repeat calls harmless.
		unbindDownloadService();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the two values initData reads back from savedState.
        outState.putString("assetKey", assetKey);
        outState.putString("assetType", assetType);
    }

}
