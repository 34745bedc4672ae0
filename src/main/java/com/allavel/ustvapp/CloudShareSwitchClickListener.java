/*
 * Toggles a stored on/off cloud-share preference when the switch view is tapped, and repaints the
 * switch to match: a black background for off and a red one for on. Turning the switch on needs a
 * non-blank machine code in preferences. Without one, a dialog offers to open settings
 * (MachineCodeOkClickListener) or to dismiss (MachineCodeCancelClickListener), and the preference
 * stays off.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.PreferenceUtil;

class CloudShareSwitchClickListener implements View.OnClickListener {

	/**
	 * Package-visible so the two dialog listeners can reach the activity through this object.
	 */
	final EpisodeAssetActivity activity;
	
	CloudShareSwitchClickListener(EpisodeAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// If the switch view is not in the current layout, the click does nothing.
		TextView cloudShare = (TextView)activity.findViewById(R.id.cloudShareSwitch);
        if (cloudShare != null) {
        	boolean switchPressed = PreferenceUtil.getBooleanPref(activity.getApplication(), 
                	activity.getString(R.string.remote_control_panel_setting_prefername), 
                	activity.getString(R.string.remote_control_panel_setting_key_switch), 
                	false);
        	
        	// The preference is on, so false is written here.
        	if (switchPressed) {//关
        		PreferenceUtil.putBooleanPref(activity.getApplication(),
        				activity.getString(R.string.remote_control_panel_setting_prefername), 
        				activity.getString(R.string.remote_control_panel_setting_key_switch), 
        				!switchPressed);
        		cloudShare.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_black));
        	} else {//开
        		// A code that is empty or only whitespace blocks turning the switch on, and
        		// nothing is written on this path.
        		if (PreferenceUtil.getCloudShareMachineCode(activity.getApplication()).trim().length() == 0) {
        			AlertDialog myAd = new AlertDialog.Builder(activity.self)
        	        .setIcon(R.drawable.ksicon)
        	        .setTitle(R.string.remote_control_panel_title)
        	        .setMessage(R.string.remote_machinecode_setting_message)
        	        .setPositiveButton(R.string.remote_machinecode_setting_ok, new MachineCodeOkClickListener(this))
        	        .setNegativeButton(R.string.remote_machinecode_setting_cancel, new MachineCodeCancelClickListener(this))
        			.create();
        			myAd.show();
        		} else {
        			PreferenceUtil.putBooleanPref(activity.getApplication(),
            				activity.getString(R.string.remote_control_panel_setting_prefername), 
            				activity.getString(R.string.remote_control_panel_setting_key_switch), 
            				!switchPressed);
            		cloudShare.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_red));
        		}
        		
        	}
    	}
	}

}
