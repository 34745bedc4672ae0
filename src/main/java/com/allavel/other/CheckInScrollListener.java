/*
 * Requests the next page of check-ins while the list scrolls, using the loading flag so one
 * matching position does not call loadData(false) twice in a row.
 */
package com.allavel.other;

import android.widget.AbsListView;

class CheckInScrollListener implements AbsListView.OnScrollListener{
	
	final CheckInActivity activity;
	boolean loading;
	
	CheckInScrollListener(CheckInActivity activity){
		this.activity = activity;
		loading = false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//滚动到最底部时自动加载更多信息 
		if (firstVisibleItem + visibleItemCount == totalItemCount - 1 
				 && !loading) {
			loading = true;
			activity.loadData(false, activity.context);
			
		} else {
			loading = false;
		}
	}
	
}
