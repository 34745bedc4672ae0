/*
 * Success callback for background list loads, run on the thread that created the TaskRunner. A
 * non-empty page is appended to the adapter unless totalCount already exceeds pageCount. After
 * appending, totalCount becomes the adapter's item count, pageCount is taken from the page, and
 * the subclass is told through onDataLoaded. A null or empty page is passed to onDataLoaded as it
 * is.
 */
package com.allavel.common.activity;

import android.content.Context;
import android.os.Message;
import android.widget.BaseAdapter;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class ListResultListener extends OnSuccessListener{
	final CommonListActivity activity;
	
	ListResultListener(CommonListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message msg) {
		
		CommonListActivity.ListItemAdapter adapter = (CommonListActivity.ListItemAdapter)activity.getListAdapter();		
		PageData pageData = (PageData)result.get("result");
		if(pageData != null && pageData.size() > 0) {
			if(activity.totalCount != 0 && activity.pageCount != 0 && activity.totalCount  > activity.pageCount) {
				activity.onDataLoaded((BaseAdapter)activity.getListAdapter(), pageData);
			} else {
		     for(int i = 0; i < pageData.size(); i++) {          	
	           adapter.add(pageData.getItem(i)); 
               } 
		     ((BaseAdapter)(activity.getListAdapter())).notifyDataSetChanged();
		     // Example: 15 rows already shown plus a page of 5 gives totalCount 20. If the page
		     // reports pageCount 20, the next loadMore stops loading because 20 >= 20.
		     pageData.setTotalCount(activity.getItemCount());
		     activity.totalCount = pageData.getTotalCount();
		     activity.pageCount = pageData.getPageCount();
		     activity.onDataLoaded((BaseAdapter)activity.getListAdapter(), pageData);
			}
		} else {
			activity.onDataLoaded((BaseAdapter)activity.getListAdapter(), pageData);
		}
	}
}
