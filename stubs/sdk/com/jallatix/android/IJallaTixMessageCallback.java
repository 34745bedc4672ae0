/*
 * Stand-in for the ad SDK's network message callback.
 */
package com.jallatix.android;

public interface IJallaTixMessageCallback {
	void onJallaTixMessageFinish(JallaTixMessage message);
}
