/*
 * Stand-in for the UPnP stack's Android service. It holds a registry and a control point on the
 * stand-in network, whose only renderer is org.teleal.cling.StandInRenderer.
 */
package org.teleal.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

	private final Registry registry = new Registry();
	private final ControlPoint controlPoint = new ControlPoint(registry);

	protected Binder binder = new Binder();

	protected class Binder extends android.os.Binder implements AndroidUpnpService {

		public Registry getRegistry() {
			return registry;
		}

		public ControlPoint getControlPoint() {
			return controlPoint;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
