/*
 * Turns the "tmpAsset" search result into a page number and asks the activity to show that page's
 * episodes. A missing or empty result closes the progress dialog and shows a failure toast
 * instead.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.AssetSearchResult;
import com.allavel.common.task.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GatherPageCountCallback extends OnSuccessListener {

	GatherPageCountCallback(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> data, Message msg) {
		int pageNum = -1;

		AssetSearchResult result = (AssetSearchResult) data.get("tmpAsset");
		// requestXml gives null when the request fails.
		if (result != null && result.getCount() > 0) {
			
			// Determine page number based on idx
			int idx = 0;
			idx = Integer.parseInt(result.getItem(0).getIdx()+"");
			
			if(!"12".equals(activity.assetType))
			  idx = activity.totalCount - idx + 1;
			
			// Ceiling division: with pageSize 20, idx 3 gives (3+19)/20 = 1 and idx 21 gives 2.
			pageNum =  (idx + activity.pageSize -1) / activity.pageSize;
			
		}

		if (pageNum != -1) {
			List<String> titles = new ArrayList<String>();

			// Passes an empty title list and -1 along with the page number.
			activity.showBatchEpisodes(titles, -1, pageNum);
		} else {
			if (activity.jumpingDialog != null) {
				activity.jumpingDialog.dismiss();
			}
			Toast.makeText(context, activity.getString(R.string.get_video_fail), Toast.LENGTH_SHORT).show();
		}

	}

	private final GatherViewPagerActivity activity;
}
