/*
 * Wraps a discovered device in the activity's list item type and adds it to the device adapter
 * only if no equal item is there and the device has an AV transport, then refreshes the renderer
 * name.
 */
package com.allavel.dlna;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.RemoteDevice;

class AddDeviceTask implements Runnable {
	final DlnaControlActivity.UpnpRegistryListener listener;
	final Device device;
	
	AddDeviceTask(DlnaControlActivity.UpnpRegistryListener listener, Device device) {
		this.listener = listener;
		this.device = device;
	}
	
	public void run() {
		final DlnaControlActivity.DeviceItem di = listener.activity.new DeviceItem(device);
		// A negative index means no matching item is in the adapter, so a device that is already
		// listed is skipped.
		int idx = listener.activity.deviceAdapter.getPosition(di);
		
		if (idx < 0 && listener.hasAvTransport((RemoteDevice)device)) {
			listener.activity.deviceAdapter.add(di);	
			listener.activity.updateRendererName();
		}
	}
}
