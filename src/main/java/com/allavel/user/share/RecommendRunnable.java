/*
 * Posts the callback's share info as a recommendation through its ShareManager on a background
 * thread.
 */
package com.allavel.user.share;

class RecommendRunnable implements Runnable
{

	final ShareCallback callback;

	RecommendRunnable(ShareCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.owner.sendRecommend(callback.shareInfo);
	}
}
