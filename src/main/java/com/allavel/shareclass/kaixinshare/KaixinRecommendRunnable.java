/*
 * Calls the manager's sendRecommend with the recommend item held by a KaixinShareResultCallback,
 * which starts it on a new Thread.
 */
package com.allavel.shareclass.kaixinshare;

class KaixinRecommendRunnable implements Runnable {

	final KaixinShareResultCallback callback;

	KaixinRecommendRunnable(KaixinShareResultCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.manager.sendRecommend(callback.recommend);
	}

}
