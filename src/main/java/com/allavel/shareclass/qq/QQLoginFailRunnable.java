package com.allavel.shareclass.qq;

import com.allavel.user.ShareManager2;

class QQLoginFailRunnable implements Runnable {
    final QQTokenFetchRunnable owner;

    QQLoginFailRunnable(QQTokenFetchRunnable qqTokenFetchRunnable) {
        this.owner = qqTokenFetchRunnable;
    }

    @Override
    public void run() {
        ShareManager2.getInstance().openHomeScreen(owner.webClient.activity);
    }
}
