/*
 * Drives the detail screen for one video asset. onCreate reads the intent extras, wires the
 * buttons and starts the video-info load through a TaskRunner; initData resolves the asset and its
 * "_0" related asset from VideoAssetMap, and bindViews fills in the cover and favorite state.
 * Directory, ad and episode tiles are added alternately into two column layouts. Playback goes
 * through playVideo, and downloads go through checkMediaDirectory, then downloadAndPlay, or
 * through startDownloadThread and downloadFile, which post progress codes to a handler that
 * updates dialog 3. Voting, sharing and the download-service binding share the asset, playMode,
 * per-thread download flags and the handler fields.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.eventadapter.GmAdWhirlEventHandler;
import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.AssetListSaxHandler;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.ImageLoader;
import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.RequestSender;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.StorageUtils;
import com.allavel.common.StringUtils2;
import com.allavel.common.StringUtils3;
import com.allavel.common.UrlFactory;
import com.allavel.common.VideoAsset;
import com.allavel.common.VideoAssetMap;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.model.IconEntry;
import com.allavel.common.model.PlaybackSource;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;
import com.allavel.user.favorite.FavoriteService;
import com.allavel.user.history.HistoryService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容首页活动
 */
public class MovieEpisodeActivity extends BaseActivity {
	static UserService userSession;
	/**
	 * These play-mode values are plain statics, not constants. playMode starts at DEFAULT, and
	 * initData replaces it only while it is still DEFAULT.
	 */
	protected static int PLAY_MODE_DEFAULT = 0;
	protected static int PLAY_MODE_NEXT = 1;
	protected static int PLAY_MODE_AUTO = 2;
	/**
	 * Twelve tile backgrounds, indexed by the backgroundTab argument of the bind methods, so that
	 * index must stay within 0–11.
	 */
	static final int[] tabBackgrounds = new int[] {
			R.drawable.relativetabone, R.drawable.relativetabtwo,
			R.drawable.relativetabthree, R.drawable.relativetabfour,
			R.drawable.relativetabfive, R.drawable.relativetabsix,
			R.drawable.relativetabseven, R.drawable.relativetabeight,
			R.drawable.relativetabnine, R.drawable.relativetabten,
			R.drawable.relativetabeleven, R.drawable.relativetabtwelve };

	View progressDialogView;
	Dialog downloadDialog;
	Drawable downloadIcon;
	ImageLoader imageCache;
	/**
	 * Paging position and page count passed in through the "currPage" and "totalPage" extras,
	 * defaulting to 0.
	 */
	int currentPage;
	int totalPages;

	LinearLayout episodeButtonContainer;
	/**
	 * Bundle given to onCreate. initData falls back to it for assetKey and assetType when no
	 * intent is available.
	 */
	private Bundle savedState;

	Button watchNowButton;
	Button moreWatchNowButton;
	Button downloadNowButton;

	/**
	 * Asset shown by this screen, looked up in initData. Many methods dereference it without a
	 * null check, so they assume initData found it.
	 */
	VideoAsset asset;

	Context context = this;
	MovieEpisodeActivity self = this;
	private final List<String> assetKeyList = new ArrayList<String>();

	/**
	 * Companion asset whose key is the main key's first "_" segment plus "_0". Methods that need
	 * it substitute asset when it is null.
	 */
	VideoAsset relatedAsset = null;
	private String assetKey = "";

	ImageView assetImageView = null;
	Bitmap assetBitmap = null;
	SiteUrlBuilder videoUrls = new SiteUrlBuilder();
	public String assetLabel = "";
	private final int ORDER_FIRST = 1;
	private final int ORDER_SECOND = 2;
	private final int ORDER_THIRD = 3;
	private final int ORDER_FOURTH = 4;

	private List<IconEntry> destinationList = new ArrayList<IconEntry>();
	private List<IconEntry> secondaryDestinationList = new ArrayList<IconEntry>();

	/* Byte limit for the recommendation text */
	private int maxMessageBytes = 274;
	/**
	 * Bytes still free in the share text. showRecommendDialog recomputes it from maxMessageBytes,
	 * and it is shown halved as an approximate double-byte character count.
	 */
	int remainingBytes = 274;

	private final int SLOT_0 = 0;
	private final int SLOT_1 = 1;
	private final int SLOT_2 = 2;
	private final int SLOT_3 = 3;
	private final int SLOT_4 = 4;

	private final int SLOT_5 = 5;
	private final int SLOT_6 = 6;
	private final int SLOT_7 = 7;
	private final int SLOT_8 = 8;

	protected final int BASE_MODE = 1;
	/**
	 * Current play mode. onActivityResult sets NEXT before clicking the next button, and initData
	 * keeps any non-DEFAULT value.
	 */
	protected int playMode = PLAY_MODE_DEFAULT;

	DownloadService downloadService = null;
	ServiceConnection serviceConnection = null;
	/**
	 * Guards unbindDownloadService, so onDestroy only calls unbindService after
	 * bindDownloadService has run without throwing.
	 */
	private boolean serviceBound = false;
	/** id of the current download thread */
	long dialogThreadId = 0;
	/** per-thread flags telling whether a download may go on */
	Map<Long, Boolean> downloadFlags = new HashMap<Long, Boolean>();
	/** file size */
	int contentLength = 0;

	/**
	 * episodeItems holds the ad tiles and dirItems holds the directory tiles. Each bind method
	 * removes the item it has placed from its list.
	 */
	ArrayList<PlaybackSource> episodeItems = new ArrayList<PlaybackSource>();
	ArrayList<PlaybackSource> dirItems = new ArrayList<PlaybackSource>();

	int selectedIndex = 0;
	List recommendTargets = null;
	int position = 0;
	String[] assetKeys = null;
	String assetType = "";
	String listUrl = "";
	private String gohomeFlag = "";
	/**
	 * Id of the thread started by startDataLoad. -1 means no load has been started.
	 */
	long dataThreadId = -1;

	private String iconUrl = null;
	String apkSoftName = null;
	String productCode = null;
	private String versionName = null;
	private String apkSizeText = null;
	String downloadUrl = null;
	/**
	 * Width used by bindAdEpisodeView to scale ad images. It stays 0 until assigned.
	 */
	int screenWidth = 0;

	View.OnClickListener likeClickListener = new LikeClickListener2(this);

	View.OnClickListener checkinClickListener = new CheckinClickListener(this);

	/**
	 * Receives the download codes from sendMessage: 0 at start, 1 with the running byte total, 2
	 * with the saved file path.
	 */
	private Handler activityMessageHandler = new DownloadProgressHandler2(this);

	String shareType = "";

	/**
	 * Receives what=2 with a toast string from sendToastMessage, and what=1 when the download
	 * directory is not writable.
	 */
	Handler uiHandler = new MovieEpisodeHandler(this);

	public View.OnClickListener dlnaClickListener = new DlnaButtonClickListener(this);

	Map extraParams = null;

