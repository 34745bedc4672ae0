/*
 * Does the Tencent token lookup off the UI thread after QQAuthWebViewClient sees a verify-code
 * URL. It stores the verifier on the shared QQWeiboService singleton, then reads back the token,
 * the secret and a uid. It then posts QQLoginCallbackRunnable to the UI thread, or
 * QQLoginFailRunnable when the web client has no AuthCallback.
 */
package com.allavel.shareclass.qq;

import com.allavel.common.AppLog;
import com.allavel.user.social.QQWeiboService;

class QQTokenFetchRunnable implements Runnable {
    final QQAuthWebViewClient webClient;

    final String[] parts;

    QQTokenFetchRunnable(QQAuthWebViewClient qqAuthWebViewClient, String[] v) {
        this.webClient = qqAuthWebViewClient;
        this.parts = v;
    }

    @Override
    public void run() {
        QQWeiboService client = (QQWeiboService) QQWeiboService
                .getInstance();

        AppLog.logVerbose(QQLogin.TAG, "@@@@@ v= " + parts[0]);
        // Only parts[0] is logged in full; the verifier is masked.
        AppLog.logVerbose(QQLogin.TAG, "@@@@@ v= " + (parts[1] == null ? null : "***"));

        // This sets state on the singleton, so every later reader of QQWeiboService sees this
        // token.
        client.setAccessToken(parts[1]);

        if (webClient.handler != null) {
            String access_token = client.getAccessToken();
            String access_token_secret = client.fetchTokenSecret();
            // The value passed on as the userId is whatever getTokenSecret returns.
            String uid = client.getTokenSecret();
            // Results go through runOnUiThread because the callback and the home-screen switch
            // touch the UI.
            webClient.activity.runOnUiThread(new QQLoginCallbackRunnable(this,
                    client, access_token, access_token_secret, uid));
        } else {
            webClient.activity.runOnUiThread(new QQLoginFailRunnable(this));
        }
    }
}
