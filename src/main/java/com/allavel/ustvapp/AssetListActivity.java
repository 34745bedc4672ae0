package com.allavel.ustvapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.AssetListSaxHandler;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.HttpClient3;
import com.allavel.common.ImageLoader;
import com.allavel.common.PlayConfig;
import com.allavel.common.SystemConfig;
import com.allavel.common.VerticalSeekBar;
import com.allavel.common.activity.BaseListActivity;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * The video list: pages of the catalogue of one asset type. Loaded pages form a window from
 * prevPage to nextPage; scrolling past either end loads the next or previous page, and the
 * vertical seek bar jumps to any page.
 */
public class AssetListActivity extends BaseListActivity {
	static String TAG = "AssetListActivity";

	/** Asset type codes, in the order of the assettype array. */
	static final String[] ASSET_TYPES = {"11", "10", "12", "13"};

	Activity activity = this;
	View contentView;

	String baseUrl;
	String currentUrl;
	long currentLoadId;

	String assetTypeFilter = ASSET_TYPES[0];
	int filterYear = 0;
	int filterOrigin = 0;
	String sortKeyword = "";
	boolean isSearchMode = false;

	int prevPage = 1;
	int nextPage = 0;
	int currentPage = 1;
	int itemsPerPage = 0;
	int totalCount = 0;
	int totalPages = 0;
	int minSeekPages = 0;
	boolean isLoading = false;
	boolean loadingPending = false;
	boolean dataReset = false;

	SystemConfig siteConfig;
	Handler handler = new AssetListHandler(this);
	Handler pageLabelHandler = new PageLabelHandler(this);
	SeekBarTimer delayer = new SeekBarTimer();
	SeekBarTimer scrollTimer = new SeekBarTimer();
	VerticalSeekBar seekBar;
	int topMargin;
	View loadMoreView;

	boolean pullDownEnabled = false;
	float touchStartY;
	boolean movedDown;

	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		contentView = LayoutInflater.from(this).inflate(R.layout.assetlist_activity, null);
		setContentView(contentView);
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		NavigationBar.setupBar(this);

		loadMoreView = LayoutInflater.from(this).inflate(R.layout.assetlist_footer, null);
		loadMoreView.setOnClickListener(new NextPageClickListener(this));
		getListView().addFooterView(loadMoreView);
		setListAdapter(new AssetAdapter(this));
		getListView().setOnScrollListener(new AssetListScrollListener(this));
		getListView().setOnTouchListener(new AssetListTouchListener(this));

		topMargin = ((RelativeLayout.LayoutParams) findViewById(R.id.assetList).getLayoutParams()).topMargin;

		seekBar = (VerticalSeekBar) findViewById(R.id.verticalSeekBar);
		SeekBarForwarder forwarder = new SeekBarForwarder(new PageSeekBarListener(this), new PageLabelTouchListener(this));
		seekBar.setOnSeekBarChangeListener(forwarder);
		seekBar.setOnTouchListener(forwarder);

