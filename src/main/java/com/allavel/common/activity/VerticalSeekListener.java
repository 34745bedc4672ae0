/*
 * Drives paging from the vertical seek bar, whose scale runs opposite to the page order. While the
 * bar is tracked, each position becomes currentPage as the page count minus the position, and
 * hideHandler is signalled. On release, loadPageAt(0) runs if no request is pending, and hiding of
 * the bar is scheduled.
 */
package com.allavel.common.activity;

import android.os.Message;
import android.view.View;

import com.allavel.common.VerticalSeekBar;

class VerticalSeekListener implements VerticalSeekBar.VerticalSeekBarListener {
	
	final CommonSeekBarListActivity activity;
	
	VerticalSeekListener(CommonSeekBarListActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onStartTrackingTouch2(VerticalSeekBar vs) {	
		activity.enabled = false;
	}		
	
	@Override
	public void onStopTrackingTouch2(VerticalSeekBar vs) {
		//当未设置新进度时，应加载指定页
		if (!activity.pageRequested) {
			activity.loadPageAt(0);			    		
		}		
		//点播放列表处，静止n秒后发布关闭指令
		activity.seekBarHandler.scheduleHide(3000);	
	}
	
	@Override
	public void onProgressChanged(VerticalSeekBar s, int progress,
			boolean fromUser) {
		// A position equal to the page count would map to page 0, so it is held one below. With 5
		// pages, position 5 becomes 4, which gives page 1.
		if (progress==activity.progress) {				
			progress = activity.progress-1;
		} 
		s.setProgress(progress);	
		
		//当未在请求页时，手工设置currentPage并发送消息
		if (!activity.pageRequested) {
			activity.currentPage = activity.progress-progress;
			Message.obtain(activity.hideHandler).sendToTarget();
		}
			
    	if (s!=null && s.getVisibility()==View.GONE && activity.progress>activity.scrollState) {
    		s.setVisibility(View.VISIBLE);
    	}		
	}   	
}
