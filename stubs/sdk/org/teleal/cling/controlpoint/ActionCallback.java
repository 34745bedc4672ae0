/*
 * Stand-in for the UPnP stack's action callback: run() has the renderer carry out the invocation,
 * then reports success or failure.
 */
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {

	protected final ActionInvocation actionInvocation;

	protected ActionCallback(ActionInvocation actionInvocation) {
		this.actionInvocation = actionInvocation;
	}

	protected ActionCallback(ActionInvocation actionInvocation, ControlPoint controlPoint) {
		this.actionInvocation = actionInvocation;
	}

	public void run() {
		try {
			actionInvocation.getAction().getService().invoke(actionInvocation);
		} catch (ActionException e) {
			actionInvocation.setFailure(e);
			failure(actionInvocation, null, e.getMessage());
			return;
		}
		success(actionInvocation);
	}

	public abstract void success(ActionInvocation invocation);

	public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

	/** Runs the action and leaves its outcome in the invocation. */
	public static class Default extends ActionCallback {

		public Default(ActionInvocation actionInvocation, ControlPoint controlPoint) {
			super(actionInvocation, controlPoint);
		}

		public void success(ActionInvocation invocation) {
		}

		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		}
	}
}
