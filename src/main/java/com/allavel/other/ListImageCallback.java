/*
 * Delivers a bitmap loaded in the background to the list row whose ImageView has the image URL as
 * its tag. If no view in the list has that tag, the bitmap is dropped. The adapter's context must
 * be the CheckInActivity.
 */
package com.allavel.other;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

// Simple ListImageCallback
class ListImageCallback implements ImageLoader.BitmapCallback {
	
	final CheckInActivity.CommentAdapter holder;
	
	ListImageCallback(CheckInActivity.CommentAdapter holder){
		this.holder = holder;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (((CheckInActivity)holder.context).getListView() != null) {
	
			// Get the listview item that contains the appropriate imageview
			ImageView imageView = (ImageView)((CheckInActivity)holder.context).getListView().findViewWithTag(url);
			if (imageView == null)
				return;
			imageView.setImageBitmap(bitmap);
		}
	}

}
