/*
 * Handles taps in the device dialog. A header row enqueues the current playlist. A device row
 * selects that renderer and, if the shared playlist is non-empty, plays it from the shared index
 * and seek value. The dialog is dismissed in both cases.
 */
package com.allavel.dlna;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.teleal.cling.model.meta.RemoteDevice;

class DeviceSelectListener implements AdapterView.OnItemClickListener {
	final ShowDeviceDialogListener parent;
	
	DeviceSelectListener(ShowDeviceDialogListener parent) { this.parent = parent; }
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (((ListView)adapterView).getHeaderViewsCount() > 0) {
			if (position == 0) {
				// the header row adds the selection to the current playlist
				parent.activity.enqueue(parent.activity.playlist);
				parent.activity.dialog.dismiss();
				
				return;
			} else {
				// Header rows count in the list position but not in the adapter, so with one
				// header a tap at position 3 reads adapter item 2.
				position = position - ((ListView)adapterView).getHeaderViewsCount();
			}
		}
		parent.activity.selectDevice((RemoteDevice) ((DlnaControlActivity.DeviceItem)parent.activity.deviceAdapter
				.getItem(position)).getDevice());
		if (parent.activity.playlist != null && parent.activity.playlist.size() > 0) {
			parent.activity.play(parent.activity.playlist, parent.activity.shareIndex, parent.activity.shareSeekToValue);
		}
		
		parent.activity.dialog.dismiss();
	}
}
