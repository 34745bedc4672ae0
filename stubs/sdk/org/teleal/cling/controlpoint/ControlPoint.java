/*
 * Stand-in for the UPnP stack's control point. A search finds the stand-in network's one renderer;
 * actions run on a thread of their own, as the stack runs them.
 */
package org.teleal.cling.controlpoint;

import org.teleal.cling.StandInRenderer;
import org.teleal.cling.registry.Registry;

public class ControlPoint {

	private final Registry registry;

	public ControlPoint(Registry registry) {
		this.registry = registry;
	}

	public void search() {
		registry.addDevice(StandInRenderer.get().getDevice());
	}

	public void execute(ActionCallback callback) {
		new Thread(callback).start();
	}
}
