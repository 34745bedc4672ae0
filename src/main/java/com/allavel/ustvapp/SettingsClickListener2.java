/*
 * Opens PreferenceSettingActivity from the microblog activity with an explicit intent that has no
 * extras and expects no result.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.other.PreferenceSettingActivity;

class SettingsClickListener2 implements View.OnClickListener {

    final MicroBlogActivity activity;
    
    SettingsClickListener2(MicroBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, PreferenceSettingActivity.class);
        activity.startActivity(intent);     
    }

}
