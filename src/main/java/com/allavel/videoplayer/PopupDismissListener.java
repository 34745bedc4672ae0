/*
 * Click handler for the centred popup. It dismisses the popup and drops the reference, triggers
 * the play button, and stores "1" under the videoplayer_jc default preference.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.PreferenceUtil;

class PopupDismissListener implements View.OnClickListener {
	final IdlePopupHandler idleHandler;
	
	PopupDismissListener(IdlePopupHandler idleHandler) {
		this.idleHandler = idleHandler;
	}

	@Override
	public void onClick(View arg0) {
		if(idleHandler.activity.jcPopup != null){
			idleHandler.activity.jcPopup.dismiss();
			// Clearing the field makes later idle passes in IdlePopupHandler skip this popup.
			idleHandler.activity.jcPopup = null;
		}								 	
		idleHandler.activity.playButton.performClick();
		PreferenceUtil.putDefaultStringPref(idleHandler.activity.getApplication(), "videoplayer_jc", "1");			
	}
}
