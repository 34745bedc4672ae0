/*
 * Stand-in for the Fractalist ad SDK's status listener. Each call names the banner by the identity
 * given to it (appContext).
 */
package com.fractalist.sdk.ad;

import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;

public interface FtadStatusListener {
	void onReceiveAdSuccess(String appContext);

	void onReceiveAdFailad(String appContext, FtadReceiveState state);

	void onShowAdSuccess(String appContext);

	void onShowAdFailed(String appContext, FtadShowState state);

	void onClick(String appContext);

	void onAdClosed(String appContext);

	void onAdFullScreenShow(String appContext);

	void onAdFullScreenClose(String appContext);
}
