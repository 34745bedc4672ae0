/*
 * Calls the sender's sendRecommend for the handler's asset; the handler runs it on a new thread.
 */
package com.allavel.shareclass.renren2;

class SendRecommendRunnable implements Runnable {
  final ShareResultHandler owner;

  SendRecommendRunnable(ShareResultHandler handler) {
    super();
    owner = handler;
  }

  @Override
  public void run() {
    owner.owner.sendRecommend(owner.asset);
  }
}
