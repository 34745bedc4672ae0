/*
 * Records the direction of touches on the list. On down, it stores the Y position in lastTouchX;
 * on move and on up, it sets touching to whether the finger went downward since then. On up, it
 * also schedules the seek bar's move after 3000 ms and re-enabling after 800 ms.
 */
package com.allavel.common.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸滑动屏幕监听类
*/
class TouchListener implements View.OnTouchListener {
	
	final CommonSeekBarListActivity activity;
	
	TouchListener(CommonSeekBarListActivity activity) {
		this.activity = activity;
	}
	    	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				activity.lastTouchX = event.getY();
				break;
			} case MotionEvent.ACTION_UP: {	    					
					activity.touching = event.getY()-activity.lastTouchX>0;
	    		
				//点播放列表处，静止n秒后发布关闭指令
					activity.seekBarHandler.scheduleMove(3000);	
					activity.seekBarHandler.scheduleEnable(800);	
					break;
			} case MotionEvent.ACTION_MOVE: { 
				activity.touching = event.getY()-activity.lastTouchX>0;  				    					
					break;
			}
    	}
    	// Returning false leaves the event to the list, so normal scrolling still happens.
    	return false;
    }   
}
