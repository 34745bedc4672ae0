/*
 * Success handler for the asset loading task that fills the detail screen once currentAsset is
 * known. With an asset it binds the view, submits a "0" vote, builds lastUrl, loads episodes and
 * wires the favorite, home and history controls. Without one it shows a dialog offering to retry
 * the load or leave the activity.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class AssetLoadedHandler extends OnSuccessListener {
	final GatherViewPagerActivity owner;

	AssetLoadedHandler(GatherViewPagerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context ctxt, Map<String, Object> result, Message msg) {
		if (owner.currentAsset != null) {
			owner.bindAssetView();
			owner.submitVote("0", true);

			// lastUrl filters by asset id, and "%3A" is an encoded colon, so an asset with id 42
			// ends as "...&fq=id%3A42". Type "12" uses the latest-assets base instead, and a
			// finished asset of another type has every "desc" removed from the new-assets base.
			owner.lastUrl = AppConfig.NEW_ASSETS_URL + "&fq=id%3A";
			if (owner.currentAsset.getAssetType().equals("12")) {
				owner.lastUrl = AppConfig.LATEST_ASSETS_URL + "&fq=id%3A";
			} else if (owner.currentAsset.getFinished() > 0) {
				owner.lastUrl = StringUtils2.replace(owner.lastUrl, "desc",
						"");
			}
			owner.lastUrl = owner.lastUrl + owner.currentAsset.getAssetId();
			AppLog.logVerbose("GatherViewPagerActivity", "listUrl==1==="
					+ owner.lastUrl);
			// lastUrl is set before this call, and EpisodeListClickListener later passes the same
			// value on as listUrl.
			owner.loadMoreEpisodes();

			Button btnFavorite = (Button) owner.assetView
					.findViewById(R.id.btnfav);
			// The favorite preference is keyed by the asset id as a string; a missing or empty
			// value selects the not-favorite look below.
			String favoriteStatus = PreferenceUtil.getStringPref(owner
					.getApplication(), FavoriteService.PREFS_NAME, owner.currentAsset
					.getAssetId()
					+ "");
			if (btnFavorite != null) {
				if (favoriteStatus == null || "".equals(favoriteStatus)) {
					// The tag holds the label string that FavoriteClickListener compares to decide
					// whether a click adds or removes.
					btnFavorite.setTag(owner
							.getString(R.string.favorites));
					btnFavorite
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.btn_fav,
									0, 0);
					btnFavorite
							.setText(owner
									.getString(R.string.favorites));
					btnFavorite
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.btn_fav,
									0, 0);
				} else {
					btnFavorite.setTag(owner
							.getString(R.string.alFavorites));
					btnFavorite
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.btn_alfav,
									0, 0);
					btnFavorite
							.setText(owner
									.getString(R.string.alFavorites));
					btnFavorite
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.btn_alfav,
									0, 0);
				}
				btnFavorite
						.setOnClickListener(new FavoriteClickListener(this,
								btnFavorite));
			}

			Button btnHome = (Button) owner.assetView
					.findViewById(R.id.btngohome);
			if (btnHome != null) {
				btnHome
						.setVisibility(View.VISIBLE);
				btnHome
						.setOnClickListener(new OpenHomeClickListener(
								this));
			}
			// Tapping the history view either opens the episode list at the current episode or
			// fetches more episodes.
			TextView more = (TextView) owner.headerView
					.findViewById(R.id.histroy);
			more.setOnClickListener(new EpisodeListClickListener(
					this));
		} else {
			new AlertDialog.Builder(ctxt)
					.setIcon(R.drawable.ksicon)
					.setTitle(R.string.app_name)
					.setMessage(R.string.get_videoinfo_fail)
					.setPositiveButton(R.string.get_videoinfo_retry,
							new RetryDialogListener(this))
					.setNegativeButton(R.string.get_videoinfo_goback,
							new ExitDialogListener(this))
					.create().show();

		}
	}
}
