/*
 * UI-thread step after RenrenTokenFetcher. It passes the token map to the callback only when both
 * exist, and finishes the activity in either case.
 */
package com.allavel.user;

import java.util.Map;

class RenrenResultRunnable implements Runnable {
		final RenrenTokenFetcher fetcher;
		final Map params;

		RenrenResultRunnable(RenrenTokenFetcher fetcher, Map params) {
			this.fetcher = fetcher;
			this.params = params;
		}

		public void run() {
			if (fetcher.client.callback == null || params == null) {
				fetcher.client.activity.finish();
			} else {
				fetcher.client.callback.onAuthorized(fetcher.client.activity, params);
				fetcher.client.activity.finish();
			}
		}
	}
