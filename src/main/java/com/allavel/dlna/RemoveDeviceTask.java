/*
 * Removes the device's list item from the adapter and refreshes the renderer name; a new
 * DeviceItem is built for the lookup, so removal relies on the adapter matching it to the stored
 * item.
 */
package com.allavel.dlna;

import org.teleal.cling.model.meta.Device;

class RemoveDeviceTask implements Runnable {
	final DlnaControlActivity.UpnpRegistryListener listener;
	final Device device;
	
	RemoveDeviceTask(DlnaControlActivity.UpnpRegistryListener listener, Device device) {
		this.listener = listener;
		this.device = device;
	}
	
	public void run() {
		listener.activity.deviceAdapter.remove(listener.activity.new DeviceItem(device));
		listener.activity.updateRendererName();
	}
}
