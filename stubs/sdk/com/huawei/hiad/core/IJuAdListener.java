/*
 * Stand-in for the Huawei ad SDK's banner listener.
 */
package com.huawei.hiad.core;

public interface IJuAdListener {
	void onReceiveAdSuccess();

	void onReceiveFailed();

	void onAdClicked();

	void onAdClosed();
}