		findViewById(R.id.btnsearch).setOnClickListener(new SearchClickListener(this));
		findViewById(R.id.histroy).setOnClickListener(new OpenMyKsClickListener(this));
		findViewById(R.id.moreData).setOnClickListener(new ResetPageClickListener(this));
		findViewById(R.id.btnredata).setOnClickListener(new PrevPageClickListener(this));
		findViewById(R.id.sortbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTypeFilter();
			}
		});

		baseUrl = buildBaseUrl();
		loadPage(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NavigationBar.refreshBadges(this);
	}

	/** The list address of the chosen type, sorted by rating. */
	String buildBaseUrl() {
		return AppConfig.HOT_ASSETS_URL.replace("assetType%3A11", "assetType%3A" + assetTypeFilter);
	}

	/** Asks for an asset type and reloads the list from page 1. */
	void showTypeFilter() {
		new AlertDialog.Builder(this).setTitle(R.string.assettype_prompt)
				.setItems(R.array.assettype, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						assetTypeFilter = ASSET_TYPES[which];
						baseUrl = buildBaseUrl();
						prevPage = 1;
						nextPage = 0;
						currentPage = 1;
						isLoading = false;
						loadPage(0);
					}
				}).show();
	}

	/**
	 * Starts a page load unless one is running: -1 the page before the window, 1 the page after
	 * it, 0 currentPage.
	 */
	void loadPage(int direction) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		contentView.findViewById(R.id.listLoading).setVisibility(View.VISIBLE);
		Thread thread = new AssetListLoadThread(this, direction);
		currentLoadId = thread.getId();
		thread.start();
	}

	/** A drag on the list disables the more row so the drag is no click; a finished load enables it. */
	void hideLoading() {
		loadMoreView.setEnabled(true);
	}

	void onLoadFailed() {
		findViewById(R.id.moreData).setVisibility(View.VISIBLE);
	}

	AssetSearchResult fetchResult(String url) {
		return fetchResult(this, url);
	}

	/** Fetches and parses one page of the index; null when the page could not be had. */
	static AssetSearchResult fetchResult(Context context, String url) {
		AssetSearchResult result = new AssetSearchResult();
		try {
			InputStream stream = HttpClient3.openStream(url);
			if (stream == null) {
				return null;
			}
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(stream, new AssetListSaxHandler(context, result));
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			AppLog.logError(TAG, "list load failed", e);
			return null;
		}
		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (position >= getListAdapter().getCount()) {
			return;
		}
		PlayConfig asset = (PlayConfig) getListAdapter().getItem(position);
		Intent intent = new Intent();
		if ("10".equals(asset.getRegion())) {
			intent.setClass(this, MovieEpisodeActivity.class);
		} else {
			intent.setClass(this, GatherViewPagerActivity.class);
		}
		intent.putExtra("assetKey", asset.getTitle());
		intent.putExtra("assetType", asset.getRegion());
		startActivity(intent);
	}

	/** Rows of the list; the items are the loaded pages in order. */
	class AssetAdapter extends ArrayAdapter<PlayConfig> {
		final AssetListActivity outer;

		AssetAdapter(AssetListActivity activity) {
			super(activity, R.layout.assetrow);
			outer = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(outer).inflate(R.layout.assetrow, null);
			}
			PlayConfig item = getItem(position);

			ImageView image = (ImageView) v.findViewById(R.id.assetImage);
			image.setImageResource(R.drawable.loading90_50);
			image.setTag(item.getAppId());
			Bitmap bitmap = imageLoader.loadBitmapAsync(item.getAppId(), new AssetListImageCallback(this));
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}

			((TextView) v.findViewById(R.id.toptext)).setText(item.getChannel());
			String origin = item.getReferer();
			((TextView) v.findViewById(R.id.categorytext)).setText(origin == null || origin.equals("") ? item.getUrl() : origin + "  " + item.getUrl());

			// Same vote colours as the search rows: 0.6 and up good, below that bad, negative "-".
			TextView vote = (TextView) v.findViewById(R.id.bottomtext);
			if (item.getProgress() >= 0) {
				vote.setText((int) (item.getProgress() * 100) + "%");
				vote.setTextColor(getResources().getColor(item.getProgress() >= 0.6 ? R.color.good_vote_color : R.color.bad_vote_color));
			} else {
				vote.setText("-");
			}
			return v;
		}
	}

	/** Hides the seek bar a while after the last use; with a duration it fades out. */
	class SeekBarTimer extends Handler {
		long duration = 0;

		void postDelay(long delayMillis) {
			removeMessages(0);
			sendEmptyMessageDelayed(0, delayMillis);
		}

		void setDelay(long delayMillis) {
			postDelay(delayMillis);
		}

		void setDuration(long durationMillis) {
			duration = durationMillis;
		}

		@Override
		public void handleMessage(Message msg) {
			if (seekBar == null || seekBar.getVisibility() != View.VISIBLE || loadingPending) {
				return;
			}
			if (duration > 0) {
				AlphaAnimation fade = new AlphaAnimation(1, 0);
				fade.setDuration(duration);
				seekBar.startAnimation(fade);
			}
			seekBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes the seek bar's changes and touches on as the page bar callbacks: down starts
	 * tracking, up stops it and loads the chosen page.
	 */
	class SeekBarForwarder implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
		final VerticalSeekBar.VerticalSeekBarListener listener;
		final View.OnTouchListener labelTouch;

		SeekBarForwarder(VerticalSeekBar.VerticalSeekBarListener listener, View.OnTouchListener labelTouch) {
			this.listener = listener;
			this.labelTouch = labelTouch;
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			listener.onProgressChanged((VerticalSeekBar) bar, progress, fromUser);
		}

		public void onStartTrackingTouch(SeekBar bar) {
		}

		public void onStopTrackingTouch(SeekBar bar) {
		}

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				listener.onStartTrackingTouch2(seekBar);
			}
			labelTouch.onTouch(v, event);
			v.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				listener.onStopTrackingTouch2(seekBar);
			}
			return true;
		}
	}
}
