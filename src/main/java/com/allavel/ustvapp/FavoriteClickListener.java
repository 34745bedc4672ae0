/*
 * Toggles the current asset's favorite state when the favorite button is tapped. Without a
 * logged-in username it shows a prompt whose OK button triggers auto-login. Otherwise it runs a
 * TaskRunner with either RemoveFavoriteTask or AddFavoriteTask and the matching success and error
 * handlers, choosing by the button's tag.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;
import com.allavel.user.favorite.FavoriteService;

class FavoriteClickListener implements View.OnClickListener {
	final AssetLoadedHandler owner;

	final Button button;

	FavoriteClickListener(AssetLoadedHandler owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		LayoutInflater factory = LayoutInflater
				.from(this.owner.owner);
		final View layout = factory
				.inflate(
						R.layout.text_entry_dialog,
						null);
		TextView mAssetName = (TextView) layout
				.findViewById(R.id.name_view);
		mAssetName.setText(this.owner.owner.currentAsset.getAssetName());
		String un = UserService.getInstance().getUsername();
		if (un == null || un.trim().length() == 0) {
			new AlertDialog.Builder(this.owner.owner)
					.setTitle(
							this.owner.owner
									.getString(R.string.not_login_str))
					.setPositiveButton(
							R.string.alert_dialog_ok,
							new LoginDialogOkListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new CancelDialogListener(this))
					.create().show();
		} else {
			FavoriteService.needsSync = true;
			// A new Asset is built from currentAsset and handed to the worker, rather than passing
			// the activity's field itself.
			Asset favorite = new Asset(this.owner.owner.currentAsset);
			TaskRunner tr = new TaskRunner(this.owner.owner.context);
			tr.setMessage("\u540c\u6b65\u670d\u52a1\u5668\u2026\u2026");

			// AssetLoadedHandler and the favorite handlers set this tag. A tag equal to the
			// alFavorites string means the asset is already a favorite, so it is removed, wrapped
			// as a one-element array.
			if (this.button.getTag().equals(
					this.owner.owner
							.getString(R.string.alFavorites))) {
				Asset[] deleteFavorites = new Asset[] { favorite };
				tr.setWorker(new RemoveFavoriteTask(this, deleteFavorites));
				tr.setSuccessListener(new RemoveFavoriteSuccessHandler(
						this));
				tr.setErrorListener(new RemoveFavoriteErrorHandler(
						this));
				tr.execute();
			} else {
				tr.setWorker(new AddFavoriteTask(this, favorite));
				tr.setSuccessListener(new AddFavoriteSuccessHandler(
						this));
				tr.setErrorListener(new AddFavoriteErrorHandler(
						this));
				tr.execute();
			}
		}
	}
}
