/*
 * Lets the user jump between pages with a horizontal seek bar. While the bar is dragged, the
 * chosen position becomes currentPage and hideHandler is signalled. On release, loadPageAt(0) runs
 * unless a request is already pending, and the bar's move is scheduled after three seconds.
 */
package com.allavel.common.activity;

import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.allavel.common.AppLog;

/**
 * SeekBar滑动条监听类
*/
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final CommonSeekBarListActivity activity;
	
	SeekBarListener(CommonSeekBarListActivity activity) {
		this.activity = activity;
	}	
    @Override
    public void onProgressChanged(SeekBar s, int progress, boolean fromTouch) {			
		if (s!=null && s.getVisibility()==View.GONE && activity.progress>activity.scrollState) {
			s.setVisibility(View.VISIBLE);
		}
	
		AppLog.logVerbose(CommonSeekBarListActivity.TAG, progress+"@@@@@@@@@"+s.getMax());		

		// Page numbers start at 1, so position 0 is raised to 1 and written back to the bar.
		if (progress==0) {
			progress = 1;
		}			
		s.setProgress(progress);
		
		//当未在请求页时，手工设置currentPage并发送消息
		if (!activity.pageRequested) {
			activity.currentPage = progress;
			Message.obtain(activity.hideHandler).sendToTarget();
		}			
		
		if (s!=null && s.getVisibility()==View.GONE && activity.progress>activity.scrollState) {
			s.setVisibility(View.VISIBLE);
		}				
	}
	
    @Override
    public void onStartTrackingTouch(SeekBar s) {			
    	activity.enabled = false;
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar s) {  	    	
    	//当未设置新进度时，应加载指定页
    	if (!activity.pageRequested) {
    		activity.loadPageAt(0);			    		
		}	    	
    	// The move is scheduled on every release, whether or not a load was started.
    	activity.seekBarHandler.scheduleMove(3000);
	}
}
