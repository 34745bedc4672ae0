/*
 * Stand-in for the ad SDK's tracking module. Tracking is not rebuilt: actions are logged, nothing
 * is sent.
 */
package com.jallatix.android;

public class JallaTixTrackModule {
	private static JallaTixTrackModule instance;

	public static synchronized JallaTixTrackModule getInstance() {
		if (instance == null) {
			instance = new JallaTixTrackModule();
		}
		return instance;
	}

	public void pushJallaTixAction(int code, JallaTixAction action) {
		JallaTixLog.i(JallaTixTrackModule.class, "track " + code + " " + action.params);
	}
}
