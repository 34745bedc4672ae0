/*
 * Stand-in for the Allyes ad SDK's listener.
 */
package com.allyes.a3.sdk.base;

import com.allyes.a3.sdk.widget.AdView;

public interface AdListener {
	void onReceiveAdStatus(AdView view, StatusCode statusCode);

	void onClick(String info);

	void onDismissScreen();
}