	/**
	 * Receives what=5 from requestVote when a vote for this asset is already stored.
	 */
	Handler downloadHandler = new VoteHandler(this);

	View.OnClickListener refreshClickListener = new ResetTabsClickListener(this);

	View.OnClickListener recomRecommendClickListener = new ShareButtonClickListener(this);

	Handler oplayerDownloadHandler = new DownloadHandler(this);

	/**
	 * Adds a disabled directory tile to one of two columns. Items with a null or empty title are
	 * skipped and stay in dirItems.
	 */
	final void bindSimpleEpisodeView(int itemIndex, PlaybackSource item,
			TextView textView, LinearLayout layout1, LinearLayout layout2,
			int backgroundTab, View fragment) {
		String text = item.getSourceTitle();
		boolean enabled = item.isEnabled();
		if (text != null && text.length() > 0) {
			int length = 0;
			try {
				// GBK encodes CJK characters as two bytes and ASCII as one. A title of six CJK
				// characters is 12 bytes and so is shown at size 16, while five CJK characters, 10
				// bytes, get size 20. If the charset were missing, length would stay 0 and size 20
				// would be used.
				length = text.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {

			}
			if (length > 11)
				textView.setTextSize(16);
			else
				textView.setTextSize(20);
			textView.setText(text);
			textView.setBackgroundResource(tabBackgrounds[backgroundTab]);
			// Even indexes go to the first column and odd ones to the second, so tiles 0,1,2,3
			// alternate left, right, left, right.
			if (itemIndex % 2 == 0) {
				layout1.addView(fragment);
			} else {
				layout2.addView(fragment);
			}
			dirItems.remove(item);
			textView.setOnClickListener(new SearchClickListener2(this, enabled,
					text));
		}
	}

	/**
	 * Binds one ad tile built by fetchAdList. subtitleUrl holds the picture, sourceTitle the name,
	 * videoUrl an extra caption, and retryCount the display type. Only display type 0 with a
	 * non-empty title shows the title and caption overlay.
	 */
	final void bindAdEpisodeView(int itemIndex, PlaybackSource item,
			MarqueeText titleText, TextView textView, LinearLayout layout1,
			LinearLayout layout2, int backgroundTab, View fragment,
			TextView extraTextView) {
		String imageUrl = item.getSubtitleUrl();
		String title = item.getSourceTitle();
		boolean enabled = item.isEnabled();
		String extraText = item.getVideoUrl();
		int displayType = item.getRetryCount();
		if (!"".equals(imageUrl)) {
			if (!"".equals(title) && displayType == 0) {
				titleText.setText(title);
				titleText.setVisibility(View.VISIBLE);
				if (!"".equals(extraText)) {
					extraTextView.setVisibility(View.VISIBLE);
					extraTextView.setText(extraText);
				} else
					extraTextView.setVisibility(View.GONE);
			} else
				titleText.setVisibility(View.GONE);
			// The placeholder background is set first. Only a drawable the loader returns at once
			// is applied here, and the callback keeps a reference to textView for later loads.
			textView.setBackgroundResource(R.drawable.loading144_80);
			Drawable drawable = ImageLoader.getInstance().loadDrawableAsync(
					imageUrl, new BackgroundImageCallback(this, textView));
			if (drawable != null) {
				textView.setBackgroundDrawable(drawable);
				int intrinsicWidth = drawable.getIntrinsicWidth();
				int intrinsicHeight = drawable.getIntrinsicHeight();
				// scale the height to half the screen width minus a margin
				int targetWidth = screenWidth / 2 - 20;
				if (targetWidth != 0) {
					textView.setHeight(intrinsicHeight * targetWidth / intrinsicWidth);
				}
			}
		} else {
			// Without a picture the tile becomes a plain text tile using one of the twelve
			// backgrounds.
			titleText.setVisibility(View.GONE);
			textView.setText(title);
			textView.setBackgroundResource(tabBackgrounds[backgroundTab]);
		}
		if (itemIndex % 2 == 0) {
			layout1.addView(fragment);
		} else {
			layout2.addView(fragment);
		}
		// The item is removed from episodeItems whichever branch ran above.
		episodeItems.remove(item);
		AppLog.logVerbose("MovieEpisodeActivity", "dirAct.width===" + textView.getWidth()
				+ "==height===" + textView.getHeight());
		textView.setOnClickListener(new AppDownloadClickListener(this, item, enabled));
	}

	/**
	 * Builds an AdWhirlLayout keyed by this app's package name and stores its event handler as the
	 * view tag, so the handler is reachable from the view.
	 */
	public static View createAdView(Activity activity) {
		AdWhirlLayout adWhirlLayout = new AdWhirlLayout(activity,
				com.adwhirl.eventadapter.AdWhirlKeys.getKey(GmAdWhirlEventHandler.Network.adwhirl, activity.getPackageName()));
		adWhirlLayout.setTag(new GmAdWhirlEventHandler(adWhirlLayout, null));
		return adWhirlLayout;
	}

	/**
	 * Destination adapter for ListView.
	 */
	private class DestinationAdapter extends ArrayAdapter {
		/**
		 * Same list given to the ArrayAdapter constructor. getView reads entries from it by
		 * position.
		 */
		private List<IconEntry> items;

		public DestinationAdapter(Context context, int textViewResourceId,
				List items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when there is one, and inflates choose_dest only when
			// convertView is null.
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(AppResources.LayoutResources.choose_dest,
						null);

			}
			IconEntry item = items.get(position);
			// Null items and rows missing the image or label view are tolerated, and the row is
			// returned unfilled.
			if (item != null) {
				ImageView icon = (ImageView) v
						.findViewById(AppResources.IdResources.imageview);
				if (icon != null) {
					icon.setImageDrawable(item.getIcon());
				}
				TextView label = (TextView) v
						.findViewById(AppResources.IdResources.edittext);
				if (label != null) {
					label.setText(item.getLabel());
				}
			}

			return v;
		}
	}

