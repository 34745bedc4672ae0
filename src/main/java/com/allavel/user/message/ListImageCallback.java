package com.allavel.user.message;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader;

class ListImageCallback implements ImageLoader.BitmapCallback{
	
	final UserFriendListActivity activity;
	
	ListImageCallback(UserFriendListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String tag) {		
		// Only a view that currently carries the tag gets the bitmap; otherwise the bitmap is
		// dropped and only logged.
		ImageView imageViewByTag = (ImageView) activity.getListView().findViewWithTag(tag);	
		if (imageViewByTag != null) {
			imageViewByTag.setImageBitmap(bitmap);
		}else{
			AppLog.logDebug("------------>", "imageViewByTag is null");
		}
	}
	
}
