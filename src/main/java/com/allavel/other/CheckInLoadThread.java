package com.allavel.other;

import android.os.Message;

import com.allavel.exchange.info.ExchangeInfo;

import java.util.ArrayList;

import org.json.JSONArray;

class CheckInLoadThread extends Thread {
	
	final CheckInActivity activity;
	final boolean refresh;
	
	CheckInLoadThread(CheckInActivity activity, boolean refresh){
		super();
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void run() {
		CheckInMethods checkInMethods = new CheckInMethods();
		// The next page starts at the adapter's current count, so with 20 items loaded the start
		// becomes 20. commentsUrl is static, so each new start value replaces the previous one.
		if (!refresh) {
			CheckInActivity.commentsUrl = checkInMethods.replaceStartParam(CheckInActivity.commentsUrl, CheckInActivity.adapter.getCount());
		}
		JSONArray json = checkInMethods.fetchSignList(CheckInActivity.commentsUrl);
		// A failed fetch sends what 1 with arg1 2 and no obj.
		if (json == null) {
			Message message=activity.messageHandler.obtainMessage();
			message.arg1 = 2;
			message.what = 1;
			message.sendToTarget();
		} else {
			// Only the thread whose id equals requestId delivers, so an older load cannot
			// overwrite a newer one.
			if (activity.requestId == this.getId()) {
				ArrayList<ExchangeInfo> comments = activity.parseComments(json);
				Message message = activity.messageHandler.obtainMessage();
				// Without refresh what 0 appends the comments; with refresh what 1 shows them.
				message.obj = comments;
				if (refresh == false) {
					message.what = 0;
				} else {
					message.what = 1;
				}
				message.sendToTarget();
			}
		}
	}
}
