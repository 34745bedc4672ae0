/*
 * Stand-in for the ad SDK's action: a unit of work handed to its slots, with its parameters, its
 * result, the messages and sub-actions still open, and a callback for the end.
 */
package com.jallatix.android;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.UUID;

public class JallaTixAction {
	public final UUID actionUUID = UUID.randomUUID();
	public UUID parentActionUUID;
	public Bundle params = new Bundle();
	public Bundle result = new Bundle();
	public final LinkedList<JallaTixMessage> messageQueue = new LinkedList<JallaTixMessage>();
	public final LinkedList<JallaTixAction> subActionQueue = new LinkedList<JallaTixAction>();
	public IJallaTixActionCallback callback;

	/** Finished once no message and no sub-action is open. */
	public boolean isActionFinish() {
		return messageQueue.isEmpty() && subActionQueue.isEmpty();
	}
}
