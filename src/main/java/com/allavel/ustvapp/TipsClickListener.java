/*
 * Tip link listener that logs a tips_click event and opens PrepaidActivity with the tip url. The
 * intent's class is set against the parent activity when one exists, and against the handler's
 * activity otherwise.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.common.AnalyticsHelper;

class TipsClickListener implements View.OnClickListener{
	
	final NewDownHandler handler;
	final String url;
	
	TipsClickListener(NewDownHandler handler, String url){
		this.handler=handler;
		this.url=url;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsHelper.onEvent(handler.activity, "tips_click", url);
		Intent intent = new Intent();
		if(handler.activity.getParent() != null){
			intent.setClass(handler.activity.getParent(), PrepaidActivity.class);
		}else{
			intent.setClass(handler.activity, PrepaidActivity.class);
		}
		handler.activity.startActivity(intent.putExtra("url",url));
	}
	

}
