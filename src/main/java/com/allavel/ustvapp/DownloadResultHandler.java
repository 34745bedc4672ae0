/*
 * Turns the results that background work posts into view updates of GatherViewPagerActivity,
 * reading and writing its fields directly. Paging state (loadingMore, pageIndex, totalCount) is
 * shared with the code that posts codes 11 and 3, and both cases clear loadingMore so that another
 * page can be requested. The batch dialog goes in two steps: code 8 takes the first checked source
 * and asks for its episodes, then code 9 fills the grid and sets the download button.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AssetSearchResult;
import com.allavel.common.PlayConfig;

import java.util.List;
import java.util.Map;

/**
 * Main handler of GatherViewPagerActivity. Codes: 2 related-app list in obj, 12 no related apps,
 * 3 a list load failed, 4 toast of the String in obj, 7 install the APK whose path is in obj,
 * 8 sources of the batch dialog checked, 9 episodes of the batch dialog loaded, 10 download
 * directory not writable, 11 next page of the episode list (AssetSearchResult in obj).
 */
class DownloadResultHandler extends Handler {
	final GatherViewPagerActivity activity;

	DownloadResultHandler(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			showRelatedApps((List<Map<String, String>>) msg.obj);
			break;
		case 12:
			// The details page may not hold the tip view, so a missing one is skipped.
			TextView dataTip = (TextView) activity.detailView.findViewById(R.id.datatip);
			if (dataTip != null) {
				dataTip.setText(activity.getString(R.string.norelativeapp));
			}
			break;
		case 3:
			// Clearing loadingMore on failure lets the list ask for the same page again instead of
			// staying blocked.
			activity.loadingMore = false;
			activity.footerView.findViewById(R.id.listLoading).setVisibility(View.GONE);
			// The network message goes to the batch dialog only while its loading layout is still
			// visible; otherwise only the footer spinner is hidden.
			if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
				activity.batchDownloadView.findViewById(R.id.loadingprogressbar).setVisibility(View.GONE);
				activity.loadingTip.setText(activity.getString(R.string.network_problem));
			}
			break;
		case 4:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 7:
			activity.installApk((String) msg.obj);
			break;
		case 8:
			if (activity.playOptions.size() > 0) {
				Map<String, String> option = activity.playOptions.get(0);
				// Only the first option is used, and its "filetype" must parse as an int: a null
				// or non-numeric value makes Integer.parseInt throw here.
				activity.loadSiteEpisodes(Integer.parseInt(option.get("filetype")), option.get("code"));
			} else {
				activity.batchDownloadView.findViewById(R.id.loadingprogressbar).setVisibility(View.GONE);
				activity.loadingTip.setText(activity.getString(R.string.get_video_fail));
			}
			break;
		case 9:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.refreshDownloaded();
			activity.batchGrid.setAdapter(activity.new AssetIdxAdapter(activity,
					R.layout.assetidx_lable_item, activity.assetList));
			// The download listener is set only after the episodes arrive, together with the grid
			// built from assetList.
			activity.batchDownloadView.findViewById(R.id.dialog_downLoad)
					.setOnClickListener(new BatchDownloadClickListener(activity));
			break;
		case 10:
			Toast.makeText(activity, activity.getString(R.string.msg_storage_state_error),
					Toast.LENGTH_LONG).show();
			break;
		case 11:
			AssetSearchResult result = (AssetSearchResult) msg.obj;
			// The episode list carries a footer, so its adapter is a HeaderViewListAdapter, and
			// the EpisodeAdapter is unwrapped to append to it.
			GatherViewPagerActivity.EpisodeAdapter adapter = (GatherViewPagerActivity.EpisodeAdapter) ((HeaderViewListAdapter) activity.episodeListView
					.getAdapter()).getWrappedAdapter();
			activity.totalCount = result.getTotalCount();
			// Each item of the page is appended after the rows already shown, so a page of 20 on
			// top of 40 rows gives 60.
			for (int i = 0; i < result.getCount(); i++) {
				adapter.add(new PlayConfig(result.getItem(i), activity.getApplication()));
			}
			// pageIndex advances only on success, so the next request asks for the following page.
			activity.pageIndex++;
			activity.loadingMore = false;
			activity.tipLabel.setVisibility(View.GONE);
			activity.footerView.findViewById(R.id.listLoading).setVisibility(View.GONE);
			((BaseAdapter) adapter).notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}

	/**
	 * Hides the tip and replaces the scroller's content with one horizontal row holding a cell per
	 * app, in list order; an empty list leaves an empty row.
	 */
	private void showRelatedApps(List<Map<String, String>> apps) {
		TextView dataTip = (TextView) activity.detailView.findViewById(R.id.datatip);
		if (dataTip != null) {
			dataTip.setVisibility(View.GONE);
		}
		MyHorizontalScrollView scrollView = (MyHorizontalScrollView) activity.detailView
				.findViewById(R.id.scrollAssetcodeView);
		if (scrollView == null) {
			return;
		}
		// Clearing first keeps repeated code 2 messages from stacking rows.
		scrollView.removeAllViews();
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (Map<String, String> app : apps) {
			View item = View.inflate(activity, R.layout.relativeapp_row, null);
			ImageView icon = (ImageView) item.findViewById(R.id.relative_appicon);
			// The default icon stays until the async load calls back; a non-null return is shown
			// at once.
			icon.setImageResource(R.drawable.default_appicon);
			// A missing IconUrl or ApkSoftname becomes an empty string.
			String iconUrl = app.get("IconUrl") != null ? app.get("IconUrl") : "";
			Bitmap bitmap = activity.imageLoader.loadBitmapAsync(iconUrl,
					new ImageViewLoadCallback(activity, icon));
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
			TextView name = (TextView) item.findViewById(R.id.relative_appname);
			name.setText(app.get("ApkSoftname") != null ? app.get("ApkSoftname") : "");
			icon.setOnClickListener(new GatherRelatedAppClickListener(activity, app));
			row.addView(item);
		}
		scrollView.addView(row);
	}
}
