/*
 * Posted to the UI thread by ShareAuthRunnable when there is no callback; it returns to the home
 * screen.
 */
package com.allavel.user;

class NetworkErrorNotifier implements Runnable {
		final ShareAuthRunnable task;

		NetworkErrorNotifier(ShareAuthRunnable task) {
			this.task = task;
		}

		public void run() {
			UserService.getInstance().openHomeScreen(task.client.activity);
		}
	}
