/*
 * Stand-in for the UPnP stack's registry listener base class: every event is ignored unless a
 * subclass overrides it.
 */
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;

public class DefaultRegistryListener {

	public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
	}

	public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
	}

	public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
	}

	public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
	}

	public void localDeviceAdded(Registry registry, LocalDevice device) {
	}

	public void localDeviceRemoved(Registry registry, LocalDevice device) {
	}
}
