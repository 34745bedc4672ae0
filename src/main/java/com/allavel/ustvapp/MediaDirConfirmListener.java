/*
 * Confirm button of the first-download folder prompt. If the download folder is not writable, it
 * sends message 10 to the activity's download handler. Otherwise it opens the batch dialog the
 * same way DownloadClickListener does.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.os.Message;

import com.allavel.common.PreferenceUtil;

class MediaDirConfirmListener implements DialogInterface.OnClickListener {
	
	final DownloadClickListener owner;
	
	MediaDirConfirmListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!PreferenceUtil.isDownloadDirWritable()) {
			Message msg = Message.obtain(owner.activity.downloadHandler);
			msg.what = 10;
			msg.sendToTarget();
		} else {
			// The preference is stored only when the folder is writable, so an unwritable folder
			// brings the prompt back on the next click.
			PreferenceUtil.putDefaultStringPref(
					owner.activity, "firstsetting_mediafiledir", 
					"1");
			if (AppConfig.batchMode) {
				owner.activity.toDownloadMap.clear();
			}
							
			if (owner.activity.batchGrid.getAdapter() != null) {
				((GatherViewPagerActivity.AssetIdxAdapter)owner.activity.batchGrid.
						getAdapter()).clear();
			}					
			
			owner.activity.loadBatchData();
			owner.activity.showDialog(1);
		}
	}
	
}
