/*
 * Dialog button that turns the third-party player setting on by storing true as the default
 * preference under R.string.setting_thirdparty_videoplayer_key; it does not start playback itself.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.PreferenceUtil;

class ThirdPartyPlayerEnableListener implements DialogInterface.OnClickListener {
	final MovieAssetActivity activity;
	
	ThirdPartyPlayerEnableListener(MovieAssetActivity activity) {
		   this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		    PreferenceUtil.putDefaultBooleanPref(activity.activityContext, activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
	}
}
