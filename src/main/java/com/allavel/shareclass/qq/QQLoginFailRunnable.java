/*
 * Runs on the UI thread when the token fetch has no AuthCallback, and returns the web client's
 * activity to the home screen.
 */
package com.allavel.shareclass.qq;

import com.allavel.user.UserService;

class QQLoginFailRunnable implements Runnable {
    final QQTokenFetchRunnable owner;

    QQLoginFailRunnable(QQTokenFetchRunnable qqTokenFetchRunnable) {
        this.owner = qqTokenFetchRunnable;
    }

    @Override
    public void run() {
        UserService.getInstance().openHomeScreen(owner.webClient.activity);
    }
}
