/*
 * UI-thread step posted after a channel switch: it fetches the first entry of resolutionList,
 * which SwitchLiveChannelTask has already sorted with BitrateComparator and ensured is non-empty.
 */
package com.allavel.videoplayer;

class StartLiveStreamTask implements Runnable {
	final SwitchLiveChannelTask owner;
	
	StartLiveStreamTask(SwitchLiveChannelTask task) {
		owner = task;
	}
	@Override
	public void run() {
        owner.activity.fetchVideoUrl(owner.activity.resolutionList.get(0));    
	}
}
