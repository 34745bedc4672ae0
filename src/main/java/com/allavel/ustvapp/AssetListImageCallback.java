/*
 * Hands a loaded bitmap to the asset list row whose ImageView carries the same tag as the load. If
 * no view in the list has that tag, the bitmap is dropped.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.BitmapCallback;

class AssetListImageCallback implements BitmapCallback {
	final AssetListActivity.AssetAdapter owner;

	AssetListImageCallback(AssetListActivity.AssetAdapter assetlistadapter) {
		owner = assetlistadapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView imageview = (ImageView)owner.outer.getListView().findViewWithTag(tag);
		
		if (imageview != null)
			imageview.setImageBitmap(bitmap);
	}
}
