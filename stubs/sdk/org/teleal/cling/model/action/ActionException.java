/*
 * Stand-in for the UPnP stack's action error: the renderer refused the action.
 */
package org.teleal.cling.model.action;

public class ActionException extends Exception {

	public ActionException(String message) {
		super(message);
	}
}
