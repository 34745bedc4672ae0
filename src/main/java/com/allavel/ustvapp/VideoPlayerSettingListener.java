/*
 * Dialog button listener that sets the third-party video player preference, whose key comes from a
 * string resource, to true; the button pressed is not checked.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.PreferenceUtil;

class VideoPlayerSettingListener implements
		DialogInterface.OnClickListener {
	
	final AssetActivity activity;
	
	VideoPlayerSettingListener(AssetActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
    	PreferenceUtil.putDefaultBooleanPref(activity, 
    			activity.getString(R.string.setting_thirdparty_videoplayer_key), 
    			true);
    	
    }
}
