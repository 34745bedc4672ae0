/*
 * Stand-in for the ad SDK's action callback.
 */
package com.jallatix.android;

public interface IJallaTixActionCallback {
	void onJallaTixActionFinish(JallaTixAction action);

	void onJallaTixActionError(JallaTixAction action);
}
