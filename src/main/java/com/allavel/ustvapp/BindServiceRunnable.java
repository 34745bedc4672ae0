/*
 * Creates the activity's service connection first and then starts and binds the download service,
 * printing any exception rather than letting it escape the runnable.
 */
package com.allavel.ustvapp;

class BindServiceRunnable implements Runnable {
	final NewDownServiceActivity activity;

	BindServiceRunnable(NewDownServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			activity.serviceConnection = new DownloadServiceConnection5(this);
			activity.startAndBindService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
