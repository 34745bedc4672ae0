/*
 * Adds or removes the episode's related asset from favorites when the favorite button is clicked.
 * A user with a non-blank username gets an asynchronous TaskRunner: if the button's tag equals the
 * alFavorites string, a delete task runs, otherwise an add task runs, each with its own success
 * listener and the same error listener. A user who is not logged in gets a dialog with OK and
 * cancel handlers instead. The related asset falls back to the activity's own asset when unset.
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

class EpisodeFavoriteClickListener implements View.OnClickListener {
    final MovieEpisodeActivity activity;
    final Button button;

    EpisodeFavoriteClickListener(MovieEpisodeActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

	@Override
	public void onClick(View v) {
		LayoutInflater factory = LayoutInflater.from(activity);
		final View textEntryView = factory.inflate(R.layout.text_entry_dialog, null);
		// After this fallback, relatedAsset is non-null for the rest of the method as long as
		// activity.asset is.
		if( activity.relatedAsset == null )
		{
			activity.relatedAsset = activity.asset;
		}
		((TextView) textEntryView.findViewById(R.id.name_view)).setText(activity.relatedAsset.getAssetName());

		UserService userService = UserService.getInstance();
		String userCode = userService.getUsername();
		if( userCode != null && userCode.trim().length() != 0 )
		{
	   		// Favorites are flagged as needing a sync before either task is queued.
	   		FavoriteService.needsSync = true;
	   		
	   		// The task gets a new Asset built from the related asset rather than the related asset
	   		// itself.
	   		final Asset assetParam = new Asset(activity.relatedAsset);
	   		final TaskRunner taskRunner = new TaskRunner(activity.context);
	   		taskRunner.setMessage("同步服务器……");
			// The button's tag must be non-null here; the favorite state is read from the tag, not
			// from the button text.
			if( button.getTag().equals(activity.getString(R.string.alFavorites)) )
			{
		       final Asset[] assets = {assetParam};
		       taskRunner.setWorker(new DeleteEpisodeFavoriteTask(this,assets));
		       taskRunner.setSuccessListener(new DeleteEpisodeFavoriteSuccessListener(this));
		       taskRunner.setErrorListener(new AddEpisodeFavoriteErrorListener(this));
		       //开始异步查询
		       taskRunner.execute();
	       	}
	       else
	        {
	        	taskRunner.setWorker(new AddEpisodeFavoriteTask(this,assetParam));
	        	taskRunner.setSuccessListener(new AddEpisodeFavoriteSuccessListener(this));
	        	taskRunner.setErrorListener(new AddEpisodeFavoriteErrorListener(this));
	        	taskRunner.execute();
	        	     		        	
				if( activity.relatedAsset == null ) activity.relatedAsset = activity.asset;
	        }
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.not_login_str))

					.setPositiveButton(R.string.alert_dialog_ok,
							new EpisodeDialogOkListener(this))

					.setNegativeButton(R.string.alert_dialog_cancel,
							new EpisodeDialogCancelListener(this))

					.create().show();
		}
	}
}
