/*
 * Handles a click on a download entry. A source with priority 1 first gets a confirmation dialog,
 * while any other priority calls the activity's openAd at once. The dialog buttons get this
 * listener, whose package-visible fields let GatherDialogConfirmListener later call openAd with
 * the same directInstall flag and source.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.allavel.common.StringUtils2;
import com.allavel.common.model.PlaybackSource;

class GatherAppDownloadClickListener implements View.OnClickListener {

	GatherAppDownloadClickListener(GatherViewPagerActivity activity, PlaybackSource appinfo, boolean directInstall) {
		this.activity = activity;
		this.appInfo = appinfo;
		this.directInstall = directInstall;
	}

	@Override
	public void onClick(View v) {
		if (appInfo.getPriority() == 1) {
			// The {appname} placeholder in the tip string is filled with the source title.
			String message = StringUtils2.replace(
					activity.getString(R.string.newvod_appdownload_dialogtip),
					"{appname}", appInfo.getSourceTitle());
			// The cast assumes the icon resource is a bitmap drawable; it is scaled to 100x100
			// pixels for the dialog icon.
			Bitmap icon = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ksustv))
					.getBitmap();
			new AlertDialog.Builder(activity.context)
					.setIcon(new BitmapDrawable(Bitmap.createScaledBitmap(icon, 100, 100, false)))
					.setTitle(activity.getString(R.string.app_name))
					.setMessage(message)
					.setPositiveButton("确定",
							new GatherDialogConfirmListener(this))
							.setNegativeButton("取消", new GatherDialogCancelListener(this))
							.show();
		} else {
			activity.openAd(directInstall, appInfo);
		}
	}

	final PlaybackSource appInfo;
	final boolean directInstall;
	final GatherViewPagerActivity activity;
}
