package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.common.AnalyticsHelper;

/**
 * Logs the tips click and opens PrepaidActivity, passing the tips url as the "url" extra.
 */
class TipsClickListener2 implements View.OnClickListener {
	final DownloadListHandler handler;
	private String url;
	
	TipsClickListener2(DownloadListHandler handler,String url){
    	this.handler = handler;
    	this.url = url;
    }
	
	@Override
	public void onClick(View v) {
		AnalyticsHelper.onEvent(handler.activity, "tips_click", url);
		Intent intent = new Intent();
		intent.setClass(handler.activity, PrepaidActivity.class);
		handler.activity.startActivity(intent.putExtra("url", url));
	}

}
