/*
 * Shows the user's viewing history as a list whose rows come from HistoryService for the static
 * category, with the usual paging handled by CommonListActivity. Each row gets an image loaded in
 * the background and a title with an optional episode number. A click on the row or its image
 * opens a detail screen chosen by asset type. onResume starts loading only while the list is
 * empty. onDataLoaded then switches between the empty message and the delete button, which opens
 * dialog 0 to clear the history and reload.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader;
import com.allavel.common.activity.CommonListActivity;
import com.allavel.common.activity.PageData;
import com.allavel.user.history.HistoryItem;
import com.allavel.user.history.HistoryService;

import java.util.ArrayList;

public class MyHistoryActivity extends CommonListActivity {

	/**
	 * Tag passed to AppLog in onListItemClick.
	 */
	private static String logTag = "MyHistoryActivity";

	private MyHistoryActivity activity = this;
	
	Context context = this;
	
	private ImageLoader imageLoader = null;

	/**
	 * Shared by every instance and read by createPageData when a load runs; onPause resets it to
	 * "", so a value set from outside only applies until this screen next pauses.
	 */
	public static String category = "";

	/**
	 * Inflated layout set as content, kept so image callbacks and onDataLoaded can look up views
	 * in it.
	 */
	private View rootView;

	/**
	 * Hidden until onDataLoaded finds at least one item.
	 */
	Button deleteButton;

	@Override
	protected View bindItemView(Object item, final int position, View view,
			ViewGroup parent) {
		HistoryItem download = (HistoryItem) item;

		ImageView assetImage = (ImageView) view.findViewById(R.id.assetImage);
		TextView topText = (TextView) view.findViewById(R.id.toptext);

		if (assetImage != null) {
			assetImage.setImageResource(R.drawable.loading90_50);
			// The URL is stored as the tag so the callback below can find the view by tag; a
			// recycled row gets its new item's URL, so a late bitmap for the old URL no longer
			// lands on it.
			assetImage.setTag(download.getBigImageUrl());
			Bitmap bitmap = imageLoader.loadBitmapAsync(download
					.getBigImageUrl(), new ImageLoader.BitmapCallback() {
				public void onBitmapLoaded(Bitmap bitmap, String tag) {
					ImageView imageV = (ImageView) rootView.findViewWithTag(tag);
					if (imageV != null && bitmap != null) {
						imageV.setImageBitmap(bitmap);
					}else if(imageV != null && bitmap == null){
						imageV.setImageResource(R.drawable.loadingerror);
					}
				}});
			// A non-null return is shown at once; otherwise the placeholder stays until the
			// callback fires.
			if (bitmap != null) {
				assetImage.setImageBitmap(bitmap);
			}
			
			assetImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reuses the row click path; onListItemClick only uses the position, so the
					// null view and position-as-id are not read.
					onListItemClick((ListView)findViewById(R.id.listview), null, position, position);
                }
            });
		}

		if (topText != null) {
			// An index of 0 means no episode; for example, name "A" with index 3 gives "A 第3集",
			// and with index 0 it gives "A " with a trailing space.
			topText.setText(download.getAssetName()
					+ " "
					+ (download.getIndex() != 0 ? "第" + download.getIndex()
							+ "集" : ""));
		}

		return view;
	}

	@Override
	protected void onLoadStart() {
	}

	@Override
	protected void onDataLoaded(BaseAdapter adapter, PageData pageData) {

		TextView empty = (TextView) rootView.findViewById(R.id.empty);

		// An empty page shows the no-history text and hides the delete button, since there is
		// nothing to clear.
		if (pageData.size() == 0) {
			empty.setText(activity.getString(R.string.str_ks_no_history));
			empty.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}

		// Puts focus on the list so key navigation starts there.
		getListView().requestFocus();

	}

	@Override
	protected void onLoadError() {
		// Shows the empty view without setting its text, so it keeps whatever text it last had.
		TextView empty = (TextView) rootView.findViewById(R.id.empty);
		if (empty != null) {
			empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected PageData createPageData() {
		PageData pageData = new PageData();
		// Reads the static category at load time, so the value current when loading runs decides
		// the rows.
		pageData.addItems(HistoryService.getInstance().getHistory(activity, category));
		return pageData;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(context).inflate(R.layout.myviews_activity, null);
		setContentView(rootView);

		deleteButton = (Button) findViewById(R.id.favoritedelete_button);
		if (deleteButton != null) {
			deleteButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(0);
				}
			});
		}

		imageLoader = ImageLoader.getInstance();

		// loadMode2 is a final field with a constant value, so it already holds 1 here even though
		// it is declared further down.
		setupAdapter(activity, new ArrayList<Object>(), R.layout.myassetrow, false, loadMode2);
	}
	
	private final int loadMode2 = 1;

	protected Dialog onCreateDialog(int id) {
		// Built on getParent(), the activity hosting this one, as the dialog's context.
		AlertDialog deleteDialog = new AlertDialog.Builder(getParent())
				.setMessage(getString(R.string.issure_delete)).setPositiveButton(
						"确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								HistoryService hs = HistoryService.getInstance();
								// Clears the stored history, empties the adapter, then loads
								// again; the reload finds nothing, so onDataLoaded shows the empty
								// state and hides the delete button.
								hs.clear(activity);
								clearItems();
								loadMore();

							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})

				.create();
		return deleteDialog;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听到返回按钮按下时
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 什么也不调用 就可以屏蔽系统按钮了
			return false;
		}

		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		AppLog.logVerbose(logTag, "Starting AssetActivity at position"
				+ position);
		// Position indexes the adapter items, so it must come from the currently shown list.
		HistoryItem download = (HistoryItem) getItemAt(position);

		Intent intent = new Intent();
		
		// Asset type "10" opens the episode screen; any other type opens the pager screen, and
		// both receive the key and type as extras.
		if (download.getAssetType().equals("10")) {
			intent.setClass(this, MovieEpisodeActivity.class);
		} else {
			intent.setClass(this, GatherViewPagerActivity.class);
		}
	    intent.putExtra("assetKey", download.getAssetKey());
	    intent.putExtra("assetType", download
					.getAssetType());
	    startActivity(intent);
}

	public void onPause() {
		super.onPause();
		category = "";
	}

	@Override
	protected void onResume() {
		// Loads only when there is no adapter or it holds no rows, so coming back to a filled list
		// keeps it as is without a new query.
		if (getListAdapter() == null || getListAdapter().getCount() == 0) {
			TextView empty = (TextView) findViewById(R.id.empty);
			if (empty != null) {
				empty.setVisibility(View.VISIBLE);
			}
            loadMore();
		}
		super.onResume();
	}

}
