/*
 * Scroll listener that turns reaching the list's edges into page loads. onScroll only records
 * whether the list sits at the top with earlier pages available, or at the bottom with later
 * pages. onScrollStateChanged acts on those flags when a touch scroll starts, calling loadPage(1)
 * or loadPage(-1) unless a load is pending. It also shows the seek bar when there are enough
 * pages.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.AbsListView;

import com.allavel.common.AppLog;

class AssetListScrollListener implements AbsListView.OnScrollListener {
	final AssetListActivity activity;
	private boolean canLoadNextPage, canLoadPrevPage;
	
	AssetListScrollListener(AssetListActivity _act)
	{
		activity = _act;
		canLoadNextPage = false;
		canLoadPrevPage = false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(totalItemCount>0){
	    	// The top edge is tested first and is blocked right after a data reset. The bottom
	    	// edge needs currentPage < totalPages. Anywhere else both flags are cleared.
	    	if(firstVisibleItem==0 && !activity.dataReset && activity.prevPage>1){//滑到最上面的时候是否可以上一页
	    		canLoadPrevPage = true;
	    	}else if (firstVisibleItem+visibleItemCount >= totalItemCount && activity.currentPage<activity.totalPages) {//滑到最下面的时候是否可以下一页
	    		canLoadNextPage = true;
	    	}else{
	    		canLoadNextPage = false;
	    		canLoadPrevPage = false;
	    	}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//当停止滚动时
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			AppLog.logVerbose(AssetListActivity.TAG, "start scroll");
			// Going idle ends the post-reset block on loading earlier pages.
			activity.dataReset = false;
	    }else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){//滚动时						
			AppLog.logVerbose(AssetListActivity.TAG, "touch scroll");
	        if(activity.seekBar.getVisibility()==View.GONE
					&& activity.totalPages > activity.minSeekPages){
	            activity.seekBar.setVisibility(View.VISIBLE);
	        }
	        // With pull-down enabled, touching at the top arms the previous page even if onScroll
	        // did not.
	        if(activity.pullDownEnabled){
	            if(view.getFirstVisiblePosition()==0 && activity.prevPage>1){
	            	canLoadPrevPage = true;
	            }
	        }
	        // Next page takes priority when both flags are set.
	        if (canLoadNextPage && !activity.loadingPending) {
	            activity.loadPage(1);
	        }else if(canLoadPrevPage && !activity.loadingPending){
	            activity.loadPage(-1);
	        }
	    }else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){//惯性滚动
	    	AppLog.logVerbose(AssetListActivity.TAG, "stop scroll");
	    }
	}

}
