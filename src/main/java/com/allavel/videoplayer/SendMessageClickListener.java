/*
 * Click listener that, once play URL infos exist, sends message 1 with the resolution names to the
 * activity's UI handler, which processes it on its looper thread.
 */
package com.allavel.videoplayer;

import android.os.Message;
import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
	final KanbaVideoPlayerActivity activity;
	
	SendMessageClickListener(KanbaVideoPlayerActivity ref)
	{
		activity = ref;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.playUrlInfos != null){
		   Message m = Message.obtain(activity.uiHandler);
	       // Sent only when playUrlInfos is non-null; before that, clicks are ignored.
	       m.what = 1;
	       m.obj = activity.resolutionNames; 
	       m.sendToTarget();
		}
	}
}
