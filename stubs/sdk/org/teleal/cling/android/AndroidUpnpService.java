/*
 * Stand-in for the UPnP stack's Android service interface (the stack is not rebuilt; see
 * org.teleal.cling.StandInRenderer for the one renderer its network holds).
 */
package org.teleal.cling.android;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public interface AndroidUpnpService {

	Registry getRegistry();

	ControlPoint getControlPoint();
}
