/*
 * Lists the user's favourites, read from the favourite SharedPreferences, in a list with optional
 * check boxes for deleting. Work runs through TaskRunner: onResume starts a login check,
 * loadFavorites runs the sync task and deleteSelectedFavorites runs the delete task, each with its
 * own success and error listeners. onLoadFinished rebuilds the shown list from the stored entries
 * and refreshes the adapter. The activity's fields are shared with its listener classes: items
 * backs the adapter, selectedItems holds the ticked assets, checkBoxes collects the row boxes for
 * setEditControlsVisibility, and editMode decides what a row tap does.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.Asset;
import com.allavel.common.ImageLoader;
import com.allavel.common.activity.BaseListActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.favorite.FavoriteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * My favourites, tab 0 of MyKSActivity: the favourites kept in the favourite preferences, synced
 * with the server after login. In edit mode ("del") rows get check boxes and the ticked ones can
 * be deleted; filter mode 1 shows only series still running.
 */
public class MyViewsActivity extends BaseListActivity {

	Context context = this;
	/**
	 * Backing list handed to the ArrayAdapter constructor, so it must be changed in place with
	 * clear and addAll; assigning a new list would leave the adapter showing the old one.
	 */
	List<Asset> items = new ArrayList<Asset>();
	/**
	 * Ticked assets keyed by "" + assetId; getView reads it to restore each row's tick.
	 */
	Map<String, Asset> selectedItems = new HashMap<String, Asset>();
	/**
	 * Every row check box that getView has handed out, each at most once, so
	 * setEditControlsVisibility can reach rows already on screen.
	 */
	List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	Button deleteButton;
	Button editButton;
	/**
	 * "list" for normal use, "del" for edit mode; compared with equals.
	 */
	String editMode = "list";
	/**
	 * 0 shows every entry; any other value keeps only assets whose getFinished() is 0.
	 */
	int filterMode = 0;

	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myviews_activity);
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();

		editButton = (Button) findViewById(R.id.favoritedelete_button);
		editButton.setOnClickListener(new ViewsEditToggle(this));
		deleteButton = (Button) findViewById(R.id.deleteselected);
		deleteButton.setOnClickListener(new ViewsDeleteClickListener(this));
		// Disabled at start; onLoadFinished disables it again after every reload.
		deleteButton.setEnabled(false);
		((CheckBox) findViewById(R.id.cbxall)).setOnCheckedChangeListener(new ViewsSelectAllListener(this));
		findViewById(R.id.seletectallbutton).setOnClickListener(new ViewsSelectAllToggle(this));
		findViewById(R.id.seletectallbutton).setVisibility(View.VISIBLE);
		findViewById(R.id.need_login_button).setOnClickListener(new ViewsLoginClickListener(this));
		// Edit controls start hidden to match editMode "list".
		setEditControlsVisibility(View.GONE);

		setListAdapter(new ViewsListAdapter(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new TaskRunner for each resume, so the login check runs again every time the tab comes
		// back.
		TaskRunner runner = new TaskRunner(this);
		runner.setWorker(new ViewsLoginCheckTask(this));
		runner.setSuccessListener(new ViewsLoginCheckSuccess(this));
		runner.setErrorListener(new ViewsNoOpError(this));
		runner.execute();
	}

	/** Syncs the favourites with the server when a sync is due, then shows them. */
	void loadFavorites() {
		TaskRunner runner = new TaskRunner(this);
		runner.setWorker(new ViewsSyncTask(this));
		runner.setSuccessListener(new ViewsLoadSuccess(this));
		runner.setErrorListener(new ViewsLoadError(this));
		runner.execute();
	}

	/** Deletes the ticked favourites on the server and here. */
	void deleteSelectedFavorites() {
		TaskRunner runner = new TaskRunner(this);
		runner.setWorker(new ViewsDeleteTask(this));
		runner.setSuccessListener(new ViewsDeleteSuccess(this));
		runner.setErrorListener(new ViewsDeleteError(this));
		runner.execute();
	}

	/**
	 * Shows the stored favourites, highest sort first. Entries marked for deletion (optaction 2)
	 * wait for the next sync and are not shown.
	 */
	void onLoadFinished() {
		// Every stored value is parsed as an asset; values that Asset.fromJson cannot read come
		// back null and are skipped.
		SharedPreferences prefs = getSharedPreferences(FavoriteService.PREFS_NAME, 0);
		ArrayList<Asset> loaded = new ArrayList<Asset>();
		for (Iterator<?> it = prefs.getAll().values().iterator(); it.hasNext();) {
			Asset asset = Asset.fromJson(String.valueOf(it.next()));
			// For example, an entry with optaction 2 is dropped, and with filterMode 1 so is an
			// entry whose finished is 1.
			if (asset != null && asset.getOptaction() != 2 && (filterMode == 0 || asset.getFinished() == 0)) {
				loaded.add(asset);
			}
		}
		// getAll gives no defined order, so the sort is what fixes the display order.
		Asset.sortBySort(loaded);

		items.clear();
		items.addAll(loaded);
		// Ticks and collected boxes belong to the old rows; they are reset so no stale asset stays
		// selected after the list changes.
		selectedItems.clear();
		checkBoxes.clear();
		deleteButton.setEnabled(false);
		((ViewsListAdapter) getListAdapter()).notifyDataSetChanged();

		TextView empty = (TextView) findViewById(R.id.empty);
		empty.setText(R.string.no_favorites);
		// The empty label appears only when no entry passed the filter.
		empty.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** Shows or hides the select-all box, the delete button and the row check boxes. */
	void setEditControlsVisibility(int visibility) {
		findViewById(R.id.cbxall).setVisibility(visibility);
		deleteButton.setVisibility(visibility);
		// Only rows getView has already built are reached here; rows built later take their
		// visibility from editMode inside getView.
		for (int i = 0; i < checkBoxes.size(); i++) {
			checkBoxes.get(i).setVisibility(visibility);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (editMode.equals("del")) {
			// performClick runs the box's own listener, so a row tap in edit mode ticks exactly as
			// a tap on the box does.
			v.findViewById(R.id.cbxasset).performClick();
			return;
		}
		Asset asset = items.get(position);
		Intent intent = new Intent();
		// Type "10" opens MovieEpisodeActivity; any other type, null included, opens
		// GatherViewPagerActivity.
		if ("10".equals(asset.getAssetType())) {
			intent.setClass(this, MovieEpisodeActivity.class);
		} else {
			intent.setClass(this, GatherViewPagerActivity.class);
		}
		intent.putExtra("assetKey", asset.getAssetKey());
		intent.putExtra("assetType", asset.getAssetType());
		startActivity(intent);
	}

	/**
	 * Returning false without calling super leaves the back key to MyKSActivity, which asks for a
	 * second press before exiting.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Row adapter over items; recycles row views, so every per-row state is set again on each
	 * call.
	 */
	class ViewsListAdapter extends ArrayAdapter<Asset> {
		final MyViewsActivity activity;

		ViewsListAdapter(MyViewsActivity activity) {
			super(activity, R.layout.asset_favoriterow, activity.items);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(activity).inflate(R.layout.asset_favoriterow, null);
			}
			Asset asset = getItem(position);

			ImageView image = (ImageView) v.findViewById(R.id.assetImage);
			// A recycled row may still show the previous asset's picture, so the placeholder goes
			// in first and the tag records the URL this view now belongs to.
			image.setImageResource(R.drawable.loading90_50);
			image.setTag(asset.getBigImageUrl());
			image.setOnClickListener(new ViewsEmptyClickListener(this));
			Bitmap bitmap = imageLoader.loadBitmapAsync(asset.getBigImageUrl(), new ViewsImageCallback(this));
			// A bitmap returned at once is shown now; otherwise the placeholder stays until the
			// callback.
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}

			((TextView) v.findViewById(R.id.toptext)).setText(asset.getAssetName());
			((TextView) v.findViewById(R.id.categorytext)).setText(asset.getCategory());

			CheckBox check = (CheckBox) v.findViewById(R.id.cbxasset);
			// The listener is replaced on every call so a recycled box acts for the asset now in
			// its row.
			check.setOnClickListener(new ViewsItemCheckListener(this, asset));
			// Recycled boxes keep their old tick, so it is set from selectedItems each time.
			check.setChecked(selectedItems.containsKey("" + asset.getAssetId()));
			check.setVisibility(editMode.equals("del") ? View.VISIBLE : View.GONE);
			// A recycled box comes back for other rows; the check keeps the list free of
			// duplicates.
			if (!checkBoxes.contains(check)) {
				checkBoxes.add(check);
			}
			return v;
		}
	}
}
