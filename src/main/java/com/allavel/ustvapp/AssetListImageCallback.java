package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.BitmapCallback;

class AssetListImageCallback implements BitmapCallback {
	final AssetListActivity.AssetListAdapter owner;

	AssetListImageCallback(AssetListActivity.AssetListAdapter assetlistadapter) {
		owner = assetlistadapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String tag) {
		// The view is looked up by tag when the bitmap arrives. If no row carries that tag any
		// more, the bitmap is dropped.
		ImageView imageview = (ImageView)owner.outer.getListView().findViewWithTag(tag);
		
		if (imageview != null)
			imageview.setImageBitmap(bitmap);
	}
}
