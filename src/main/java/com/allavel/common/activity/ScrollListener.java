/*
 * Watches list scrolling for CommonSeekBarListActivity to decide when to fetch the previous page.
 * onScroll sets atTop or atBottom from the visible rows and the activity's page bounds. When a
 * touch drag starts, onScrollStateChanged clears pageLoading, shows hidden seek bars if the page
 * count exceeds the activity's scrollState threshold, and requests page mode -1 when at the top
 * with no request pending.
 */
package com.allavel.common.activity;

import android.view.View;
import android.widget.AbsListView;

import com.allavel.common.AppLog;

/**
 * 滚动监听类
*/
class ScrollListener implements AbsListView.OnScrollListener {
	/**
	 * These flags are set in onScroll and read when a drag begins; they keep their last value
	 * until a scroll with items reaches neither edge.
	 */
	private boolean atBottom;
	private boolean atTop;
	
	final CommonSeekBarListActivity activity;
	
	ScrollListener(CommonSeekBarListActivity activity) {
		this.activity = activity;
		this.atBottom = false;
		this.atTop = false;
	}
	
	//当滚动时回调此方法
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
		AppLog.logVerbose(CommonSeekBarListActivity.TAG, "isRefresh="+activity.pageLoading+",getListView().getFirstVisiblePosition()="+activity.getListView().getFirstVisiblePosition());   
		// While a page is being replaced, the list is held at its first row.
		if (activity.pageLoading && activity.getListView().getFirstVisiblePosition()!=0) {
			activity.getListView().setSelection(0);
		}
		
		if (totalItemCount>0) {
				// The list counts as at the top only when earlier pages exist, meaning prevPage is
				// above 1. For example, prevPage 3 with row 0 visible sets atTop.
				if (firstVisibleItem==0 && !activity.pageLoading && activity.prevPage>1) {//处于开始位置,非刷新状态
						atTop = true;
				} else if (firstVisibleItem+visibleItemCount==totalItemCount && activity.currentPage<activity.progress) {//处在末尾位置
						atBottom = true;		
				} else {
						atBottom = false;
						atTop = false;
				}								
		}									    	
    }	    
    
  //当滚动状态改变时回调此方法,scrollState可能取值有SCROLL_STATE_FLING,SCROLL_STATE_IDLE或TOUCH_SCROLL
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){//拖动中
    		activity.pageLoading = false;
    		if (activity.seekBar!=null && activity.seekBar.getVisibility()==View.GONE && activity.progress>activity.scrollState) {
    			activity.seekBar.setVisibility(View.VISIBLE);
    		}
    		if (activity.horizontalSeekBar!=null && activity.horizontalSeekBar.getVisibility()==View.GONE && activity.progress>activity.scrollState) {
    			activity.horizontalSeekBar.setVisibility(View.VISIBLE);
    		}			
    		// touching is true when the finger has moved downward, so a downward drag while row 0
    		// is visible also marks the top.
    		if (activity.touching && view.getFirstVisiblePosition()==0 && activity.prevPage>1) {
    			atTop = true;
    		}			
			//页面起始位置立即显示刷新
			if (atBottom && !activity.pageRequested) {//在底部且不是正在加载下一页						
			} else if (atTop && !activity.pageRequested) {//在顶部且不是正在加载上一页	
				activity.loadPageAt(-1);
			}    		
    	}
    }
    
}
