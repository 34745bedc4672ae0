package com.allavel.ustvapp;

import android.view.View;
import android.widget.Button;

import com.allavel.common.model.VideoInfo;

class BatchSelectClickListener implements View.OnClickListener {
	
	final GatherViewPagerActivity.AssetIdxAdapter adapter;
	final boolean isEnabled;
	final String assetName;
	final Button btn;
	final VideoInfo avo;
	
	BatchSelectClickListener(GatherViewPagerActivity.AssetIdxAdapter adapter, boolean isEnabled,
			String assetName, Button btn, VideoInfo avo) {
		this.adapter = adapter;
		this.isEnabled = isEnabled;
		this.assetName = assetName;
		this.btn = btn;
		this.avo = avo;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks do nothing at all when the listener was built with isEnabled true.
		if(!isEnabled) {
			if(adapter.activity.toDownloadMap.containsKey(assetName)) {
				btn.setEnabled(true);
				btn.setBackgroundResource(R.drawable.download_init);
				adapter.activity.toDownloadMap.remove(assetName);
			} else if (adapter.activity.toDownloadMap.size() >= 20){
				adapter.activity.showMessage(
						adapter.activity.getString(R.string.most_batchdownload_number));
			} else {
				btn.setBackgroundResource(R.drawable.download_selected);
				adapter.activity.toDownloadMap.put(assetName, avo);
			}
		}
	}
	
}