	/**
	 * Builds the directory tiles from a leaf and a root path, then runs TabCountTask, whose
	 * success and error listeners both get the loading tip.
	 */
	void loadDirectories(String pathLeaf, String pathRoot) {
		TextView loadingTip = (TextView) findViewById(R.id.loadingtip);
		if (loadingTip != null) {
			loadingTip.setVisibility(View.VISIBLE);
			loadingTip.setText(getString(R.string.isloadinglable));
		}
		asset.getAssetType();
		boolean leafUnknown = false;
		// The three literals are words meaning unknown, none yet, and unclear. A path containing
		// any of them is treated as unknown.
		if (!"".equals(pathLeaf)) {
			if (pathLeaf.contains("未知") || pathLeaf.contains("暂无")
					|| pathLeaf.contains("不详")) {
				leafUnknown = true;
			}
		}
		boolean rootUnknown = false;
		if (!"".equals(pathRoot)) {
			if (pathRoot.contains("未知") || pathRoot.contains("暂无")
					|| pathRoot.contains("不详")) {
				rootUnknown = true;
			}
		}
		// Selection rules: both known gives leaf joined to root; only the root unknown gives the
		// leaf; only the leaf unknown keeps the root; both unknown gives "".
		String resultdir = pathRoot;
		if (!leafUnknown || rootUnknown) {
			if (rootUnknown && !leafUnknown) {
				resultdir = pathLeaf;
			} else if (!leafUnknown && !rootUnknown) {
				// A "/" is inserted unless the leaf already ends with one. Leaf "A" with root "B"
				// gives "A/B", and leaf "A/" gives "A/B" as well. An empty leaf yields just the
				// root.
				if (!"".equals(pathLeaf)
						&& (pathLeaf.indexOf("/") == -1 || !pathLeaf.substring(
								pathLeaf.length() - 1).equals("/"))) {
					resultdir = pathLeaf + "/" + pathRoot;
				} else {
					resultdir = pathLeaf + pathRoot;
				}
			} else {
				resultdir = "";
			}
		}
		if (resultdir != null && !resultdir.equals("/")
				&& resultdir.indexOf("/") != -1) {
			boolean hasunknowdir = false;
			if (resultdir.contains("未知") || resultdir.contains("暂无")
					|| resultdir.contains("不详")) {
				hasunknowdir = true;
			}
			// Segments are deduplicated in first-seen order by the LinkedHashSet, so "A/B/A"
			// yields the tiles A and B. A joined path containing an unknown word adds no tiles.
			if (!hasunknowdir) {
				String[] dirarray = resultdir.split("/");
				LinkedHashSet<String> set = new LinkedHashSet<String>();
				for (String temp : dirarray) {
					set.add(temp);
				}
				String[] lastdirarray = set.toArray(new String[set
						.size()]);
				for (String dir : lastdirarray) {
					PlaybackSource dirscreenshotitem = new PlaybackSource();
					dirscreenshotitem.setEnabled(false);
					dirscreenshotitem.setSourceTitle(dir);
					dirItems.add(dirscreenshotitem);
				}

			}
		} else {
			// A single path without "/" becomes one disabled tile. An empty result adds nothing.
			if (!"".equals(resultdir)) {
				PlaybackSource dirscreenshotitem = new PlaybackSource();
				dirscreenshotitem.setEnabled(false);
				dirscreenshotitem.setSourceTitle(resultdir);
				dirItems.add(dirscreenshotitem);
			}

		}

		TaskRunner tabrunner = new TaskRunner(context);
		tabrunner.setWorker(new TabCountTask(this));
		tabrunner.setSuccessListener(new TagViewBuilder(this, loadingTip));
		tabrunner.setErrorListener(new NetworkErrorHandler2(this, loadingTip));
		tabrunner.execute();
	}

	/**
	 * Copies the app details from the map into fields, with "" for any missing key, then shows
	 * them in a dialog. iconUrl and apkSizeText are read again by onCreateDialog(3).
	 */
	void showAppInfo(Map showparams) {

		iconUrl = (showparams.get("IconUrl") != null ? showparams.get(
				"IconUrl").toString() : "");

		apkSoftName = showparams.get("ApkSoftname") != null ? showparams.get(
				"ApkSoftname").toString() : "";
		productCode = showparams.get("ProductCode") != null ? showparams.get(
				"ProductCode").toString() : "";
		versionName = showparams.get("VersionName") != null ? showparams.get(
				"VersionName").toString() : "";
		apkSizeText = showparams.get("ApkSizeStr") != null ? showparams.get(
				"ApkSizeStr").toString() : "";
		downloadUrl = showparams.get("DownloadUrl") != null ? showparams.get(
				"DownloadUrl").toString() : "";
		String content = showparams.get("Introduction") != null ? showparams
				.get("Introduction").toString() : "";
		Display d = getWindowManager().getDefaultDisplay();
		View layout_appversion = View.inflate(context,
				R.layout.relativeapp_dialog, null);

		if (layout_appversion != null) {
			final Dialog builder = new Dialog(context,
					R.style.relativeappstyle);
			builder.setContentView(layout_appversion);

			Window window = builder.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();

			// reposition window
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The dialog spans 90% of the display width, for example 432 pixels on a 480-pixel
			// display, and its height wraps its content.
			lp.width = (int) (d.getWidth() * 0.9);
			window.setAttributes(lp);
			builder.show();
			ImageView movieicon = (ImageView) layout_appversion
					.findViewById(R.id.appicon);
			if (movieicon != null) {
				movieicon.setImageResource(R.drawable.default_appicon);
				Bitmap tempBitmap = imageCache.loadBitmapAsync(iconUrl,
						new ImageSetCallback(this, movieicon));
				if (tempBitmap != null) {
					movieicon.setImageBitmap(tempBitmap);
				}
			}
			TextView movietitle = (TextView) layout_appversion
					.findViewById(R.id.appname);
			if (movietitle != null) {
				movietitle.setText((apkSoftName));
			}
			TextView localtitle = (TextView) layout_appversion
					.findViewById(R.id.warningtip);
			if (localtitle != null) {
				// Labels are prefixed with fixed captions for the introduction, version and size.
				// The version and size rows are hidden when their value is empty.
				localtitle.setText("介绍：" + content);

			}
			TextView appversion = (TextView) layout_appversion
					.findViewById(R.id.appversion);
			if (appversion != null) {
				if (!"".equals(versionName)) {
					appversion.setVisibility(View.VISIBLE);
					appversion.setText("版本：" + (versionName));
				} else
					appversion.setVisibility(View.GONE);

			}
			TextView appsoftsize = (TextView) layout_appversion
					.findViewById(R.id.appsoftsize);
			if (appsoftsize != null) {
				if (!"".equals(apkSizeText)) {
					appsoftsize.setVisibility(View.VISIBLE);
					appsoftsize.setText("大小：" + (apkSizeText));
				} else
					appsoftsize.setVisibility(View.GONE);
			}
			Button downloadapp = (Button) layout_appversion
					.findViewById(R.id.downloadappbutton);
			if (downloadapp != null) {

				// The download button receives the dialog itself, so its listener can dismiss it.
				downloadapp.setOnClickListener(new CloseDialogClickListener(
						this, builder));

			}
		}
	}

	/**
	 * Runs VideoInfoTask under a progress message. The pausePlayer flag is passed only to the
	 * success listener.
	 */
	void loadVideoInfo(boolean pausePlayer) {
		TaskRunner runner = new TaskRunner(context);
		runner.setMessage(getString(AppResources.StringResources.get_videoinfo_ing));
		runner.setWorker(new VideoInfoTask(this));
		runner.setSuccessListener(new VideoInfoSuccessListener(this, pausePlayer));
		runner.setErrorListener(new VideoInfoErrorListener(this));
		runner.execute();
	}

	/**
	 * Acts only for paid entries. It starts a counting thread and opens PrepaidActivity with
	 * audioUrl as "url", which for ads from fetchAdList holds the "adurl" value.
	 */
	void openExternalPage(boolean isPay, PlaybackSource playbackSource) {

		if (isPay) {
			new Thread(new AdCountRunnable(this, playbackSource)).start();
			Intent intent = new Intent();
			intent.setClass(context, PrepaidActivity.class);

			startActivity(intent.putExtra("url",
					playbackSource.getAudioUrl()));
		}
	}

