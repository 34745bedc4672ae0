/*
 * Shows a count badge on the UI thread: each message carries the activity in obj, the badge
 * TextView id in what and the count in arg1.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class CountBadgeHandler extends Handler {
	public void handleMessage(Message msg) {
		Activity activity = (Activity) msg.obj;
		TextView badgeCount = (TextView) activity.findViewById(msg.what);
		if (badgeCount != null) {
			badgeCount.setVisibility(View.VISIBLE);
			// Counts above 9 keep their digits and gain a plus, e.g. arg1 12 shows "12+". A count
			// of 0 shows empty text, but the badge stays visible.
			if (msg.arg1 > 9) {
				badgeCount.setText(msg.arg1 + "+");
			} else {
				badgeCount.setText(msg.arg1 == 0?"":msg.arg1 + "");
			}
		} 
		super.handleMessage(msg);
	}
}
