/*
 * Calls ShareManager.sendRecommend with the handler's recommendInfo; ShareResultHandler runs it on
 * a new thread so the HTTP post stays off the UI thread.
 */
package com.allavel.shareclass.share;

class SendRecommendRunnable implements Runnable {
    final ShareResultHandler resultHandler;

    SendRecommendRunnable(ShareResultHandler _this) {
        this.resultHandler = _this;
    }

    @Override
    public void run() {
        resultHandler.owner.sendRecommend(resultHandler.recommendInfo);
    }
}
