/*
 * Stand-in for the ad SDK's slot: the handler of one message code. It keeps the actions it works
 * on and which action each message in flight belongs to. A sub-action that ends comes back through
 * actionCallback.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.UUID;

public abstract class JallaTixSlot {
	protected final Handler handler;
	protected int messageCode;
	/** Message UUID to the UUID of the action that sent it. */
	protected final HashMap<UUID, UUID> pendingMessages = new HashMap<UUID, UUID>();
	/** The actions still open, by UUID. */
	protected final HashMap<UUID, JallaTixAction> pendingActions = new HashMap<UUID, JallaTixAction>();

	protected final IJallaTixActionCallback actionCallback = new IJallaTixActionCallback() {
		public void onJallaTixActionFinish(JallaTixAction action) {
			onSubActionFinish(action);
		}

		public void onJallaTixActionError(JallaTixAction action) {
			onSubActionError(action);
		}
	};

	protected JallaTixSlot(Handler handler) {
		this.handler = handler;
	}

	public abstract void processMessage(Message message);

	/** Drops the action and reports its failure. */
	protected void processJallaTixActionError(JallaTixAction action) {
		pendingActions.remove(action.actionUUID);
		if (action.callback != null) {
			action.callback.onJallaTixActionError(action);
		}
	}

	protected void onSubActionFinish(JallaTixAction subAction) {
	}

	/** A failed sub-action fails its parent. */
	protected void onSubActionError(JallaTixAction subAction) {
		JallaTixAction parent = pendingActions.get(subAction.parentActionUUID);
		if (parent != null) {
			processJallaTixActionError(parent);
		}
	}
}
