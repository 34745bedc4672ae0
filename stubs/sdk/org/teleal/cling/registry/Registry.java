/*
 * Stand-in for the UPnP stack's device registry: the devices found so far on the stand-in network
 * and the listeners told when one comes or goes.
 */
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {

	private final List<Device> devices = new ArrayList<Device>();
	private final List<DefaultRegistryListener> listeners = new ArrayList<DefaultRegistryListener>();

	public synchronized Collection<Device> getDevices() {
		return new ArrayList<Device>(devices);
	}

	public synchronized void addListener(DefaultRegistryListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeListener(DefaultRegistryListener listener) {
		listeners.remove(listener);
	}

	/** Called by the control point when a search answer comes in. */
	public void addDevice(RemoteDevice device) {
		List<DefaultRegistryListener> told;
		synchronized (this) {
			if (devices.contains(device)) {
				return;
			}
			devices.add(device);
			told = new ArrayList<DefaultRegistryListener>(listeners);
		}
		for (DefaultRegistryListener listener : told) {
			listener.remoteDeviceAdded(this, device);
		}
	}

	public void removeAllRemoteDevices() {
		List<Device> removed;
		List<DefaultRegistryListener> told;
		synchronized (this) {
			removed = new ArrayList<Device>(devices);
			devices.clear();
			told = new ArrayList<DefaultRegistryListener>(listeners);
		}
		for (Device device : removed) {
			for (DefaultRegistryListener listener : told) {
				listener.remoteDeviceRemoved(this, (RemoteDevice) device);
			}
		}
	}
}
