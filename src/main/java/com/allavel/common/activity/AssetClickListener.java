/*
 * Click listener bound to the asset activity that creates it for its remote-control button.
 */
package com.allavel.common.activity;

import android.view.View;

class AssetClickListener implements View.OnClickListener {
	final BaseAssetActivity activity;

	AssetClickListener(BaseAssetActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
	}

}
