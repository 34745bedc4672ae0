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
			PreferenceUtil.putDefaultStringPref(
					owner.activity, "firstsetting_mediafiledir", 
					"1");
			if (owner.activity.batchMode) {
				owner.activity.selectedAssets.clear();
			}
							
			if (owner.activity.assetIdxList.getAdapter() != null) {
				((GatherViewPagerActivity.AssetIdxAdapter)owner.activity.assetIdxList.
						getAdapter()).clear();
			}					
			
			owner.activity.resetList();
			owner.activity.showDialog(1);
		}
	}
	
}
