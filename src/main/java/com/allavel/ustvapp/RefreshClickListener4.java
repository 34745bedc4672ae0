/*
 * Restarts the search listing by clearing the current results, posting code 1 to the activity's
 * handler and then asking the activity to refresh the list.
 */
package com.allavel.ustvapp;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener4 implements OnClickListener {
    public void onClick(View view) {
    	activity.resultList.clear();
        // The list is cleared before this message is queued, so the redraw it triggers works on an
        // empty list.
        Message message = Message.obtain(activity.handler);
        message.what = 1;
		message.sendToTarget();
		activity.refreshList();
    }
	
    final SearchActivity activity;

    RefreshClickListener4(SearchActivity activity) {
        super();
        this.activity = activity;
    }

}
