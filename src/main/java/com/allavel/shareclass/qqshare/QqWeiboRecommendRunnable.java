/*
 * Calls the manager's sendRecommend with the recommend item held by a QqWeiboShareResultCallback,
 * which starts it on a new Thread.
 */
package com.allavel.shareclass.qqshare;

class QqWeiboRecommendRunnable implements Runnable {

	final QqWeiboShareResultCallback callback;

	QqWeiboRecommendRunnable(QqWeiboShareResultCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.manager.sendRecommend(callback.recommend);
	}

}
