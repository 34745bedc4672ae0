/*
 * Worker run on the TaskRunner thread for loadMode 2. It calls createPageData and stores the page
 * under result, skipping this only when paging is on, both counts are nonzero and totalCount
 * exceeds pageCount. It returns status 0 unless createPageData throws.
 */
package com.allavel.common.activity;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class ListLoadWorker extends TaskWorker{
	final CommonListActivity activity;
	
	ListLoadWorker(CommonListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> params)
			throws Exception {
		if(!activity.pagingEnabled || activity.totalCount == 0 || activity.pageCount==0 || activity.totalCount <= activity.pageCount) {
		    PageData pageData = activity.createPageData();
		    this.putResult("result", pageData);
		}
		return 0;
	}
	
}
