/*
 * Opens the renderer picker. It refreshes device discovery, builds a list view over the activity's
 * device adapter and may add an enqueue row at the top. The dialog is stored on the activity so
 * DeviceSelectListener can dismiss it.
 */
package com.allavel.dlna;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.AppResources.StringResources;

class ShowDeviceDialogListener implements View.OnClickListener {
	final DlnaControlActivity activity;
	
	ShowDeviceDialogListener(DlnaControlActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.refreshDevices();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择DLNA播放设备");
		final ListView modeList = new ListView(activity);
		// The enqueue row is added only when a transport service exists, the play index is 0 or
		// more and enqueueing is enabled; DeviceSelectListener treats position 0 as this row.
		if ( (activity.ksUpnpService.getAvTransportService() != null) && 
				(activity.ksUpnpService.getPlayIndex() >= 0) ) {
			if (activity.dlnaEnqueueEnabled) {
				TextView footerView = new TextView(activity);
			    
			    footerView.setText(StringResources.dlna_enqueue_checkbox_string);
			    footerView.setTextSize(14);
			    modeList.addHeaderView(footerView);
			}
		}
		modeList.setDivider(new ColorDrawable(activity.getResources().getColor(android.R.color.white)));
		modeList.setDividerHeight(2);
		// The adapter is shared with the activity, so devices added or removed while the dialog is
		// open appear in this list.
		modeList.setAdapter(activity.deviceAdapter);

		modeList.setOnItemClickListener(new DeviceSelectListener(this));
		builder.setView(modeList);
		activity.dialog = builder.create();
		activity.dialog.show();
	}		
}
