/*
 * Dialog button handler that turns off the third-party video player setting. It writes false under
 * the setting_thirdparty_videoplayer_key preference, whatever button index is passed.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.PreferenceUtil;

class ThirdPartyPlayerClickListener implements DialogInterface.OnClickListener {
    final AssetActivity activity;

    ThirdPartyPlayerClickListener(AssetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceUtil.putDefaultBooleanPref(activity, activity
                .getString(R.string.setting_thirdparty_videoplayer_key),
                false);
    }
}
