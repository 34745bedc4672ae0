/*
 * Stand-in for the UPnP stack's action invocation: the input and output argument values of one
 * action call, as strings on the wire, and its failure if any.
 */
package org.teleal.cling.model.action;

import org.teleal.cling.model.meta.Action;

import java.util.HashMap;
import java.util.Map;

public class ActionInvocation {

	private final Action action;
	private final Map<String, Object> input = new HashMap<String, Object>();
	private final Map<String, Object> output = new HashMap<String, Object>();
	private ActionException failure;

	public ActionInvocation(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	public void setInput(String name, Object value) {
		input.put(name, value);
	}

	public Object getInput(String name) {
		return input.get(name);
	}

	public void setOutput(String name, Object value) {
		output.put(name, value);
	}

	public Map<String, Object> getOutputMap() {
		return output;
	}

	public ActionException getFailure() {
		return failure;
	}

	public void setFailure(ActionException failure) {
		this.failure = failure;
	}
}
