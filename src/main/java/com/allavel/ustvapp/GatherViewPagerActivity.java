/*
 * Shows one video asset on two swipeable pages: an episode list whose header holds the asset
 * actions, and a detail page with category, year, introduction, personnel tabs and ads. onCreate
 * builds both pages through initViews, wires the episode list and then starts startVideoInfoTask;
 * bindAssetView and the methods it calls read currentAsset, so they can only run once that field
 * is set. Background work runs as TaskRunner jobs or plain threads, and results reach the UI
 * through the Handlers uiHandler, downloadHandler and voteHandler. Shared state includes
 * currentAsset, the paging counters and three download maps keyed by referer plus format type. A
 * DownloadService is started and bound for download state, and onDestroy unbinds it.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.VideoAsset;
import com.allavel.common.HttpClient3;
import com.allavel.common.ImageLoader;
import com.allavel.common.LoadingDialog;
import com.allavel.common.PlayConfig;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.AssetListSaxHandler;
import com.allavel.common.EntrancePref;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.StringUtils2;
import com.allavel.common.SystemConfig;
import com.allavel.common.UrlFactory;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.model.IconEntry;
import com.allavel.common.model.PlaybackSource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.SiteRules.SiteRule;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;
import com.allavel.user.favorite.FavoriteService;
import com.allavel.user.history.HistoryItem;
import com.allavel.user.history.HistoryService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener, handler and task classes are built with this activity and use its package-private
 * fields and methods, so those members work as the shared state between them.
 */