	/**
	 * Hands the APK file to the system package installer through ACTION_VIEW with the
	 * package-archive MIME type. It then removes dialog 3, the download progress dialog, and
	 * reports the install on a background thread.
	 */
	void installApk(String dirname) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(dirname)),
				"application/vnd.android.package-archive");
		startActivity(i);
		removeDialog(3);
		new Thread(new ApkCountRunnable(this)).start();
	}

	void downloadAndPlay(SiteUrlBuilder.UrlEntry urlEntry) {
		// History is recorded against the related asset when there is one. The index and show time
		// always come from asset and default to 0 and "".
		VideoAsset videoAsset = relatedAsset != null ? relatedAsset : asset;
		long idx = 0;
		String idxval = "";
		if (asset != null) {
			idx = asset.getIdx();
			idxval = asset.getShowTime();
		}

		HistoryService.getInstance().addSafely(videoAsset,
				"android", getString(R.string.appcode), "2", this, idx,
				idxval);

		TaskRunner runner = new TaskRunner(context);
		runner.setMessage("下载视频文件获取中...");
		runner.setWorker(new DownloadAction(this, urlEntry));
		runner.setSuccessListener(new DownloadRecordCallback(this, urlEntry));
		runner.setErrorListener(new DownloadErrorCallback2(this));
		runner.execute();
	}

	/**
	 * Posting through uiHandler lets background threads trigger a toast, as the handler was
	 * created with the activity on its thread.
	 */
	void sendToastMessage(String msg) {
		Message message = Message.obtain(uiHandler);
		message.what = 2;
		message.obj = msg;
		message.sendToTarget();
	}

	/**
	 * Same history step as downloadAndPlay, then runs VideoPlayAction instead of DownloadAction.
	 */
	final void fetchVideoUrl(SiteUrlBuilder.UrlEntry urlEntry) {
		VideoAsset videoAsset = relatedAsset != null ? relatedAsset : asset;

		long idx = 0;
		String idxval = "";
		if (asset != null) {
			idx = asset.getIdx();
			idxval = asset.getShowTime();
		}
		HistoryService.getInstance().addSafely(videoAsset,
				"android", getString(R.string.appcode),
				"2", this, idx, idxval);
		TaskRunner taskRunner = new TaskRunner(context);
		taskRunner.setMessage(getString(R.string.get_video_ing));
		taskRunner.setWorker(new VideoPlayAction(this, urlEntry));
		taskRunner.setSuccessListener(new PlayRecordCallback(this, urlEntry));
		taskRunner.setErrorListener(new PlayErrorCallback2(this));
		taskRunner.execute();

	}

	private void playWithQvod(SiteUrlBuilder.UrlEntry urlEntry) {
		// The external player package is looked up by name. NameNotFoundException leaves info
		// null, which shows the install-hint dialog instead of playing.
		PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo("com.qvod.player", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    	if ( info == null ) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
					.setTitle(R.string.setting_support_qvod_title)
					.setMessage(R.string.setting_support_qvod_message)
					.setNegativeButton(R.string.setting_support_qvod_cancel,
							new NoopDialogListener(this));
			dialogBuilder.create().show();
    	} else {
    	    try {
    	    	Intent intent = new Intent();
    	    	intent.setDataAndType(Uri.parse(urlEntry.url), "video/*");
    	    	intent.setComponent(new ComponentName("com.qvod.player", "com.qvod.player.PadPlayerActivityNew"));
    			intent.setAction("QvodPlayer.VIDEO_PLAY_ACTION");
    	    	startActivity(intent);

    			// send access request.
    			RequestSender.sendRequest(asset.getAssetType(), asset.getAssetId(), asset.getItemId(), "android", getString(R.string.appcode), "1", context);
    	    } catch ( Exception ex ) {
    	    	sendToastMessage(getString(R.string.setting_support_qvod_message));
    	    }
    	}
	}

	private void setupButtons() {
		// The resource flag "true" shows the DLNA button and hides the app label and the other
		// share button. Any other value leaves the layout as inflated.
		if ("true".equals(getString(R.string.setting_cloudshare_machinecode_display))) {
			Button btnDlna = (Button) findViewById(R.id.btndlna);
			TextView appLabel = (TextView) findViewById(R.id.applabel);
			if(appLabel != null) {
				appLabel.setVisibility(View.GONE);
			}
			if (btnDlna != null) {
				btnDlna.setVisibility(View.VISIBLE);
				btnDlna.setOnClickListener(dlnaClickListener);
			}

			Button btnWeixin = (Button) findViewById(R.id.btnweixin);
			if (btnWeixin != null) {
				btnWeixin.setVisibility(View.GONE);
			}
		}

		// The video-info load starts here, so it begins as soon as onCreate has wired the buttons.
		loadVideoInfo(false);

		// recom
		Button recomButton = (Button) findViewById(R.id.btnrecom);
		if (recomButton != null) {

			recomButton.setOnClickListener(new ShareButtonClickListener(this));
		}

		final boolean shortcut = getIntent().getBooleanExtra("isShortcut", false);
		Button finishButton = (Button) findViewById(R.id.logout_back_button);
		if (finishButton != null) {
			// When the activity was opened from a shortcut the back button is hidden, but its
			// listener is still attached.
			if (shortcut) {
				finishButton.setVisibility(View.GONE);
			} else {
				finishButton.setVisibility(View.VISIBLE);
			}
			finishButton.setOnClickListener(new CloseClickListener(this));
		}
		Button golBackButton = (Button) findViewById(R.id.btngohome);
		if (golBackButton != null) {
			golBackButton.setOnClickListener(new OpenMyKsClickListener(this));
		}
		TextView vGood = (TextView) findViewById(R.id.btnlike);
		TextView vBad = (TextView) findViewById(R.id.btnnolike);
		// Like and dislike share one listener, which has to tell them apart by the clicked view.
		vGood.setOnClickListener(likeClickListener);
		vBad.setOnClickListener(likeClickListener);

		ImageView vCheckin = (ImageView) findViewById(R.id.btncheckin);
		vCheckin.setOnClickListener(checkinClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		AppLog.logDebug("CheckStartActivity", "onActivityResult and resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, returnIntent);
		switch (requestCode) {
		// Request 1 with RESULT_OK auto-advances to the next episode for asset types other than
		// "10", and only while the next button exists and is enabled.
		case 1:
			if (resultCode == RESULT_OK) {
				if (!"10".equals(this.asset.getAssetType())) {
					Button btnNext = (Button) findViewById(R.id.btnNext);
					if (btnNext != null && btnNext.isEnabled()) {
						// playMode is set before performClick, so the click handling already sees
						// the NEXT mode.
						playMode = PLAY_MODE_NEXT;
						Toast.makeText(this, "前往播放下一集", Toast.LENGTH_SHORT)
								.show();
						btnNext.performClick();
					}
				}

			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Rotation path of requestVote: it skips the already-voted check and stores nothing.
			requestVote("0", true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so findViewById works from this point on,
		// including inside the base class.
		setContentView(R.layout.movie_assetactivity);
		super.onCreate(savedInstanceState);

		imageCache = ImageLoader.getInstance();
		this.savedState = savedInstanceState;
		if (AppConfig.batchMode) {
			LinearLayout appinfoarea = (LinearLayout) findViewById(R.id.relativeapp_rl);
			if (appinfoarea != null)
				appinfoarea.setVisibility(View.GONE);
		}

		// Navigation extras. Missing integer extras default to 0, and missing string extras are
		// null.
		position = getIntent().getIntExtra("position", 0);
		assetKeys = getIntent().getStringArrayExtra("assetKeys");

		assetType = getIntent().getStringExtra("assetType");
		gohomeFlag = getIntent().getStringExtra("gohome");
		listUrl = getIntent().getStringExtra("listUrl");
		currentPage = getIntent().getIntExtra("currPage", 0);
		totalPages = getIntent().getIntExtra("totalPage", 0);
		watchNowButton = (Button) findViewById(R.id.watchnowbutton);
		moreWatchNowButton = (Button) findViewById(R.id.morewatchnowbutton);
		downloadNowButton = (Button) findViewById(R.id.downloadnowbutton);
		setupButtons();
		episodeButtonContainer = (LinearLayout) findViewById(R.id.episodebuttonlable);
		TextView vGood = (TextView) findViewById(AppResources.IdResources.btnlike);
		TextView vBad = (TextView) findViewById(R.id.btnnolike);
		vGood.setOnClickListener(likeClickListener);
		vBad.setOnClickListener(likeClickListener);

		// The service is bound on a separate thread, not inline in onCreate.
		new Thread(new ServiceBindRunnable(this)).start();
		StatisticsHelper.sendPackageStats(this);
		RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The ad banner is skipped while a download is in progress. If the banner container is
		// missing from the layout, the activity finishes.
		if (!AppConfig.downloadInProgress) {
			RelativeLayout layout = (RelativeLayout) MovieEpisodeActivity.this
					.findViewById(R.id.ADBottomLayout);
			if (layout != null) {
				layout.addView(createAdView(this), adWhirlLayoutParams);
			} else
				finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.assetmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			refreshClickListener.onClick(findViewById(R.id.menu_refresh));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			DestinationAdapter mDest = new DestinationAdapter(this,
					AppResources.LayoutResources.choose_dest, destinationList);
			dialog = new AlertDialog.Builder(context).setTitle(
					getString(AppResources.StringResources.choose_recomend)).setAdapter(mDest,
					new ShareOptionClickListener2(this)).create();
			break;
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setIcon(R.drawable.ksicon)
					.setTitle(R.string.app_name)
					.setMessage(R.string.get_videoinfo_fail)
					.setPositiveButton(R.string.get_videoinfo_retry, new RetryClickListener(this))
					.setNegativeButton(R.string.get_videoinfo_goback,
							new FinishClickListener2(this));
			dialog = builder.create();
			break;
		case 3:
			// Seeds contentLength with the integer part of the size text, so "12.5M" gives 12 and
			// text without a dot gives 0. downloadFile later overwrites it with the real byte
			// count.
			if (apkSizeText != null && apkSizeText.length() > 0)
				contentLength = apkSizeText.indexOf(".") != -1 ? Integer
						.parseInt(apkSizeText.substring(0, apkSizeText
								.indexOf("."))) : 0;
			// 缓存一个logo,用作sd下载对话中的icon初始icon图
			LayoutInflater factory = LayoutInflater.from(context);
			View dialogView = factory.inflate(R.layout.dialog_view, null);
			TextView tx = (TextView) dialogView.findViewById(AppResources.IdResources.dialogcontent);
			tx.setText("准备下载...");
			Drawable temdrawable = null;

			temdrawable = imageCache.loadDrawableAsync(iconUrl,
					new DrawableLoadCallback(this));
			// Only an icon the cache returns at once is kept in downloadIcon. DrawableLoadCallback
			// gets this activity for a later load.
			if (temdrawable != null)
				downloadIcon = temdrawable;
			downloadDialog = new AlertDialog.Builder(context).setView(dialogView)
					.setNegativeButton("取消", new DownloadCancelClickListener(this))
					.setOnKeyListener(new DownloadCancelKeyListener(this)).create(); // 定义"取消"按钮的动作
			// Keeps the dialog view so progress updates can find the bar and text inside it.
			progressDialogView = dialogView;
			ProgressBar progressBar = (ProgressBar) dialogView.findViewById(AppResources.IdResources.download_pb);
			progressBar.setVisibility(View.VISIBLE);
			dialog = downloadDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Unbinding comes before super.onDestroy so the service connection is released while the
		// activity is still alive.
		unbindDownloadService();

		super.onDestroy();
	}

	final VideoAsset getAsset() {
		return asset;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the "gohome" extra set to "true", back opens MyKSActivity, finishes this screen
			// and consumes the key. Otherwise the default back handling runs.
			if (gohomeFlag != null) {
				if ("true".equals(gohomeFlag)) {
					Intent myKsIntent = new Intent();
					myKsIntent.setClass(context, MyKSActivity.class);
					startActivity(myKsIntent);
					finish();
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Data Tab
	 */
	final void loadDataTab() {

		// Shows the loading text on the data tab, then fills the tab from RelatedAppsThread.
		TextView loadingTip = (TextView) findViewById(R.id.datatip);
		loadingTip.setVisibility(View.VISIBLE);
		loadingTip.setText(getString(R.string.isloadinglable));

		new RelatedAppsThread(this).start();
	}

	/**
	 * 获得首页广告数据
	 */
	final ArrayList fetchAdList() {
		// Performs a blocking HTTP GET, so it must run off the UI thread. It returns null for an
		// empty response or bad JSON, and an empty list for an empty array.
		ArrayList indexadslist = new ArrayList();

		long currAssetId = this.asset.getAssetId();

		String gettabadUrl = "http://w.service.example/webservice/ad.jsp?type={assettype}&id={assetid}";
		// Fills the ad URL template with the asset's type and numeric id.
		gettabadUrl = StringUtils2.replace(
				gettabadUrl, "{assettype}", this.asset.getAssetType());
		gettabadUrl = StringUtils2.replace(
				gettabadUrl, "{assetid}", "" + currAssetId);
		AppLog.logVerbose("MovieEpisodeActivity", "gettabadUrl===" + gettabadUrl);
		String response = HttpClient3.get(
				getApplication(), gettabadUrl);
		if (response == null || response.length() == 0) {
			return null;
		}
		try {
			JSONArray jsonArrays = new JSONArray(response);
			if (jsonArrays != null && jsonArrays.length() > 0) {
				int jLength = jsonArrays.length();
				for (int j = 0; j < jLength; j++) {
					JSONObject obj = (JSONObject) jsonArrays.get(j);
					PlaybackSource episode = new PlaybackSource();
					episode.setEnabled(true);
					// Ad fields are packed into PlaybackSource slots: id into sourceId, link into
					// audioUrl, picture into subtitleUrl, name into sourceTitle, money text into
					// videoUrl, ad type into retryCount (default 0), download flag into priority
					// (default -1).
					episode.setSourceId(obj.has("adid") ? obj.getString("adid") : null);
					episode.setAudioUrl(obj.has("adurl") ? obj.getString("adurl") : null);
					episode.setSubtitleUrl(obj.has("adpic") ? obj.getString("adpic") : null);
					episode.setSourceTitle(obj.has("adname") ? obj.getString("adname") : null);
					episode.setVideoUrl(obj.has("admoney") ? obj.getString("admoney") : null);
					episode.setRetryCount(obj.has("adtype") ? obj.getInt("adtype") : 0);
					episode.setPriority(obj.has("addownload") ? obj.getInt("addownload") : -1);
					indexadslist.add(episode);

				}
			}
			return indexadslist;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Synchronized so two starts cannot interleave. The progress dialog is shown before the thread
	 * starts, and the thread's id becomes the current download id.
	 */
	final synchronized void startDownloadThread() {
		showDialog(3);
		Thread downloadThread = new ApkDownloadThread2(this);
		downloadThread.start();
		// ... and saves it to this downloadThread's id
		dialogThreadId = downloadThread.getId();
	}

	/**
	 * Streams the XML at the URL through AssetListSaxHandler into a fresh AssetSearchResult. Any
	 * failure, including a null stream, returns null, and the stream is closed in every case.
	 */
	public AssetSearchResult parseXmlStream(String ctrlurl) {
		AssetSearchResult searcher = null;
		searcher = new AssetSearchResult();

		AssetListSaxHandler handler = new AssetListSaxHandler(this, searcher);

		InputStream inputStream = null;
		try {
			inputStream = HttpClient3.openStream(
					getApplication(), ctrlurl);
			if (inputStream == null) {
				throw new IOException("inputStream is null:" + ctrlurl);
			}
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			sp.parse(inputStream, handler);
		} catch (Exception ee) {
			ee.printStackTrace();
			searcher = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return searcher;
	}

	public void showRecommendDialog() {
		// Targets are rebuilt on every call, so each dialog carries at most one target code.
		recommendTargets = new ArrayList<Integer>();
		Display d = getWindowManager().getDefaultDisplay();
		View layout_recommend = View.inflate(context,
				AppResources.LayoutResources.recommend_dialog1, null);
		final Dialog builder = new Dialog(context,
				AppResources.StyleResources.dialog);
		builder.setContentView(layout_recommend);

		Button cancelBtn = (Button) layout_recommend
				.findViewById(AppResources.IdResources.recommendpop_Cancel_button);
		Button okBtn = (Button) layout_recommend
				.findViewById(AppResources.IdResources.recommendpop_Ok_button);
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new DismissClickListener(this,
					builder));
		}

		Window window = builder.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		// reposition window
		lp.height = 450;
		lp.width = (int) (d.getWidth() * 0.9);

		window.setAttributes(lp);
		builder.show();
		// Each recognised shareType string maps to a target code from 1 to 5. An unrecognised
		// value leaves the list empty.
		if (shareType.equals("sina")) {
			recommendTargets.add(1);

		} else if (shareType.equals("qq")) {
			recommendTargets.add(2);

		} else if (shareType.equals("renren")) {
			recommendTargets.add(4);

		} else if (shareType.equals("kaixin")) {
			recommendTargets.add(3);
		}	else if(shareType.equals("tenxun")){
			recommendTargets.add(5);
		}

		EditText textNode = (EditText) layout_recommend
				.findViewById(AppResources.IdResources.sendrecommendcontent);
		TextView inputSize = (TextView) layout_recommend
				.findViewById(AppResources.IdResources.inputSize);

		if (relatedAsset == null)
			relatedAsset = this.asset;

		// The name is cut to 20 characters and wrapped in corner quotes, and the asset URL is
		// appended.
		String recommendcontent = relatedAsset.getAssetName();
		if (recommendcontent.length() > 20)
			recommendcontent = recommendcontent.substring(0, 20);
		recommendcontent = "《" + recommendcontent + "》"
				+ UrlFactory.buildUrl(this.asset.getAssetType(), this.asset.getKey(),
						context);
		try {
			// Example: 10 CJK characters (20 bytes) plus the two quote marks (4 bytes) plus a
			// 40-byte ASCII URL is 64 bytes, leaving 274-64=210 bytes, shown as 105.
			remainingBytes = maxMessageBytes
					- recommendcontent.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
		}
		inputSize.setText(String.valueOf(remainingBytes/2));

		// WordCountWatcher updates the remaining count as the user types into textNode.
		textNode.addTextChangedListener(new WordCountWatcher(this, inputSize, textNode));
		if (okBtn != null) {
			okBtn.setOnClickListener(new RecommendClickListener2(this,
					textNode, recommendcontent, builder));
		}
	}

	/**
	 * Starts a thread loading the given page of data.
	 */
	protected synchronized void startDataLoad(int pageNum) {
		// The thread id is recorded before start, so dataThreadId names the newest load. The
		// pageNum argument is not passed on.
		Thread downloadThread = new LoadDataThread(this);
		// ... and saves it to this downloadThread's id
		dataThreadId = downloadThread.getId();
		AppLog.logVerbose("MovieEpisodeActivity", "Change DataThreadId to "
				+ dataThreadId);
		downloadThread.start();
	}

	/** 检测是否有下载路径 */
	public void checkMediaDirectory(final SiteUrlBuilder.UrlEntry urlEntry) {
		// First run without a stored choice shows the directory confirmation. Afterwards an
		// unwritable directory sends what=1 to uiHandler, and otherwise the download starts.
		if ( !PreferenceUtil.hasDefaultPref(getApplication(),
				"firstsetting_mediafiledir") ) {
			String ksMediaFileRootDir = StringUtils3.orDefault(PreferenceUtil.getDownloadRootDir(),"");
			// Strips the app's own download folder name from the end so the dialog names its
			// parent. For example, a root of "/mnt/sdcard/<folder>" becomes "/mnt/sdcard/".
			if(ksMediaFileRootDir.endsWith(getString(R.string.kuaishou_downloadDir))){
				ksMediaFileRootDir = ksMediaFileRootDir.substring(0,ksMediaFileRootDir.lastIndexOf(getString(R.string.kuaishou_downloadDir)));
				if(!ksMediaFileRootDir.endsWith("/")) ksMediaFileRootDir = ksMediaFileRootDir + "/";
			}
			AppLog.logVerbose("MovieEpisodeActivity", "ksMediaFileRootDir = " + ksMediaFileRootDir);
			String txt = StringUtils2.replace(
					getString(R.string.quicksetting_download_mediafilepath_message),
					"{mediafiledir}", ksMediaFileRootDir);
			String availablespace = StorageUtils.formatAvailableSize(ksMediaFileRootDir);
			String totalspace = StorageUtils.formatTotalSize(ksMediaFileRootDir);
			// Zero available and zero total space is shown as a warning that downloading may fail.
			// Otherwise the text shows available space over total space.
			if("0B".equals(availablespace)&&"0B".equals(totalspace))
				totalspace = "空间0B 可能无法下载";
			else totalspace = "可用"+availablespace + "/共" + totalspace;
			txt = StringUtils2.replace( txt, "{mediafiledirinfo}",totalspace );
			new AlertDialog.Builder(this)
			.setIcon( R.drawable.ksicon )
			.setTitle( R.string.quicksetting_download_mediafilepath_title)
			.setMessage( txt )
			.setNegativeButton(
					R.string.quicksetting_download_mediafilepath_yes,
					new MediaDirConfirmListener2(this, urlEntry) )
			.setPositiveButton(
					R.string.quicksetting_download_mediafilepath_no,
					new OpenSettingsListener(this) )
			.create()
			.show();
		} else if(!PreferenceUtil.isDownloadDirWritable()) {
			Message message = Message.obtain(uiHandler);
			message.what = 1;
			message.sendToTarget();
		} else downloadAndPlay(urlEntry);
	}

	/**
	 * Blocking copy from the URL to saveFileName in 1024-byte chunks. It reports 0 at start, 1
	 * with the running total after each chunk, and 2 with the path when done.
	 */
	public void downloadFile(String fileName, String saveFileName,
			long trheadid) throws Exception {
		URL url = new URL(fileName);
		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream in = conn.getInputStream();
		contentLength = conn.getContentLength();
		// An unknown or zero length fails before any file is created.
		if (contentLength <= 0) {
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (in == null) {
			throw new RuntimeException("stream is null");
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(saveFileName);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buf = new byte[1024];
			sendMessage(0, 0);

			int total = 0;
			while (true) {
				int readed = in.read(buf);
				if (readed == -1) {
					out.close();
					sendMessage(2, saveFileName);// 发送文件绝对路径消息
					try {
						in.close();
					} catch (Exception ex) {
						AppLog.logError("tag", "error: " + ex.getMessage(), ex);
					}
					return;
				}
				// Checked for each chunk. A false flag stops the copy, leaving a partial file and
				// sending no completion message. A flag must be stored for this thread id first,
				// or unboxing the null value throws.
				if (!downloadFlags.get(trheadid)) {
					break;
				}
				out.write(buf, 0, readed);
				total += readed;
				sendMessage(1, total);
			}
		} finally {
			try {
				// Runs on the break path too. On normal completion the streams were already closed
				// above, and closing them again here is harmless.
				out.close();
			} catch (IOException ex) {
			}
			try {
				in.close();
			} catch (IOException ex) {
			}
		}
	}

	void sendMessage(int responseCode, Object responseObj) {
		Message msg = new Message();
		msg.what = responseCode;
		msg.obj = responseObj;
		activityMessageHandler.sendMessage(msg);
	}

	/**
	 * Sends a like or dislike vote for the current asset, identified by device id, MAC and
	 * username. Outside rotation, a stored entry for the asset id stops a second vote and sends
	 * what=5 to downloadHandler.
	 */
	public void requestVote(String type, boolean isRotation) {
		if (getAsset() == null)
			return;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		// Devices without an id fall back to the current time in milliseconds, so such votes carry
		// a different id each time.
		if(deviceid == null || deviceid.trim().length() ==0){
			deviceid = String.valueOf(System.currentTimeMillis());
		}

		String mac = "";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// The MAC is best effort. Any failure leaves it as "".
			mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		SharedPreferences settings = getSharedPreferences(
				AppConfig.VOTE_PREFS_NAME, MODE_PRIVATE);
		String assetid = getAsset().getAssetId()+"";
		String cookValue = settings.getString(assetid, "");
		AppLog.logVerbose("message", "type:" + type + "assetid="+assetid+"cookValue="+cookValue);
		if (!isRotation) {
			if(!"".equals(cookValue)){
				Message msg = Message.obtain(downloadHandler);
	    		msg.what = 5;
	    		msg.sendToTarget();
				return;
			}
		}
		String voteUrl = AppConfig.VOTE_URL;
		voteUrl += "&assetid="
				+ assetid + "&assettype="
				+ getAsset().getAssetType() + "&type=" + type+ "&usercode="
		+ Uri.encode(UserService.getInstance().getUsername())
						+ "&deviceid=" + deviceid + "&mac=" + mac;
		AppLog.logVerbose("sentvoteUrl=", voteUrl);
		String userCode =  UserService.getInstance().getUsername();
		if(!isRotation){
			  // The vote is stored as "deviceid,mac,username,type" before the request is sent, and
			  // only for user-initiated votes.
			  SharedPreferences.Editor editor = settings.edit();
			  editor.putString(""+getAsset().getAssetId(), deviceid+","+mac+","+UserService.getInstance().getUsername()+","+type);
			  editor.commit();
		}

		new VoteLoadThread(this, voteUrl, type, userCode,deviceid,mac,isRotation).start();
	}

	/** Loads data in a background thread. */
	public void loadAdsInBackground(){
		// Starts another LoadDataThread without updating dataThreadId, unlike startDataLoad.
		new LoadDataThread(this).start();
	}

	/**
	 * Plays the given url entry, with Qvod or after asking about a
	 * third-party player where needed.
	 */
	public void playVideo(SiteUrlBuilder.UrlEntry urlEntry) {
		// Routing: the named external source goes to that package's player; types 2 and 5 with no
		// saved player preference ask first, with both answers receiving urlEntry; everything else
		// fetches the URL directly.
		if ("qvod".equals(urlEntry.getSource())) {
			playWithQvod(urlEntry);
		} else if (!PreferenceUtil.hasDefaultPref(getApplication(), getString(R.string.setting_thirdparty_videoplayer_key))
						&& ((urlEntry.type == 2) || (urlEntry.type == 5))) {
			// Set video player
			new AlertDialog.Builder(this)
			.setIcon( R.drawable.ksicon )
			.setTitle( R.string.quicksetting_thirdparty_videoplayer_title)
			.setMessage( R.string.quicksetting_thirdparty_videoplayer_message )
			.setPositiveButton(
					R.string.quicksetting_thirdparty_videoplayer_yes,
					new ThirdPartyPlayerOnListener(this, urlEntry) )
					.setNegativeButton(
					R.string.quicksetting_thirdparty_videoplayer_no,
					new ThirdPartyPlayerOffListener(this, urlEntry) )
					.create()
					.show();
		} else {
			fetchVideoUrl(urlEntry);
		}
	}

	void bindDownloadService() {
		try {
			//before the activity is binding to the service, start it first
			Intent downloadServiceIntent = new Intent(this, DownloadService.class);
			// The service is started before binding, so it keeps running after this activity
			// unbinds. Both calls use the application context, and unbindDownloadService must
			// match that.
			getApplicationContext().startService(downloadServiceIntent);

			boolean bRet = getApplicationContext().bindService(new Intent(this, DownloadService.class),
					serviceConnection, BIND_AUTO_CREATE);

			if(bRet)
			{
				AppLog.logVerbose("MovieEpisodeActivity", "succeeding in binding service");
			}
			else
			{
				AppLog.logVerbose("MovieEpisodeActivity", "failed in binding service");
			}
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

	/**
	 * Initializes the asset fields from the intent or the saved state.
	 */
	public void initData() {
		// The intent takes precedence over the saved state. Without either the activity finishes,
		// though the rest of the method still runs.
		if (getIntent() != null) {
			assetKey = getIntent().getStringExtra("assetKey");
			assetType = getIntent().getStringExtra("assetType");
		} else if (savedState != null) {
			assetKey = savedState.getString("assetKey");
			assetType = savedState.getString("assetType");
		} else {
			finish();
		}

		// Only a still-DEFAULT mode takes the "immediatePlay" extra, defaulting to AUTO, so a NEXT
		// set by onActivityResult is kept.
		if (playMode == PLAY_MODE_DEFAULT) {
			playMode = getIntent().getIntExtra("immediatePlay",
					PLAY_MODE_AUTO);
			AppLog.logVerbose("immediatePlay in initData: ",playMode+"");
		}

		this.asset = VideoAssetMap.getInstance().getAsset(assetKey, assetType,
				getApplication());

		if (getAsset() != null) {
			assetLabel = getAsset().getDisplayTitle(getApplication());
			if (!getAsset().getAssetType().equals("10")) {
				// The related key keeps the part before the first "_" and appends "_0", so "123_4"
				// becomes "123_0". Type "10" assets get no related asset here.
				String asset_key = getAsset().getKey().split("_")[0] + "_0";
				relatedAsset = VideoAssetMap.getInstance().getAsset(
						asset_key, getAsset().getAssetType(), getApplication());
				AppLog.logVerbose("assetKey", asset_key);
			}
		}
		// The notify report runs on the calling thread as a blocking HTTP request, only when the
		// intent has "usernotify" set, and every failure is only printed.
		if (asset != null && getIntent().getBooleanExtra("usernotify", false)) {
			try {
				WifiManager mng = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = mng.getConnectionInfo();
				String mac = null;
				try {
					mac = info.getMacAddress();
				} catch (Exception e) {
					AppLog.logVerbose("MovieEpisodeActivity", "mac==="
							+ e.toString());
				}
				String requestUrl = "http://w.service.example/webservice/usernotifyCount.jsp?packagename={packagename}&type={type}&assetid={assetid}&assettype={assettype}&assetname={assetname}&usercode={usercode}&mac={mac}";
				requestUrl = StringUtils2.replace(
						requestUrl, "{packagename}", context.getPackageName());
				requestUrl = StringUtils2.replace(
						requestUrl, "{mac}", mac);
				requestUrl = StringUtils2.replace(
						requestUrl, "{type}", "1");
				requestUrl = StringUtils2.replace(
						requestUrl, "{assetid}",
						"" + this.asset.getAssetId());
				requestUrl = StringUtils2.replace(
						requestUrl, "{assettype}", this.asset.getAssetType());
				requestUrl = StringUtils2.replace(
						requestUrl, "{assetname}", StringUtils2.encode(this.asset.getAssetName()));
				requestUrl = StringUtils2.replace(
						requestUrl, "{usercode}", UserService.getInstance().getUsername());
				InputStream notifyStream = HttpClient3.openStream(getApplication(),
						requestUrl);
				if (notifyStream != null) {
					notifyStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void bindViews() {
		if (getAsset() != null) {
			AppLog.logVerbose("MovieEpisodeActivity", "Asset is "
					+ getAsset().getAssetName());

			assetImageView = (ImageView) findViewById(R.id.assetImage);
			if (assetImageView != null) {
				// The view's tag holds the photo URL, and only a bitmap the loader returns at once
				// is set here.
				assetImageView.setTag(getAsset().getOplusPhoto());

				assetBitmap = ImageLoader.getInstance().loadBitmapAsync(getAsset()
						.getOplusPhoto(), new CoverImageCallback2(this));
				if (assetBitmap != null) {
					assetImageView.setImageBitmap(assetBitmap);
				}
			} else {
				AppLog.logVerbose("MovieEpisodeActivity", "imageView is null!");
			}

			Button mButton = (Button) findViewById(R.id.btnfav);
			if (relatedAsset == null) {
				relatedAsset = this.asset;
			}
			// A non-empty value stored under the related asset's id in the favorites preferences
			// means the asset is already a favorite. The button's tag records which state its
			// label shows.
			String favStatus = PreferenceUtil.getStringPref(getApplication(), FavoriteService.PREFS_NAME, String.valueOf(relatedAsset.getAssetId()));

			if (mButton != null) {
				if (favStatus != null && !"".equals(favStatus)) {
					mButton.setTag(getString(R.string.alFavorites));
					mButton.setText(getString(R.string.alFavorites));
					mButton.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btn_alfav, 0, 0);
				} else {
					mButton.setTag(getString(R.string.favorites));
					mButton.setText(getString(R.string.favorites));
					mButton.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btn_fav, 0, 0);
				}
				mButton.setOnClickListener(new EpisodeFavoriteClickListener(this, mButton));
			}
		} else {
			AppLog.logVerbose("MovieEpisodeActivity", "asset is null!");
			sendToastMessage(getString(R.string.asset_is_null));
		}
		TextView textView = (TextView) findViewById(R.id.btnlike);
		textView.setOnClickListener(new LikeClickListener2(this));
		TextView dislikeTextView = (TextView) findViewById(R.id.btnnolike);
		dislikeTextView.setOnClickListener(new LikeClickListener2(this));

		ImageView checkinView = (ImageView) findViewById(R.id.btncheckin);
		checkinView.setOnClickListener(new CheckinClickListener(this));
		// For asset types other than "0", the three action buttons start disabled and grey, with
		// their listeners already attached. This needs the buttons looked up in onCreate first.
		if (this.asset != null && !this.asset.getAssetType().equals("0")) {
			watchNowButton.setEnabled(false);
			watchNowButton.setTextColor(0xff808080);
			watchNowButton.setOnClickListener(new MovieWatchClickListener(this));
			moreWatchNowButton.setEnabled(false);
			moreWatchNowButton.setTextColor(0xff808080);
			moreWatchNowButton.setOnClickListener(new MoreWatchClickListener(this));
			downloadNowButton.setEnabled(false);
			downloadNowButton.setTextColor(0xff808080);
			downloadNowButton.setOnClickListener(new DownloadNowClickListener(this));
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saves the two keys that initData reads back from savedState when no intent is available.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("assetKey", assetKey);
		savedInstanceState.putString("assetType", assetType);
	}
}
