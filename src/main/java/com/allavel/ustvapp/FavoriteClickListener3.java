/*
 * Follows or unfollows the asset screen's related asset when its button is clicked. For a
 * logged-in user, a button whose text equals the alAttention string runs a delete task with the
 * cancel-follow callback. Any other text runs a subscribe task and then builds a share text from
 * the asset name and its URL and passes it to the share service. A user without a non-blank
 * username gets a login-required dialog. Both task paths use SubscribeErrorHandler and run through
 * a TaskRunner bound to activity.self.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.Asset;
import com.allavel.common.UrlFactory;
import com.allavel.common.AppLog;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;

class FavoriteClickListener3 implements View.OnClickListener {
	final AssetActivity activity;
	final Button button;

	FavoriteClickListener3(AssetActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		LayoutInflater factory = LayoutInflater.from(activity);
		final View textEntryView = factory.inflate(
				LayoutResources.text_entry_dialog, null);
		TextView nameView = ((TextView) textEntryView
				.findViewById(IdResources.name_view));
		// Falling back to the screen's own asset keeps relatedAsset non-null for the rest of the
		// method.
		if (activity.relatedAsset == null) {
			activity.relatedAsset = activity.asset;
		}
		nameView.setText(activity.relatedAsset.getAssetName());

		UserService userService = UserService.getInstance();
		String userCode = userService.getUsername();
		if (userCode != null && userCode.trim().length() != 0) {
			final Asset assetParam = new Asset(activity.relatedAsset);
			final TaskRunner taskRunner = new TaskRunner(activity.self);
			taskRunner.setMessage("同步服务器……");
			// Here the follow state is read from the button's visible text, unlike the episode
			// listener, which reads the tag.
			if (button.getText().equals(
					activity.getString(StringResources.alAttention))) {
				final Asset[] assets = { assetParam };
				taskRunner.setWorker(new DeleteSelectedTask(this, assets));
				taskRunner.setSuccessListener(new CancelFollowCallback(this));
				taskRunner
						.setErrorListener(new SubscribeErrorHandler(this));
				// 开始异步查询
				taskRunner.execute();

			} else {
				taskRunner.setWorker(new SubscribeTask(this, assetParam));
				taskRunner.setSuccessListener(new SubscribeSuccessHandler(this));
				taskRunner.setErrorListener(new SubscribeErrorHandler(this));
				taskRunner.execute();

				if (activity.relatedAsset == null)
					activity.relatedAsset = activity.asset;
				// The share is built and sent during the same click, without waiting for the
				// subscribe task's result.
				String followedUrl = UrlFactory.buildUrl(
						activity.relatedAsset.getAssetType(),
						activity.relatedAsset.getKey(), activity.self);
				String favoritestext = "追剧了"
						+ activity.relatedAsset.getAssetName()
						+ " #视频快手分享# " + followedUrl;
				AppLog.logVerbose(activity.tag, "favorites text:"
						+ favoritestext);
				// The text joins a follow phrase, the asset name, a hashtag and the built URL; it
				// is sent with the value 2 and the asset's small photo.
				ShareServiceFactory.getInstance().syncShares(favoritestext,
						2, activity.self,
						activity.relatedAsset.getSmallPhoto());
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity
					.getString(StringResources.not_login_str))
					.setPositiveButton(StringResources.alert_dialog_ok,
							new AssetDialogListener(this))
					.setNegativeButton(
							StringResources.alert_dialog_cancel,
							new AssetDialogCancelListener(this)).create()
					.show();
		}
	}
}