public class GatherViewPagerActivity extends BaseActivity {
	/**
	 * Supplies the fixed pageViews list to the ViewPager. Each page object is the stored View
	 * itself, so instantiateItem attaches that view and returns it as the key, and
	 * isViewFromObject only has to compare identity.
	 */
	class GatherPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Follows pageViews, which initViews fills with two views: the asset page first, then
			// the detail page.
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps the PagerAdapter default, POSITION_UNCHANGED, so existing pages are not
			// rebuilt when the adapter is notified of changes.
			return super.getItemPosition(object);
		}

		/**
		 * Nothing is inflated here: the cached view for the position is added to the pager and
		 * returned as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));

			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page matches its key only when both are the same View instance.
			return arg0 == arg1;
		}

	}

	static UserService userSession;
	/**
	 * Twelve tab backgrounds. addTextTab and addAdTab index this array with backgroundIndex, so
	 * callers must keep that index in the range 0 to 11.
	 */
	static final int[] tabBackgrounds = new int[] {
		R.drawable.relativetabone,
		R.drawable.relativetabtwo,
		R.drawable.relativetabthree,
		R.drawable.relativetabfour,
		R.drawable.relativetabfive,
		R.drawable.relativetabsix,
		R.drawable.relativetabseven,
		R.drawable.relativetabeight,
		R.drawable.relativetabnine,
		R.drawable.relativetabten,
		R.drawable.relativetabeleven,
		R.drawable.relativetabtwelve,
	};
	/**
	 * When this is "true", pressing back on the first page opens MyKSActivity before finishing.
	 * onSaveInstanceState saves it under the key "gohome".
	 */
	String goHome;
	GridView batchGrid;
	TextView loadingTip;
	LinearLayout loadingLayout;
	/**
	 * Site rules whose code appears in the asset's resources code. buildPlayOptions rebuilds this
	 * list.
	 */
	ArrayList<SiteRule> filteredAssets;
	LinearLayout bottomLayout;
	Dialog batchDialog;
	Animation slideAnimation;
	Drawable downloadIcon;
	LoadingDialog jumpingDialog;
	IWXAPI weixinApi;
	String shareType;
	Button redataButton;
	ImageLoader imageLoader;
	View dialogView;
	Dialog downloadDialog;
	/**
	 * The two page views served by GatherPagerAdapter: the asset page at index 0 and the detail
	 * page at index 1.
	 */
	private ArrayList<View> pageViews;
	ViewPager viewPager;
	View assetView;
	View detailView;
	ListView episodeListView;
	View headerView;
	View footerView;
	TextView tipLabel;
	/**
	 * The asset being shown. Most binding methods dereference it without a null check, so they
	 * must run after it has been loaded.
	 */
	VideoAsset currentAsset;
	String assetKey;
	String assetType;
	ImageView assetImageView;
	Map tabAssets;
	Context context = this;
	GatherViewPagerActivity activity = this;
	/**
	 * Last played episode number, or the show time for type "12". bindAssetView and onResume set
	 * it from the saved history entry.
	 */
	String historyIndex = "";
	Bitmap assetBitmap = null;
	int pageIndex = 0;
	/**
	 * Page length for episode paging; totalPages divides totalCount by this value, rounding up.
	 */
	int pageSize = 20;
	int loadedCount = 0;
	/**
	 * Total number of episodes reported for the asset. EpisodeAdapter compares its row count with
	 * this value to decide whether to fetch more.
	 */
	int totalCount = 0;
	String lastUrl = "";
	SystemConfig cacheManager = null;
	final List<String> tabNames = new ArrayList<String>();
	View batchDownloadView = null;
	/**
	 * parseVideoInfos replaces this list on every call, so it only holds the most recent parse.
	 */
	List<VideoInfo> assetList = null;
	/**
	 * AssetIdxAdapter adds a button on every getView call, recycled rows included, so the list can
	 * hold the same button more than once.
	 */
	private ArrayList<Button> idxButtons = new ArrayList<Button>();
	/**
	 * Episodes picked for batch download. Like downloadedMap and downloadingMap, it is keyed by
	 * referer followed by format type; AssetIdxAdapter checks downloaded first, then downloading,
	 * then this map.
	 */
	Map<String, VideoInfo> toDownloadMap = new HashMap<String, VideoInfo>();
	private Map<String, VideoInfo> downloadedMap = new HashMap<String, VideoInfo>();
	Map<String, VideoInfo> downloadingMap = new HashMap<String, VideoInfo>();
	/**
	 * One map per playable source, with keys code, filetype ("1" flv, "2" mp4, "3" m3u8) and
	 * displayname. buildPlayOptions rebuilds it.
	 */
	ArrayList<Map<String, String>> playOptions = new ArrayList<Map<String, String>>();
	/**
	 * Buttons keyed by tab name. highlightTab resets all of them and then marks the one that
	 * matches.
	 */
	Map<String, Button> tabButtons = new HashMap<String, Button>();
	boolean dialogShown = false;
	/** What the favourite handlers last reported; they clear it when a request ends. */
	String favoriteStatus = "";
	DownloadService downloadService = null;
	ServiceConnection serviceConnection = null;
	/**
	 * True only after bindService succeeds. unbindDownloadService checks it so that it never
	 * unbinds a connection that was never registered.
	 */
	private boolean serviceBound = false;

	/**
	 * Budget for the share text, counted in GBK bytes. showRecommendDialog subtracts the byte
	 * length of the fixed text and shows half of the rest as a character count.
	 */
	int maxRecommendLen = 274;
	int remainingChars = maxRecommendLen;

	private final int codeOne = 1;
	/**
	 * codeTwo, codeThree and codeFour are the dialog ids handled in onCreateDialog; the batch
	 * dialog uses the literal 1.
	 */
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private List<IconEntry> menuItemsChoose = new ArrayList<IconEntry>();
	private List<IconEntry> recommendItems = new ArrayList<IconEntry>();
	List shareTypes = null;
	/**
	 * Set by loadMoreEpisodes. While it is true, EpisodeAdapter does not start another page fetch
	 * when the last row is bound.
	 */
	boolean loadingMore = false;
	long downloadThreadId = 0;
	/**
	 * Cancel flag for each download thread, keyed by thread id. downloadFile reads its entry on
	 * every chunk, so the entry must exist before the download starts, or unboxing throws.
	 */
	Map<Long, Boolean> downloadFlags = new HashMap<Long, Boolean>();
	/**
	 * Set from the response Content-Length in downloadFile, and from the whole-number part of
	 * apkSize when dialog 3 is first built.
	 */
	int fileSize = 0;
	/**
	 * Ad tabs from loadAdList. addAdTab removes each item from this list as it is placed.
	 */
	ArrayList<PlaybackSource> adList = new ArrayList<PlaybackSource>();
	/**
	 * Personnel tabs built by loadTabs. addTextTab removes each item from this list as it is
	 * placed.
	 */
	ArrayList<PlaybackSource> tabItems = new ArrayList<PlaybackSource>();
	int tabPosition = 0;
	private String appIconUrl = null;
	String appName = null;
	private String appVersion = null;
	String appProductCode = null;
	private String apkSize = null;
	String downloadUrl = null;
	/**
	 * Screen width that addAdTab uses to scale ad pictures to half the width.
	 */
	int displayWidth = 0;
	View.OnClickListener likeListener = new LikeClickListener(this);
	View.OnClickListener checkinListener = new CheckInClickListener2(this);
	Handler downloadHandler = new DownloadResultHandler(this);
	Handler voteHandler = new VoteResultHandler(this);
	View.OnClickListener sortListener = new SortOrderClickListener(this);
	private Handler uiHandler = new DownloadProgressHandler(this);
	View.OnClickListener refreshListener = new ClearListListener(this);

	/**
	 * Turns a JSON array of episodes into VideoInfo objects. Each element must be an object with
	 * OplusPhoto (source URL), itemId (file size), idx (episode number) and playUrl (referer); the
	 * asset id, name and type come from currentAsset, and site and formatType come from the
	 * arguments. Any JSONException, such as malformed text, a missing key or an element that is
	 * not an object, makes it return null, while assetList keeps the entries parsed so far. An
	 * empty array returns an empty list.
	 */
	@SuppressWarnings("unchecked")
	List<VideoInfo> parseVideoInfos(String vidioInfoJson,
			int formatType, String site) {
		assetList = new ArrayList<VideoInfo>();
		List<VideoInfo> videoInfos = null;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(vidioInfoJson);
			if (jsonArray != null && jsonArray.length() > 0) {
				int count = jsonArray.length();

				for (int i = 0; i < count; i++) {
					VideoInfo videoinfo = new VideoInfo();
					JSONObject videoinfoJson = (JSONObject) jsonArray.get(i);
					videoinfo.setSourceUrl(videoinfoJson.getString("OplusPhoto"));
					videoinfo.setFileSize(videoinfoJson.getLong("itemId"));
					videoinfo.setEpisodeNumber(videoinfoJson.getLong("idx"));
					videoinfo.setReferer(videoinfoJson.getString("playUrl"));
					// The asset id is stored through setTotalEpisodes and, below, the numeric
					// asset type through setLastPosition; the asset type string must parse as a
					// long.
					videoinfo.setTotalEpisodes(currentAsset.getAssetId());
					videoinfo.setTitle(currentAsset.getAssetName());
					videoinfo.updateDisplayName();
					videoinfo.setFormatType(formatType);
					videoinfo.updateExtension();
					videoinfo.setLocalPath(site);
					videoinfo.setLastPosition(Long.parseLong(currentAsset
							.getAssetType()));
					assetList.add(videoinfo);
				}
			}

		} catch (JSONException e) {
			return videoInfos;
		}
		videoInfos = assetList;
		return videoInfos;

	}

	/**
	 * Places one personnel tab. A null or empty title adds nothing. The item is removed from
	 * tabItems, so a loop that calls this must not be iterating tabItems with its own iterator. An
	 * even index goes to the left column and an odd index to the right, which builds two
	 * alternating columns.
	 */
	final void addTextTab(int index, PlaybackSource item, TextView tabTitle,
			LinearLayout leftLayout, LinearLayout rightLayout,
			int backgroundIndex, View tabView) {
		String title = item.getSourceTitle();
		boolean isAd = item.isEnabled();
		if (title != null && title.length() > 0) {
			int len = 0;
			try {
				// GBK length counts each CJK character as two bytes. A nine-letter Latin name is 9
				// bytes and gets size 20, a five-character Chinese name is 10 bytes and also gets
				// 20, and a six-character name is 12 bytes and drops to 16. If the charset is
				// missing, len stays 0 and size 20 is used.
				len = title.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {

			}

			if (len > 11) {
				tabTitle.setTextSize(16);
			} else {
				tabTitle.setTextSize(20);
			}
			tabTitle.setText(title);
			tabTitle.setBackgroundResource(tabBackgrounds[backgroundIndex]);
			if (index % 2 == 0) {
				leftLayout.addView(tabView);
			} else {
				rightLayout.addView(tabView);
			}
			tabItems.remove(item);
			// Passes the item's enabled flag as isAd, so the click listener can tell an ad from a
			// personnel tab.
			tabTitle.setOnClickListener(new GatherSearchClickListener(this,
					isAd, title));
		}
	}

	/**
	 * Places one ad tab. When picUrl is anything but the empty string (null included), the tab
	 * shows a picture, and the name and money are shown only for adType 0 with a non-empty title.
	 * An empty picUrl gives a plain text tab with a stock background. Either way the tab goes into
	 * the column chosen by index parity, is removed from adList and opens the app-download
	 * listener on click.
	 */
	final void addAdTab(int index, PlaybackSource item, MarqueeText nameText,
			TextView tabTitle, LinearLayout leftLayout,
			LinearLayout rightLayout, int backgroundIndex, View tabView,
			TextView moneyText) {
		String picUrl = item.getSubtitleUrl();
		String title = item.getSourceTitle();
		boolean isAd = item.isEnabled();
		String money = item.getVideoUrl();
		int adType = item.getRetryCount();
		if (!"".equals(picUrl)) {
			if (!"".equals(title) && adType == 0) {
				nameText.setText(title);
				nameText.setVisibility(View.VISIBLE);
				if (!"".equals(money)) {
					moneyText.setVisibility(View.VISIBLE);
					moneyText.setText(money);
				} else {
					moneyText.setVisibility(View.GONE);
				}
			} else {
				nameText.setVisibility(View.GONE);
			}
			// The loading background is set first; the async callback replaces it when the picture
			// arrives, and a picture already cached is applied at once just below.
			tabTitle.setBackgroundResource(R.drawable.loading144_80);
			Drawable drawable = ImageLoader.getInstance().loadDrawableAsync(
					picUrl, new GatherBackgroundImageCallback(this, tabTitle));
			if (drawable != null) {
				tabTitle.setBackgroundDrawable(drawable);
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				// scale the picture to half the screen width
				int tabWidth = displayWidth / 2 - 20;
				if (tabWidth != 0) {
					tabTitle.setHeight(height * tabWidth / width);
				}
			}
		} else {
			nameText.setVisibility(View.GONE);
			tabTitle.setText(title);
			tabTitle.setBackgroundResource(tabBackgrounds[backgroundIndex]);
		}
		if (index % 2 == 0) {
			leftLayout.addView(tabView);
		} else {
			rightLayout.addView(tabView);
		}
		adList.remove(item);
		tabTitle.setOnClickListener(new GatherAppDownloadClickListener(this, item, isAd));
	}

	/**
	 * Posts to uiHandler. downloadFile uses what 0 with 0 when it starts, what 1 with the bytes
	 * received so far, and what 2 with the file path when it finishes.
	 */
	void sendUiMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Shows the loading row in the batch dialog and fetches episodes for one site and format on a
	 * thread. loadingLayout and loadingTip are only assigned in loadBatchData, so that method must
	 * run first.
	 */
	void loadSiteEpisodes(int formatType, String site) {
		loadingLayout.setVisibility(View.VISIBLE);
		batchDownloadView.findViewById(R.id.loadingprogressbar).setVisibility(
				View.VISIBLE);
		loadingTip.setText("加载数据中...");
		new FetchEpisodesThread(this, site, formatType).start();
	}

	/**
	 * Sends the vote preferences file to AppConfig.HISTORY_VOTE_URL on a thread, with asset ids,
	 * user code, device id and MAC as form fields.
	 */
	private void uploadVote(File file, String assetIds, String usercode,
			String deviceid, String mac) {
		String uploadUrl = AppConfig.HISTORY_VOTE_URL;
		NameValuePair[] pairs = { new NameValuePair("assetids", assetIds),
				new NameValuePair("usercode", usercode),
				new NameValuePair("deviceid", deviceid),
				new NameValuePair("mac", mac) };
		new UploadThread(this, uploadUrl, pairs, file).start();
	}

	/**
	 * Builds tabNames and tabItems from two '/'-separated personnel strings; both must be
	 * non-null. For type "12" tabNames uses personnel1, otherwise personnel2, falling back to
	 * personnel1 when personnel2 is empty, except for type "16". Names are split on '/' and
	 * de-duplicated in order, so "A/B/A" gives A and B. tabNames is cleared first, but tabItems is
	 * only appended to. A TaskRunner then loads the tab data and binds it into infoPersonnel.
	 */
	private void loadTabs(String personnel1, String personnel2) {

		boolean personnel1Hide = false;
		boolean personnel2Hide = false;

		tipLabel.setText(getString(R.string.isloadinglable));
		tipLabel.setVisibility(View.VISIBLE);

		TextView infoPersonnel = (TextView) detailView
				.findViewById(R.id.loadingtip);

		if (infoPersonnel != null) {
			infoPersonnel.setVisibility(View.VISIBLE);
			infoPersonnel.setText(getString(R.string.isloadinglable));
		}

		// Only tabNames is reset here; repeated calls keep adding to tabItems.
		tabNames.clear();
		String assetType = currentAsset.getAssetType();

		String resultPersonnel = "";
		if (assetType.equals("12")) {
			resultPersonnel = personnel1;
		} else {
			if (!"".equals(personnel2)) {
				resultPersonnel = personnel2;
			} else {
				if (!assetType.equals("16"))
				{
					if (!"".equals(personnel2)) {
						resultPersonnel = personnel2 + "/" + personnel1;
					} else {
						resultPersonnel = personnel1;
					}
				}
			}
		}

		// values marked as unknown or unavailable are not shown
		if (!"".equals(resultPersonnel)
				&& !(resultPersonnel.contains("未知")
						|| resultPersonnel.contains("暂无")
						|| resultPersonnel.contains("不详"))) {

			if (-1 != resultPersonnel.indexOf("/")) {
				String[] personnel1List = resultPersonnel.split("/");
				LinkedHashSet hashSet = new LinkedHashSet();
				if (personnel1List != null && personnel1List.length > 0) {
					for (String p1 : personnel1List) {
						hashSet.add(p1);
					}
				}
				String[] p1List = (String[]) hashSet.toArray(new String[hashSet
						.size()]);
				if (p1List != null && p1List.length > 0) {
					for (String tab : p1List) {
						tabNames.add(tab);
					}
				}

			} else {
				tabNames.add(resultPersonnel);
			}
		}

		if (!"".equals(personnel1)) {

			if (personnel1.contains("未知") || personnel1.contains("暂无")
					|| personnel1.contains("不详")) {
				personnel1Hide = true;
			} else
				personnel1Hide = false;
		}
		if (!"".equals(personnel2)) {

			if (personnel2.contains("未知") || personnel2.contains("暂无")
					|| personnel2.contains("不详")) {
				personnel2Hide = true;
			} else
				personnel2Hide = false;
		}
		// Joins personnel1 and personnel2 into personnel2 unless they are hidden: only personnel2
		// hidden keeps personnel1 alone, both hidden clears it, and only personnel1 hidden keeps
		// personnel2 unchanged.
		if (!personnel1Hide || personnel2Hide) {
			if (personnel2Hide && !personnel1Hide) {
				personnel2 = personnel1;
			} else if (!personnel1Hide && !personnel2Hide) {
				// A '/' is inserted unless personnel1 already ends with one: "A/B" and "C" give
				// "A/B/C", while "A/" and "C" give "A/C". An empty personnel1 leaves personnel2 as
				// it was.
				if (!"".equals(personnel1)
						&& (personnel1.indexOf("/") == -1 || !personnel1.substring(
								personnel1.length() - 1).equals("/"))) {
					personnel2 = personnel1 + "/" + personnel2;
				} else {
					personnel2 = personnel1 + personnel2;
				}
			} else {
				personnel2 = "";
			}
		}

		// Each distinct name becomes a tab item with enabled false, which marks it as personnel
		// rather than an ad. "A/B/C" gives three items. A leading '/' yields one empty title,
		// which addTextTab skips.
		if (!"".equals(personnel2) && !personnel2.equals("/")
				&& personnel2.indexOf("/") != -1) {
			String[] personnelList = personnel2.split("/");
			LinkedHashSet hashSet = new LinkedHashSet();
			for (String p : personnelList) {
				hashSet.add(p);
			}
			for (String name : (String[]) hashSet.toArray(new String[hashSet
					.size()])) {
				PlaybackSource item = new PlaybackSource();
				item.setEnabled(false);
				item.setSourceTitle(name);
				tabItems.add(item);
			}
		} else if (!"".equals(personnel2) && !personnel2.equals("/")) {
			PlaybackSource item = new PlaybackSource();
			item.setEnabled(false);
			item.setSourceTitle(personnel2);
			tabItems.add(item);
		}

		// The worker, success and error callbacks all receive this activity; infoPersonnel may be
		// null if the detail layout has no loadingtip view.
		TaskRunner task = new TaskRunner(context);

		task.setWorker(new GatherTabCountTask(this));

		task.setSuccessListener(new GatherTabBinder(this, infoPersonnel));
		task.setErrorListener(new GatherErrorTextCallback(this, infoPersonnel));
		task.execute();
	}

	/**
	 * Does nothing for an empty list. Otherwise it sorts the list in place by ascending episode
	 * number and creates the download tasks on a TaskRunner; errors are passed to
	 * IgnoreErrorCallback.
	 */
	private void sortAndLoadEpisodes(ArrayList<VideoInfo> downloads) {
		if (downloads.size() == 0)
			return;

		Collections.sort(downloads, new AscendingComparator());

		TaskRunner task = new TaskRunner(context);
		task.setWorker(new CreateDownloadTasksTask(this, downloads));
		task.setSuccessListener(new ClearResultsCallback(this));
		task.setErrorListener(new IgnoreErrorCallback(this));
		task.execute();
	}

	/**
	 * Synchronized only around starting the task. The page load itself runs inside the TaskRunner,
	 * and offset, episodes and type are handed to the success callback.
	 */
	synchronized void showBatchEpisodes(List episodes, int offset,
			int type) {
		TaskRunner task = new TaskRunner(context);
		task.setWorker(new GatherPageLoadTask(this, type));
		task.setSuccessListener(new GatherEpisodeLaunchCallback(this, offset, episodes,
				type));
		task.setErrorListener(new GatherListErrorHandler(this));
		task.execute();
	}

	/**
	 * HashMap iteration order is not defined, so the copied list is put back into episode order by
	 * sortAndLoadEpisodes.
	 */
	void downloadSelected(Map<String, VideoInfo> selected) {
		ArrayList<VideoInfo> downloads = new ArrayList<VideoInfo>();
		if (selected.size() > 0) {
			for (Map.Entry<String, VideoInfo> entry : selected.entrySet()) {
				downloads.add(entry.getValue());
			}
		}
		sortAndLoadEpisodes(downloads);
	}

	/**
	 * Acts only for ads. The click report runs on its own thread so the UI is not held up, and
	 * PrepaidActivity opens with the ad's adurl, which loadAdList stores through setAudioUrl.
	 */
	void openAd(boolean isAd, PlaybackSource item) {
		if (isAd) {
			new Thread(new AdClickReportTask(this, item)).start();
			Intent intent = new Intent();
			intent.setClass(context, PrepaidActivity.class);
			startActivity(intent.putExtra("url", item.getAudioUrl()));
		}
	}

	/**
	 * Appends the current epoch milliseconds: "x" gives "x" followed by the millis, and null gives
	 * the millis alone.
	 */
	String appendTimestamp(String value) {
		return value == null ? String.valueOf(System.currentTimeMillis())
				: value + System.currentTimeMillis();
	}

	/**
	 * Fills the app fields from the map, with a missing key giving ""; these fields are later used
	 * by the download dialog and startApkDownload. The dialog is 90% of the screen width and as
	 * tall as its content. Version and size rows are hidden when empty, and the icon shows a
	 * default image until the async load replaces it.
	 */
	void showRelativeAppDialog(Map map) {
		appIconUrl = map.get("IconUrl") != null ? map.get("IconUrl").toString() : "";
		appName = map.get("ApkSoftname") != null ? map.get("ApkSoftname").toString() : "";
		appProductCode = map.get("ProductCode") != null ? map.get("ProductCode").toString() : "";
		appVersion = map.get("VersionName") != null ? map.get("VersionName").toString() : "";
		apkSize = map.get("ApkSizeStr") != null ? map.get("ApkSizeStr").toString() : "";
		downloadUrl = map.get("DownloadUrl") != null ? map.get("DownloadUrl").toString() : "";
		String introduction = map.get("Introduction") != null ? map.get("Introduction").toString() : "";
		Display display = getWindowManager().getDefaultDisplay();
		View view = View.inflate(context, R.layout.relativeapp_dialog, null);
		if (view != null) {
			Dialog dialog = new Dialog(context, R.style.relativeappstyle);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = (int) (display.getWidth() * 0.9);
			dialogWindow.setAttributes(lp);
			dialog.show();
			ImageView appIcon = (ImageView) view.findViewById(R.id.appicon);
			if (appIcon != null) {
				appIcon.setImageResource(R.drawable.default_appicon);
				// A non-null return means the bitmap was already cached and can be shown at once;
				// otherwise ImageViewLoadCallback sets it later.
				Bitmap bitmap = imageLoader.loadBitmapAsync(appIconUrl,
						new ImageViewLoadCallback(this, appIcon));
				if (bitmap != null) {
					appIcon.setImageBitmap(bitmap);
				}
			}
			TextView nameView = (TextView) view.findViewById(R.id.appname);
			if (nameView != null) {
				nameView.setText(appName);
			}
			TextView versionView = (TextView) view.findViewById(R.id.appversion);
			if (versionView != null) {
				if (!"".equals(appVersion)) {
					versionView.setVisibility(View.VISIBLE);
					versionView.setText("版本：" + appVersion);
				} else {
					versionView.setVisibility(View.GONE);
				}
			}
			TextView sizeView = (TextView) view.findViewById(R.id.appsoftsize);
			if (sizeView != null) {
				if (!"".equals(apkSize)) {
					sizeView.setVisibility(View.VISIBLE);
					sizeView.setText("大小：" + apkSize);
				} else {
					sizeView.setVisibility(View.GONE);
				}
			}
			TextView introductionView = (TextView) view.findViewById(R.id.warningtip);
			if (introductionView != null) {
				introductionView.setText("介绍：" + introduction);
			}
			Button downloadButton = (Button) view.findViewById(R.id.downloadappbutton);
			if (downloadButton != null) {
				downloadButton.setOnClickListener(new DismissDialogListener(this, dialog));
			}
		}
	}

	/**
	 * Resets every tab button to unselected, then marks the one whose key equals activeTab; when
	 * nothing matches, all stay unselected.
	 */
	final void highlightTab(String activeTab) {
		if (tabButtons.size() != 0) {
			for (Map.Entry<String, Button> entry : tabButtons.entrySet()) {
				String tab = entry.getKey().toString();
				Button button = entry.getValue();
				button.setBackgroundResource(R.drawable.assetcode_no_select);
				if (tab.equals(activeTab)) {
					button.setBackgroundResource(R.drawable.assetcode_selected);
				}
			}
		}
	}

	/**
	 * Message.obtain binds the message to downloadHandler, so sendToTarget runs what 4 with this
	 * text on that handler's thread; background threads can call it.
	 */
	final void showMessage(String text) {
		Message msg = Message.obtain(downloadHandler);
		msg.what = 4;
		msg.obj = text;
		msg.sendToTarget();
	}

	/**
	 * Same route as showMessage, but with what 7 and a file path.
	 */
	final void postDownloadMessage(String filepath) {
		Message msg = Message.obtain(downloadHandler);
		msg.what = 7;
		msg.obj = filepath;
		msg.sendToTarget();
	}

	/**
	 * ACTION_VIEW with the APK MIME type hands the file to the package installer; the install
	 * count is reported on a separate thread.
	 */
	final void installApk(String filepath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filepath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		new Thread(new ApkCountThread(this)).start();
	}

	/**
	 * Builds the two pager pages and wires the asset-page buttons. Everything here runs only if
	 * the pager and both layouts exist, otherwise pageViews stays empty. The share and
	 * batch-download buttons depend on the package name, the asset type and a string resource.
	 * batchDownloadView is inflated here for dialog 1 and loadBatchData.
	 */
	private void initViews() {
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		LayoutInflater mInflater = getLayoutInflater();

		assetView = mInflater.inflate(R.layout.gather_assetactivity, null);
		detailView = mInflater.inflate(R.layout.asset_detailinfo_activity, null);

		if (viewPager != null && assetView != null && detailView != null) {
			pageViews.add(assetView);
			pageViews.add(detailView);
			viewPager.setCurrentItem(0);
			viewPager.setAdapter(new GatherPagerAdapter());
			viewPager.setOnPageChangeListener(new PageChangeListener());

			String weixinAppId = "";
			// The WeChat app id is chosen by package name and registered before any share can use
			// weixinApi.
			if (getPackageName().equals("com.allavel.vodapp")) {
				weixinAppId = "WEIXIN_APP_ID_PLACEHOLDER_1";
			} else
				weixinAppId = "WEIXIN_APP_ID_PLACEHOLDER_2";

			Button sendToWX = (Button) assetView
					.findViewById(R.id.btnweixin);
			weixinApi = WXAPIFactory.createWXAPI(context, weixinAppId);
			weixinApi.registerApp(weixinAppId);

			if (sendToWX != null) {
				if (getPackageName().equals("com.allavel.vodapp")
						|| getPackageName().equals("com.allavel.hdtogoapp")) {
					sendToWX.setVisibility(View.VISIBLE);
				} else {
					sendToWX.setVisibility(View.GONE);
				}
				sendToWX.setOnClickListener(new ShowDialogClickListener(this));
			}

			Button shareButton = (Button) assetView.findViewById(R.id.btnrecom);
			if (shareButton != null) {
				shareButton.setOnClickListener(new ShareClickListener(this));

			}
			// createShortcut sets isShortcut to true in its launch intent; a launch from the
			// shortcut then hides the close button.
			final boolean isjuji2 = getIntent().getBooleanExtra("isShortcut",
					false);

			batchDownloadView = View.inflate(context,
					R.layout.batch_download_dialog, null);
			batchGrid = (GridView) batchDownloadView
					.findViewById(R.id.assetidx_gridview);

			Button batchBtn = (Button) assetView
					.findViewById(R.id.btnbatchdownload);
			// The assetType field is taken from the intent here. onResume's history check and
			// onSaveInstanceState use this field rather than the loaded asset's type.
			assetType = getIntent().getStringExtra("assetType");
			boolean isBatchType = "11".equals(assetType)
					|| "13".equals(assetType) || "16".equals(assetType);
			// Batch download needs both an asset type of "11", "13" or "16" and the
			// isNeedBatchdownload resource set to "true".
			final boolean isBatchDownload = isBatchType
					&& "true".equals(getString(R.string.isNeedBatchdownload));

			if (batchBtn != null && isBatchDownload) {
				batchBtn.setVisibility(View.VISIBLE);
				batchBtn.setOnClickListener(new DownloadClickListener(this));
			}
			Button closeBtn = (Button) assetView
					.findViewById(R.id.logout_back_button);
			if (closeBtn != null) {
					if (isjuji2) {
						closeBtn.setVisibility(View.GONE);
					} else {
						closeBtn.setVisibility(View.VISIBLE);
					}
				closeBtn.setOnClickListener(new FinishClickListener(this));
			}
			assetView.findViewById(R.id.btndlna).setVisibility(View.GONE);
			Button shortcutBtn = (Button) assetView
					.findViewById(R.id.btnshortcut);
			if (shortcutBtn != null) {
				shortcutBtn.setVisibility(View.VISIBLE);
				shortcutBtn.setOnClickListener(new RefreshClickListener(this));
			}

		}
	}

	/**
	 * Loads the asset in a TaskRunner with a progress message. Synchronized so two calls cannot
	 * interleave while the task is set up.
	 */
	final synchronized void startVideoInfoTask() {
		TaskRunner task = new TaskRunner(context);
		task.setMessage(getString(R.string.get_videoinfo_ing));
		task.setWorker(new LoadAssetTask(this));
		task.setSuccessListener(new AssetLoadedHandler(this));
		task.setErrorListener(new GatherLoadErrorHandler(this));
		task.execute();
	}

	/**
	 * Shows jumpingDialog before the query task starts. The field is overwritten on each call.
	 */
	final synchronized void startJumpTask() {
		TaskRunner task = new TaskRunner(context);
		jumpingDialog = new LoadingDialog(getString(R.string.jumping), activity);
		jumpingDialog.show();
		task.setWorker(new GatherAssetQueryTask(this));
		task.setSuccessListener(new GatherPageCountCallback(this));
		task.setErrorListener(new GatherNetworkErrorHandler(this));
		task.execute();
	}

	/**
	 * Shows the loading text on the detail page, then fetches related apps on a thread. detailView
	 * must already exist.
	 */
	private void showDataTip() {
		TextView dataTip = (TextView) detailView.findViewById(R.id.datatip);
		dataTip.setVisibility(View.VISIBLE);
		dataTip.setText(getString(R.string.isloadinglable));
		new GatherRelatedAppsThread(this).start();
	}

	/**
	 * Fetches the ads for the current asset with a synchronous HttpClient3.get, so it belongs on a
	 * worker thread. It returns null for an empty response or bad JSON, and an empty list for an
	 * empty array. Missing keys default to null, adtype to 0 and addownload to -1. Every item is
	 * enabled, which the tab code reads as isAd. The local adList hides the field of the same
	 * name.
	 */
	final ArrayList loadAdList() {
		ArrayList adList = new ArrayList();
		long assetId = currentAsset.getAssetId();
		// Both placeholders are filled in turn: the asset type first, then the numeric asset id.
		String gettabadUrl = StringUtils2.replace(
				"http://api.example/webservice/ad.jsp?type={assettype}&id={assetid}",
				"{assettype}", currentAsset.getAssetType());
		gettabadUrl = StringUtils2.replace(gettabadUrl, "{assetid}", ""
				+ assetId);
		AppLog.logVerbose("GatherViewPagerActivity", "gettabadUrl====" + gettabadUrl);
		String jsonStr = HttpClient3.get(getApplication(),
				gettabadUrl);
		if (jsonStr == null || jsonStr.length() == 0)
			return null;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			if (jsonArray != null && jsonArray.length() > 0) {
				int count = jsonArray.length();
				PlaybackSource tabsource = null;
				JSONObject adJson = null;
				for (int i = 0; i < count; i++) {
					adJson = (JSONObject) jsonArray.get(i);
					tabsource = new PlaybackSource();
					tabsource.setEnabled(true);

					tabsource
							.setSourceId(adJson.has("adid") ? adJson
									.getString("adid") : null);
					tabsource
							.setAudioUrl(adJson.has("adurl") ? adJson
									.getString("adurl") : null);
					tabsource
							.setSubtitleUrl(adJson.has("adpic") ? adJson
									.getString("adpic") : null);
					tabsource.setSourceTitle(adJson.has("adname") ? adJson
							.getString("adname") : null);
					tabsource
							.setVideoUrl(adJson.has("admoney") ? adJson
									.getString("admoney") : null);
					tabsource
							.setRetryCount(adJson.has("adtype") ? adJson
									.getInt("adtype") : 0);
					tabsource
							.setPriority(adJson.has("addownload") ? adJson
									.getInt("addownload") : -1);
					adList.add(tabsource);
				}
			}
		} catch (JSONException e) {
			adList = null;
		}
		return adList;
	}

	/**
	 * Binds the list header and the detail page from currentAsset; headerView must already be
	 * inflated. The update tip shows only when updateinfo is non-empty and getFinished is not 1.
	 * The history line reads the JSON saved under the asset id and is skipped for type "10". The
	 * detail part also starts the related-app and personnel-tab loads.
	 */
	final void bindAssetView() {
		TextView likeButton = (TextView) headerView.findViewById(R.id.btnlike);
		TextView dislikeButton = (TextView) headerView.findViewById(R.id.btnnolike);
		likeButton.setOnClickListener(likeListener);
		dislikeButton.setOnClickListener(likeListener);
		ImageView checkinBtn = (ImageView) headerView.findViewById(R.id.btncheckin);

		checkinBtn.setOnClickListener(checkinListener);

		String assetType = currentAsset.getAssetType();

		String updateinfo = currentAsset.getUpdateinfo();

		TextView updateTips = (TextView) headerView.findViewById(R.id.updateTips);
		if(!"".equals(updateinfo)&&currentAsset.getFinished()!=1){
			updateTips.setText(updateinfo);
			updateTips.setVisibility(View.VISIBLE);
		}else{
			updateTips.setVisibility(View.GONE);
		}
		((TextView) headerView.findViewById(R.id.assetName))
				.setText(currentAsset.getDisplayTitle(getApplication()));
		assetImageView = (ImageView) headerView.findViewById(R.id.assetImage);
		if (assetImageView != null) {
			assetImageView.setTag(currentAsset.getOplusPhoto());
			assetBitmap = imageLoader.loadBitmapAsync(currentAsset
					.getOplusPhoto(), new AssetImageLoadCallback(this));
			if (assetBitmap != null) {
				assetImageView.setImageBitmap(assetBitmap);
			}
		}

		ImageButton searchBtn = (ImageButton) headerView.findViewById(R.id.search_dir_act_btn);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(new SearchDirClickListener(this));

		String history = PreferenceUtil.getStringPref(context,
				HistoryService.preferencesName,
				String.valueOf(currentAsset.getAssetId()));
		HistoryItem historyItem = HistoryItem.fromJson(history);
		String beginTemplate = getString(R.string.lastplayhistory);
		String placeholder = "{idx}";
		String suffixPlaceholder = "{suffix}";

		if (!"10".equals(assetType)) {
			if (historyItem != null) {
				String resultHistory;

				// Type "12" fills {idx} with the saved show time; other types put the saved index
				// after the character 第, so index 5 gives 第5. Each branch puts its own character
				// into {suffix}.
				if ("12".equals(assetType)) {
					String beginStringWithSuffix = StringUtils2.replace(beginTemplate,
							suffixPlaceholder, "期");
					historyIndex = historyItem.getShowtime();
					resultHistory = StringUtils2.replace(beginStringWithSuffix, placeholder,
							historyIndex);

				} else {
					String beginStringWithSuffix = StringUtils2.replace(beginTemplate,
							suffixPlaceholder, "集");
					historyIndex = String.valueOf(historyItem.getIndex());
					resultHistory = StringUtils2.replace(beginStringWithSuffix, placeholder,
							"第" + historyIndex);
				}
				TextView history2 = (TextView) headerView
						.findViewById(R.id.histroy);
				history2.setVisibility(View.VISIBLE);
				history2.setText(Html.fromHtml("<u>" + resultHistory + "</u>"));
			}
		}

		Button viewOrderBtn = (Button) headerView
				.findViewById(R.id.sorttxt);
		viewOrderBtn.setVisibility(View.VISIBLE);

		viewOrderBtn.setBackgroundResource(R.drawable.stamp);

		viewOrderBtn.setOnClickListener(sortListener);

		if (detailView != null) {
			showDataTip();

			// The getters are crossed on purpose here: personnel1 gets getPersonnel2 and
			// personnel2 gets getPersonnel1, and loadTabs reads its arguments in that order.
			String personnel1 = currentAsset.getPersonnel2();
			String personnel2 = currentAsset.getPersonnel1();
			loadTabs(personnel1, personnel2);

			TextView info_categories = (TextView) detailView
					.findViewById(R.id.asset_categories);
			TextView info_madeyear = (TextView) detailView
					.findViewById(R.id.asset_madeyear);

			TextView info_description = (TextView) detailView
					.findViewById(R.id.asset_description);

			if (info_categories != null) {
				String c = (currentAsset.getCategory() != null) ? currentAsset
						.getCategory() : "";
				// Commas become spaces, so "a,b" shows as "a b".
				c = c.replaceAll(",", " ");
				info_categories.setText(getString(R.string.assetCategoryLabel)
						+ c);
			}
			if (info_madeyear != null) {
				String year = "";
				// A year of zero or less shows only the label, and type "12" hides the year row.
				if (currentAsset.getYear() > 0) {
					year = currentAsset.getYear() + "";
				}

				info_madeyear.setText(getString(R.string.assetYearLabel) + year);
				if (currentAsset.getAssetType().equals("12")) {
					info_madeyear.setVisibility(View.GONE);
				} else {
					info_madeyear.setVisibility(View.VISIBLE);
				}
			}
			if (info_description != null) {
				String desc = (currentAsset.getIntroduction() != null) ? currentAsset
						.getIntroduction().trim()
						: "";
				info_description.setText(getString(R.string.assetIntroductionLabel)
						+ desc);
			}

			TextView hometitle = (TextView) detailView
					.findViewById(R.id.title_msg);
			if (hometitle != null) {
				hometitle.setText(currentAsset.getAssetName());
			}

			Button btnback = (Button) detailView.findViewById(R.id.logout_back_button);
			if (btnback != null) {
				btnback.setOnClickListener(new FinishClickListener(this));
			}

			Button btngohome = (Button) detailView.findViewById(R.id.btngohome);
			if (btngohome != null) {
				btngohome.setOnClickListener(new GoHomeClickListener(this));
			}
		}

	}

	/**
	 * Shows the footer spinner and parses the next page on a thread. loadingMore stays true until
	 * something resets it, which stops EpisodeAdapter from starting a parallel fetch.
	 */
	final synchronized void loadMoreEpisodes() {
		footerView.findViewById(R.id.listLoading).setVisibility(
				View.VISIBLE);
		loadingMore = true;

		new ParseUrlThread(this).start();
	}

	/**
	 * Empties the current map, then, when the service is bound, replaces the reference with the
	 * service's task map. Without the service the map stays empty, so no episode shows as
	 * downloaded.
	 */
	final void refreshDownloaded() {
		if (downloadedMap != null)
			downloadedMap.clear();
		if (downloadService != null) {
			downloadedMap = downloadService.getTaskInfoMap();
			if (downloadedMap != null) {
				if (downloadedMap.size() == 0) {

				}
			}
		}
	}

	/**
	 * Rebuilds playOptions from the asset's resources code and the configured site rules. It
	 * returns early, with playOptions empty, if there is no asset, no code, no comma, no rules or
	 * no matching rule. Each matching rule adds one option per file type it lists, and rules with
	 * the special prefix get their flv option appended after all the others.
	 */
	final void buildPlayOptions() {
		if (playOptions != null && playOptions.size() > 0)
			playOptions.clear();

		if (currentAsset == null) {
			return;
		}

		String resourcesCode = currentAsset.getResourcesCode();
		if (resourcesCode == null || resourcesCode.length() == 0) {
			return;
		}

		String[] codes = null;

		// The part after the last comma is dropped: "a,b,c," gives [a,b,c], "a,b" gives [a], and a
		// code with no comma leaves codes null.
		if (resourcesCode != null && resourcesCode.length() > 0
				&& resourcesCode.contains(",")) {
			resourcesCode = resourcesCode.substring(0, resourcesCode
					.lastIndexOf(","));
			if (resourcesCode.contains(",")) {
				codes = resourcesCode.split(",");
			} else {
				codes = new String[] { resourcesCode };
			}
		}

		ArrayList<SiteRule> sitesRules = SystemConfig.getInstance(getApplication())
				.getSiteRules().getSites();

		if (sitesRules == null || sitesRules.size() == 0) {
			return;
		}

		if (codes == null || codes.length == 0) {
			return;
		}

		filteredAssets = new ArrayList<SiteRule>();
		// With several codes, matches follow the order of the codes, and a repeated code adds its
		// rule twice; with one code they follow rule order.
		if (codes.length == 1) {
			for (SiteRule sr : sitesRules) {
				if (sr.getCode().equals(codes[0])) {
					filteredAssets.add(sr);
				}
			}
		} else {
			for (String code : codes) {
				for (SiteRule sr : sitesRules) {
					if (sr.getCode().equals(code)) {
						filteredAssets.add(sr);
					}
				}
			}
		}

		if (filteredAssets.size() == 0) {
			return;
		}
		final ArrayList<SiteRule> cntvAssets = new ArrayList<SiteRule>();
		for (SiteRule item : filteredAssets) {
			String code = item.getCode();
			String filetypeStr = item.getFileType();
			if (filetypeStr.contains("mp4")) {
				Map<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("code", item.getCode());
				dataMap.put("filetype", "2");
				dataMap.put("displayname", item.getName() + " mp4");
				playOptions.add(dataMap);
			}

			// Rules with this prefix skip their flv entry here; it is added at the end instead.
			if (filetypeStr.contains("flv")
					&& !code.startsWith("tudou")) {
				Map<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("code", item.getCode());
				dataMap.put("filetype", "1");
				dataMap.put("displayname", item.getName() + " flv");
				playOptions.add(dataMap);
			}
			if (filetypeStr.contains("m3u8")) {
				Map<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("code", item.getCode());
				dataMap.put("filetype", "3");
				dataMap.put("displayname", item.getName() + " m3u8");
				playOptions.add(dataMap);
			}

			if (item.getCode().startsWith("tudou")) {
				cntvAssets.add(item);
			}
		}

		if (cntvAssets.size() == 0)
			return;

		// tudou sources are listed last, as flv
		for (SiteRule item : cntvAssets) {
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("code", item.getCode());
			dataMap.put("filetype", "1");
			dataMap.put("displayname", item.getName() + " flv");
			playOptions.add(playOptions.size(), dataMap);
		}
	}

	/**
	 * Fills recommendItems once with two icon and label entries; later calls see a non-empty list
	 * and add nothing. Dialog codeFour uses these entries.
	 */
	final void buildShareItems() {
		if (recommendItems != null && recommendItems.size() == 0) {
			IconEntry iconEntry = new IconEntry();
			iconEntry.setIcon(getResources().getDrawable(R.drawable.weixinpyq));
			iconEntry.setLabel(getString(R.string.recomend2pengyouquan));
			recommendItems.add(iconEntry);

			iconEntry = new IconEntry();
			iconEntry.setIcon(getResources().getDrawable(R.drawable.weixinpy));
			iconEntry.setLabel(getString(R.string.recomend2pengyou));
			recommendItems.add(iconEntry);

		}
	}

	/**
	 * Asks the launcher to add a home-screen shortcut, with duplicates refused. The shortcut
	 * reopens this activity with assetKey, assetType and isShortcut set, and
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance. The icon depends on the package name.
	 * With no asset loaded, it only shows an error toast.
	 */
	final void createShortcut() {
		if (currentAsset == null) {
			Toast.makeText(context, "创建快捷键失败!", Toast.LENGTH_LONG).show();
			return;
		}


		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				currentAsset.getAssetName());

		// 快捷图片
		Parcelable iconResource = 
				null;
		int icon_resid = 0;
		String pkgName = getPackageName();
		if ("com.allavel.hdtogoapp".equals(pkgName)) {
			icon_resid = R.drawable.hdtogo4juji;
		} else if ("com.allavel.ustvapp".equals(pkgName)) {
			icon_resid = R.drawable.ksustvjuji;
		} else {
			icon_resid = R.drawable.ksvod4juji;
		}

		iconResource = Intent.ShortcutIconResource.fromContext(this,
				icon_resid);

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);

		// getLocalClassName is relative to the package; unless it already starts with the full
		// prefix, the package name is put in front to form the component class.
		String currentActivityName = getLocalClassName();
		String className;
		if (currentActivityName.startsWith("com.allavel.vodapp.")) {
			className = currentActivityName;
		} else {
			className = getPackageName() + "." + getLocalClassName();
		}
		ComponentName comp = new ComponentName(getPackageName(), className);

		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.setComponent(comp);
		myIntent.putExtra("assetKey", assetKey);
		myIntent.putExtra("assetType", assetType);
		myIntent.putExtra("isShortcut", true);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 设置关联
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
		sendBroadcast(shortcutintent);
		// Build.VERSION.SDK is the API level as a string; the confirmation toast is shown only on
		// level 8.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion == 8) {
			Toast.makeText(context,
					"往桌面添加快捷方式" + currentAsset.getAssetName(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * showDialog(3) runs first, so the progress dialog and fileSize are set up before the download
	 * thread starts. The thread id is kept in downloadThreadId.
	 */
	final synchronized void startApkDownload() {
		showDialog(3);
		Thread thread = new ApkDownloadThread(this);
		thread.start();
		downloadThreadId = thread.getId();
	}

	/**
	 * Adds the partner, package name and stored s value to the URL, then SAX-parses the response
	 * into a new result. A null stream, a network error or a parse error prints the trace and
	 * returns null. The stream is closed in finally on every path.
	 */
	public AssetSearchResult requestXml(String url) {
		AssetSearchResult result = new AssetSearchResult();
		AssetListSaxHandler handler = new AssetListSaxHandler(this, result);
		String fullUrl = url + "&partner=" + getString(R.string.partner)
				+ "&packagename=" + getPackageName() + "&s="
				+ PreferenceUtil.getStringPref(getApplication(),
						EntrancePref.KEY, new String(EntrancePref.DEFAULT_VALUE));
		InputStream stream = null;
		try {
			stream = HttpClient3.openStream(getApplication(), fullUrl);
			if (stream == null) {
				throw new IOException("inputStream is null:" + fullUrl);
			}
			SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Assigns loadingTip and loadingLayout, which loadSiteEpisodes also uses, shows the loading
	 * state, then checks results on a thread.
	 */
	public void loadBatchData() {
		loadingTip = (TextView) batchDownloadView.findViewById(R.id.loading_tip);
		loadingLayout = (LinearLayout) batchDownloadView
				.findViewById(R.id.loadinglayout);
		loadingLayout.setVisibility(View.VISIBLE);
		batchDownloadView.findViewById(R.id.loadingprogressbar).setVisibility(
				View.VISIBLE);
		loadingTip.setText("加载数据中...");
		new CheckResultsThread(this).start();
	}

	/**
	 * Streams sourceUrl into destPath in 1 KB chunks and reports progress through uiHandler. A
	 * 3000-byte file gives progress 1024, 2048 and 3000, then what 2 with the path. A
	 * Content-Length of zero or less, such as -1 when it is unknown, throws before any byte is
	 * read. When the thread's flag becomes false, the loop breaks and returns without what 2,
	 * leaving a partial file.
	 */
	public void downloadFile(String sourceUrl, final String destPath, long threadid)
			throws Exception {

		URL url = new URL(sourceUrl);

		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream is;
		is = conn.getInputStream();
		fileSize = conn.getContentLength();// 根据响应获取文件大小
		if (fileSize <= 0)
			throw new RuntimeException("无法获知文件大小 ");
		if (is == null)
			throw new RuntimeException("stream is null");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(destPath);
		} catch (IOException e) {
			is.close();
			throw e;
		}
		try {

			int buflen = 1024;
			byte[] buf = new byte[buflen];
			sendUiMessage(0, Integer.valueOf(0));
			int totalRead = 0;

			while (true) {
				int i = is.read(buf);
				if (i == -1) {
					fos.close();
					sendUiMessage(2, destPath);
					try {
						is.close();
					} catch (Exception ex) {
						AppLog.logError("tag", "error: " + ex.getMessage(), ex);
					}
					return;
				}
				// stop when the download has been cancelled
				if (!downloadFlags.get(threadid).booleanValue()) {
					break;
				}
				fos.write(buf, 0, i);
				totalRead += i;
				sendUiMessage(1, Integer.valueOf(totalRead));
			}
		} finally {
			try {
				fos.close();
			} catch (IOException ex) {
				AppLog.logError("tag", "error: " + ex.getMessage(), ex);
			}
			try {
				is.close();
			} catch (IOException ex) {
				AppLog.logError("tag", "error: " + ex.getMessage(), ex);
			}
		}

	}

	/**
	 * Sends a like or dislike vote. The device id falls back to current millis when it is null,
	 * blank or unavailable, and the MAC to "" on any error. If the preferences file exists on
	 * disk, all its keys are uploaded with it as a comma list, so keys 12 and 34 give "12,34". A
	 * non-silent vote for an asset already recorded only posts what 6 to voteHandler. Otherwise it
	 * builds the vote URL and submits it on a thread.
	 */
	public void submitVote(String voteType, boolean silent) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = null;
		try {
			deviceid = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {

		}

		if (deviceid == null || deviceid.trim().length() == 0)
			deviceid = String.valueOf(System.currentTimeMillis());

		String mac = "";

		WifiManager wifi = null;
		try {
			wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
		} catch (Exception ex) {

		}

		String cookieFile = getString(R.string.prefs_name);
		String cookieVoteFile = AppConfig.VOTE_PREFS_NAME;

		// Checks for the backing XML file, so the upload happens only after that preferences file
		// has been written.
		File f = new File("/data/data/" + getPackageName().toString()
				+ "/shared_prefs", cookieFile + ".xml");
		if (f.exists()) {
			SharedPreferences settings = getSharedPreferences(cookieFile, 0);

			String assetIds = "";
			String[] list = settings.getAll().keySet()
					.toArray(new String[settings.getAll().size()]);

			for (int i = 0; i < list.length; i++) {
				assetIds += list[i] + ",";
			}
			if (assetIds.length() > 0) {
				assetIds = assetIds.substring(0, assetIds.length() - 1);
			}

			String usercode = UserService.getInstance().getUsername();
			uploadVote(f, assetIds, usercode, deviceid, mac);
		}

		SharedPreferences settings = getSharedPreferences(cookieVoteFile, 0);

		String assetid = currentAsset.getAssetId() + "";
		String cookValue = settings.getString(assetid, "");

		AppLog.logVerbose("message", "type:" + voteType + "assetid=" + assetid
				+ "cookValue=" + cookValue);

		if (!silent && !"".equals(cookValue)) {
			Message msg = Message.obtain(voteHandler);
			msg.what = 6;
			msg.sendToTarget();
		} else {
			String sentvoteUrl = AppConfig.VOTE_URL + "&assetid=" + assetid + "&assettype="
					+ currentAsset.getAssetType() + "&type=" + voteType
					+ "&usercode=" + Uri.encode(UserService.getInstance().getUsername())
					+ "&deviceid=" + deviceid + "&mac=" + mac;
			AppLog.logVerbose("sentvoteUrl=", sentvoteUrl);
			String usercode = UserService.getInstance().getUsername();
			// Only non-silent votes record "deviceid,mac,username,type" under the asset id, so a
			// second non-silent vote for the same asset is refused. Silent votes are always sent
			// and never recorded.
			if (!silent) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString(currentAsset.getAssetId() + "", deviceid + ","
						+ mac + "," + UserService.getInstance().getUsername()
						+ "," + voteType);
				editor.commit();
			}
			new VoteSubmitThread(voteHandler, sentvoteUrl, voteType,
					usercode, deviceid, mac, silent).start();
		}
	}

	/**
	 * Opens the share-text dialog. shareType must be set before this call, because equals is
	 * called on it; an unknown value leaves shareTypes empty. The status text is the asset name,
	 * cut to 20 characters, in title brackets, followed by the asset URL. The counter shows (274
	 * minus its GBK bytes) / 2, so a 60-byte status shows 107.
	 */
	public void showRecommendDialog() {
		shareTypes = new ArrayList();
		Display display = getWindowManager().getDefaultDisplay();
		View view = View.inflate(context, R.layout.recommend_dialog1, null);
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		Button cancelButton = (Button) view.findViewById(R.id.recommendpop_Cancel_button);
		Button okButton = (Button) view.findViewById(R.id.recommendpop_Ok_button);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
		}
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = 450;
		lp.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.show();
		if (shareType.equals("sina")) {
			shareTypes.add(Integer.valueOf(1));
		} else if (shareType.equals("qq")) {
			shareTypes.add(Integer.valueOf(2));
		} else if (shareType.equals("renren")) {
			shareTypes.add(Integer.valueOf(4));
		} else if (shareType.equals("kaixin")) {
			shareTypes.add(Integer.valueOf(3));
		} else if (shareType.equals("tenxun")) {
			shareTypes.add(Integer.valueOf(5));
		}
		EditText content = (EditText) view.findViewById(R.id.sendrecommendcontent);
		TextView inputSize = (TextView) view.findViewById(R.id.inputSize);
		String assetName = currentAsset.getAssetName();
		String status = "《" + (assetName.length() > 20 ? assetName.substring(0, 20) : assetName) + "》"
				+ UrlFactory.buildUrl(currentAsset.getAssetType(), currentAsset.getKey(), context);
		try {
			// If GBK were unsupported, remainingChars would keep its value from an earlier call.
			remainingChars = maxRecommendLen - status.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
		}
		inputSize.setText(String.valueOf(remainingChars / 2));
		content.addTextChangedListener(new ByteLengthTextWatcher(this, inputSize, content));
		if (okButton != null) {
			okButton.setOnClickListener(new RecommendClickListener(this, content, status, dialog));
		}
	}

	/**
	 * Starts the service before binding so it is not tied to this binding alone. serviceConnection
	 * must be assigned before this call. serviceBound becomes true only when bindService returns
	 * true, and any exception leaves it false.
	 */
	void bindDownloadService() {
		try {
			getApplicationContext().startService(
					new Intent(this, DownloadService.class));
			if (getApplicationContext().bindService(
					new Intent(GatherViewPagerActivity.this,
							DownloadService.class), serviceConnection,
					Context.BIND_AUTO_CREATE)) {
				AppLog.logVerbose("GatherViewPagerActivity", "succeeding in binding service");
				serviceBound = true;
			} else {
				AppLog.logVerbose("GatherViewPagerActivity", "failed in binding service");
			}
		} catch (Exception e) {
			serviceBound = false;
		}
	}

	/**
	 * Unbinds through the application context, the same context used for binding, and only when
	 * the bind succeeded.
	 */
	void unbindDownloadService() {
		if (serviceBound) {
			getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	/**
	 * Each configuration change delivered here sends a silent vote of type "0", which skips the
	 * duplicate check and the local record. Errors are swallowed so the configuration change
	 * itself is not affected.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			submitVote("0", true);
		} catch (Exception e) {
		}
	}

	void setFavoriteStatus(String favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}

	/** Pages of pageSize that hold totalCount entries. */
	int totalPages() {
		// Rounds up: 45 entries give (45+19)/20 = 3 pages, 40 give 2, and 0 give 0.
		return (totalCount + pageSize - 1) / pageSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gather_viewpager);


		// imageLoader must be set before any binding code or adapter asks it for images.
		imageLoader = ImageLoader.getInstance();

		initViews();
		// In batch mode, the related-apps section on the detail page stays hidden.
		if (AppConfig.batchMode) {
			LinearLayout rl_relativeapp = (LinearLayout) detailView
					.findViewById(R.id.relativeapp_rl);
			if (rl_relativeapp != null) {
				rl_relativeapp.setVisibility(View.GONE);
			}
		}

		episodeListView = (ListView) assetView
				.findViewById(R.id.episode_listview);
		if (episodeListView != null) {

			headerView = View.inflate(context, R.layout.gather_asset_head, null);
			footerView = View.inflate(context, R.layout.listfooter, null);
			// The header and footer are added before setAdapter, which older ListView versions
			// require for addHeaderView and addFooterView.
			episodeListView.addHeaderView(headerView);
			episodeListView.addFooterView(footerView);
			episodeListView.setFooterDividersEnabled(false);
			// tipLabel lives in the header; loadTabs writes to it, so this must happen before the
			// asset loads.
			tipLabel = (TextView) headerView.findViewById(R.id.tiplable);

			redataButton = (Button) footerView.findViewById(R.id.btnredata);
			if (redataButton != null) {
				redataButton.setOnClickListener(new LoadMoreClickListener(this));
			}

			// The adapter starts with an empty list; rows come from the later page loads.
			EpisodeAdapter adapterEpisode = new EpisodeAdapter(this,
							R.layout.episodeassetrow, new ArrayList<PlayConfig>());
			episodeListView.setAdapter(adapterEpisode);


			episodeListView.setOnItemClickListener(new GatherItemClickListener(this));
		}

		startVideoInfoTask();

		// Slides a view in from one own height above its place to its resting position, over 200
		// ms.
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0.0f);
		slideAnimation.setDuration(200);

		new Thread(new GatherInitThread(this)).start();

		StatisticsHelper.sendPackageStats(this);
	}

	/**
	 * Builds the dialogs for showDialog: 1 is the batch download dialog at 80% of screen height
	 * and 90% of width, codeTwo and codeFour are share choosers, and codeThree is the APK download
	 * progress dialog. Other ids return null. The Activity caches each created dialog, so this
	 * code, including the fileSize parse, runs only on the first showDialog for an id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {

		case 1:
			batchDialog = new Dialog(context, R.style.fullHeightDialog);
			batchDialog.setContentView(batchDownloadView);
			Display display = getWindowManager().getDefaultDisplay();
			Window dialogWindow = batchDialog.getWindow();

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height = (int) (display.getHeight() * 0.8);
			lp.width = (int) (display.getWidth() * 0.9);
			dialogWindow.setAttributes(lp);
			dialog = batchDialog;
			break;
		case codeTwo:

			ChooseDestAdapter adapter2 = new ChooseDestAdapter(this,
					R.layout.choose_dest, menuItemsChoose);

			dialog = new AlertDialog.Builder(context).setTitle(
					getString(R.string.choose_recomend)).setAdapter(adapter2,
					new ShareOptionClickListener(this)).create();
			break;
		case codeThree:
			int indexOfPoint;
			// Takes the whole-number part of apkSize: "12.5MB" gives 12, and a value with no dot
			// gives 0. The text before the dot must be digits, or parseInt throws.
			if (apkSize != null && apkSize.length() > 0) {
				indexOfPoint = apkSize.indexOf(".");
				String rawFileSize = indexOfPoint != -1 ? apkSize.substring(0,
						indexOfPoint) : "0";
				fileSize = Integer.parseInt(rawFileSize);
			}
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_view, null);

			TextView dialogcontent = (TextView) view
					.findViewById(R.id.dialogcontent);
			dialogcontent.setText("准备下载...");
			// A cached icon is stored in downloadIcon at once; otherwise DrawableCallback receives
			// it later.
			Drawable drawable = imageLoader.loadDrawableAsync(appIconUrl,
					new DrawableCallback(this));
			if(drawable!=null){
				downloadIcon = drawable;
			}

			downloadDialog = new AlertDialog.Builder(context)
					.setView(view)
					.setNegativeButton("取消", new CancelDownloadListener(this))
					.setOnKeyListener(new BackKeyCancelListener(this))
					.create();
			this.dialogView = view;
			ProgressBar exeprogress = (ProgressBar) view
					.findViewById(R.id.download_pb);
			exeprogress.setVisibility(View.VISIBLE);
			dialog = downloadDialog;
			break;
		case codeFour:

			ChooseDestAdapter adapter4 = new ChooseDestAdapter(this,
					R.layout.choose_dest, recommendItems);

			dialog = new AlertDialog.Builder(context).setTitle(
					getString(R.string.choose_recomend)).setAdapter(adapter4,
					new WeChatShareListener(this)).create();
			break;

		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.assetmenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// The service is unbound before super.onDestroy, while the application context binding is
		// still in place.
		unbindDownloadService();
		super.onDestroy();
	}

	/**
	 * Back on the first page opens MyKSActivity once if goHome is "true", then finishes and
	 * consumes the key. Back on the detail page returns to the first page and reports false. Back
	 * on any other page falls through to the default handling, as do all other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (viewPager.getCurrentItem() == 0) {
				if (goHome != null && "true".equals(goHome)) {
					Intent intent2 = new Intent();
					intent2.setClass(context, MyKSActivity.class);
					startActivity(intent2);
					goHome = null;
				}
				finish();
				break;
			}
			if (viewPager.getCurrentItem() == 1) {

				viewPager.setCurrentItem(0);
				handled = false;
				break;
			}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// The menu refresh item runs the same listener as the on-screen refresh action.
			refreshListener.onClick(findViewById(R.id.menu_refresh));
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * After returning from playback or another screen, redraws the last-played line and the
	 * favourite button from the preferences. It does nothing until currentAsset is loaded. A
	 * non-empty favourite preference under the asset id means the asset is a favourite. The button
	 * tag is set to the same label string as its text.
	 */
	@Override
	protected void onResume() {

		if (currentAsset != null) {

			String history = PreferenceUtil.getStringPref(context,
					HistoryService.preferencesName,
					String.valueOf(currentAsset.getAssetId()));
			HistoryItem historyItem = HistoryItem.fromJson(history);

			String beginTemplate = getString(R.string.lastplayhistory);
			String placeholder = "{idx}";
			String suffixPlaceholder = "{suffix}";

			if (!"10".equals(assetType)) {
				if (historyItem != null) {
					String resultHistory;

					if ("12".equals(assetType)) {
						String beginStringWithSuffix = StringUtils2.replace(beginTemplate,
								suffixPlaceholder, "期");
						historyIndex = historyItem.getShowtime();
						resultHistory = StringUtils2.replace(beginStringWithSuffix, placeholder,
								historyIndex);

					} else {
						String beginStringWithSuffix = StringUtils2.replace(beginTemplate,
								suffixPlaceholder, "集");
						historyIndex = String.valueOf(historyItem.getIndex());
						resultHistory = StringUtils2.replace(beginStringWithSuffix, placeholder,
								"第" + historyIndex);
					}
					TextView history2 = (TextView) headerView
							.findViewById(R.id.histroy);
					history2.setVisibility(View.VISIBLE);
					history2.setText(Html.fromHtml("<u>" + resultHistory
							+ "</u>"));
				}
			}
			Button likeBtn = (Button) assetView.findViewById(R.id.btnfav);
			String iscoll = PreferenceUtil.getStringPref(getApplication(),
					FavoriteService.PREFS_NAME,
					String.valueOf(currentAsset.getAssetId()));
			if (likeBtn != null && iscoll != null && !"".equals(iscoll)) {
				likeBtn.setTag(getString(R.string.alFavorites));
				likeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_alfav, 0, 0);
				likeBtn.setText(getString(R.string.alFavorites));
				likeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_alfav, 0, 0);
			} else {
				likeBtn.setTag(getString(R.string.favorites));
				likeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_fav, 0, 0);
				likeBtn.setText(getString(R.string.favorites));
				likeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_fav, 0, 0);
			}
		}

		super.onResume();
	}

	/**
	 * Stores the values needed to reopen the same asset, under the same keys the launch intent
	 * uses, plus goHome under "gohome".
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("assetKey", assetKey);
		outState.putString("assetType", assetType);

		outState.putString("gohome", goHome);
	}

	/**
	 * Orders episodes from largest to smallest number, so 1, 3, 2 becomes 3, 2, 1. Numbers are
	 * cast to int before the comparison.
	 */
	class DescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			VideoInfo p1 = (VideoInfo) o1;
			VideoInfo p2 = (VideoInfo) o2;

			int c1 = (int) (p1).getEpisodeNumber();
			int c2 = (int) (p2).getEpisodeNumber();

			if (c1 < c2) {
				return 1;
			} else if (c1 > c2) {
				return -1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Orders episodes from smallest to largest number; sortAndLoadEpisodes uses it to queue
	 * downloads in episode order.
	 */
	class AscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			VideoInfo p1 = (VideoInfo) o1;
			VideoInfo p2 = (VideoInfo) o2;

			int c1 = (int) (p1).getEpisodeNumber();
			int c2 = (int) (p2).getEpisodeNumber();

			if (c1 < c2) {
				return -1;
			} else if (c1 > c2) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Row adapter for the share choosers: it reuses convertView when there is one, otherwise
	 * inflates choose_dest, then sets the entry's icon and label. A null entry leaves the row as
	 * it was.
	 */
	private class ChooseDestAdapter extends ArrayAdapter {

		private List<IconEntry> items;

		public ChooseDestAdapter(Context context, int textViewResourceId,
				List items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.choose_dest, null);
			}
			IconEntry o = items.get(position);
			if (o != null) {

				ImageView iconView = (ImageView) v
						.findViewById(R.id.imageview);
				if (iconView != null) {
					iconView.setImageDrawable(o.getIcon());
				}

				TextView labelView = (TextView) v.findViewById(R.id.edittext);
				if (labelView != null) {
					labelView.setText(o.getLabel());
				}

			}
			return v;

		}

	}

	/**
	 * Episode-number grid for batch download. The row state follows a fixed order: downloaded,
	 * then downloading, then selected, then available; the first two are disabled. The key is
	 * referer followed by format type, so referer "p1" with format 2 gives "p12".
	 */
	class AssetIdxAdapter extends ArrayAdapter {

		private List<VideoInfo> items;
		final GatherViewPagerActivity activity = GatherViewPagerActivity.this;

		AssetIdxAdapter(Context context, int textViewResourceId,
				List items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.assetidx_lable_item, null);
			}
			final VideoInfo o = items.get(position);
			if (o != null) {
				Button idxButton = (Button) v
						.findViewById(R.id.assetidx_lable);
				if (idxButton != null) {
					idxButton.setText("" + o.getEpisodeNumber());
					idxButtons.add(idxButton);
					final String referer = o.getReferer() + o.getFormatType();
					boolean isDownloaded = downloadedMap != null ? downloadedMap
							.containsKey(referer) : false;
					boolean isDownloading = downloadingMap
							.containsKey(referer);
					boolean isInDownloadList = toDownloadMap
							.containsKey(referer);
					if (isDownloaded) {
						idxButton.setBackgroundResource(R.drawable.downloaded);
						idxButton.setEnabled(false);
					} else if (isDownloading) {
						idxButton.setBackgroundResource(R.drawable.downloading);
						idxButton.setEnabled(false);
					} else if (isInDownloadList) {
						idxButton
								.setBackgroundResource(R.drawable.download_selected);
						idxButton.setEnabled(true);

					} else {
						idxButton.setBackgroundResource(R.drawable.download_init);
						idxButton.setEnabled(true);
					}
					idxButton.setOnClickListener(new BatchSelectClickListener(
							this, isDownloaded, referer, idxButton, o));
					idxButton.setOnTouchListener(new ButtonTouchLogger(this));

				}

			}
			return v;

		}

	}

	/**
	 * Episode rows built from PlayConfig. The image is loaded from the app id, with the tag set to
	 * the same key. Region "16" puts the offset in front of the title, so offset 3 and "X" give
	 * "3. X". Binding the last row pages in more data.
	 */
	class EpisodeAdapter extends ArrayAdapter<PlayConfig> {

		private ArrayList<PlayConfig> items;
		final GatherViewPagerActivity activity = GatherViewPagerActivity.this;

		public EpisodeAdapter(Context context, int textViewResourceId,
				ArrayList<PlayConfig> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.episodeassetrow, null);
			}
			final PlayConfig o = items.get(position);
			if (o != null) {
				ImageView imageView = (ImageView) v
						.findViewById(R.id.assetImage);
				if (imageView != null) {
					imageView.setImageResource(R.drawable.loading72_40);
					// The tag is set to the same key passed to the loader, so a recycled row can
					// be told apart when the image arrives.
					imageView.setTag(o.getAppId());
					Bitmap bitmap = imageLoader.loadBitmapAsync(
							o.getAppId(), new TagImageCallback(this));

					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}

				}

				TextView topText = (TextView) v
						.findViewById(R.id.toptext);
				if (topText != null) {
					String videoName = o.getVideoUrl();
					long episode = o.getOffset();
					if (o.getRegion().equals("16")) {
						videoName = episode + ". " + videoName;
					} else {
						// In regions other than "16", an empty title is replaced with the channel
						// followed by the trailer label.
						if("".equals(videoName)){
							videoName = o.getChannel()+" 预告片";
						}
					}

					topText.setText(videoName);
				}

				TextView description = (TextView) v
						.findViewById(R.id.description);

				if (description != null) {
					description.setVisibility(View.GONE);
					String desc = o.getName();
					String chl = o.getChannel();

					// A blank name shows the channel only for region "12" with a non-empty
					// channel; otherwise the description row stays hidden.
					if (desc.trim().length() == 0) {
						if (o.getRegion().equals("12")) {
							if (chl.length() != 0) {
								description.setVisibility(View.VISIBLE);
								description.setText(chl);
							} else
								description.setVisibility(View.GONE);

						} else {
							description.setVisibility(View.GONE);

						}
					} else {
						description.setVisibility(View.VISIBLE);
						description
								.setText(desc);
					}

				}


			}

			AppLog.logErrorMessage("GatherViewPagerActivity", "=====" + position + ","
					+ totalCount + " " + getCount());
			// Binding the last row triggers the next page only while rows are fewer than
			// totalCount and no load is running. With 20 rows and totalCount 45, binding row 19
			// fetches more; once all 45 are shown, the footer spinner is hidden.
			if (position == (getCount() - 1)) {
				// fetch more data
				AppLog.logVerbose("AssetListActivity",
						"Getting more data at position  " + position);
				if (getCount() < totalCount && !loadingMore) {
					loadMoreEpisodes();
				} else {
					footerView.findViewById(R.id.listLoading)
							.setVisibility(View.GONE);
				}
			}

			return v;

		}

	}

	/**
	 * No page-specific behaviour: every callback returns or does nothing.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			default:
				return;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

}
