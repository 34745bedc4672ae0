/*
 * Shows message 1's obj as a short toast in the feedback activity's context and ignores every
 * other message code.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedbackMessageHandler extends Handler {

	FeedbackMessageHandler(KSUserOpinionFeedActivity activity) {
		this.activity=activity;
	}

	final KSUserOpinionFeedActivity activity;

	@Override
	public void handleMessage(Message msg) {

        String result = null;

        switch (msg.what) {
        case 1:
            // Calling toString means a message with code 1 needs a non-null obj.
            result = msg.obj.toString();
            Toast.makeText(activity.context, result, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }

	}
}
