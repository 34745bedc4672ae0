/*
 * Runs on the UI thread after QQTokenFetchRunnable has gathered the token values. It builds the
 * map for the AuthCallback: the "v" verifier, the service client, the token, the secret, the
 * userId and shareType "2". It then passes that map, together with the web client's activity, to
 * the web client's AuthCallback.
 */
package com.allavel.shareclass.qq;

import com.allavel.common.AppLog;
import com.allavel.user.social.QQWeiboService;

import java.util.HashMap;
import java.util.Map;

class QQLoginCallbackRunnable implements Runnable {
    final QQTokenFetchRunnable parent;

    final QQWeiboService tokenHolder;

    final String accessToken;

    final String accessSecret;

    final String userId;

    QQLoginCallbackRunnable(QQTokenFetchRunnable qqTokenFetchRunnable,
            QQWeiboService client, String access_token,
            String access_token_secret, String uid) {
        this.parent = qqTokenFetchRunnable;
        this.tokenHolder = client;
        this.accessToken = access_token;
        this.accessSecret = access_token_secret;
        this.userId = uid;
    }

    @Override
    public void run() {

        Map<String, Object> map = new HashMap<String, Object>();
        // parts[1] is the URL text after the first "v=", as split by QQAuthWebViewClient.
        map.put("v", parent.parts[1]);
        map.put("user", this.tokenHolder.getClient());
        map.put("access_token", this.accessToken);
        map.put("access_token_secret", this.accessSecret);
        map.put("userId", this.userId);
        map.put("shareType", "2");

        // Token and secret appear in logs only as "***" or null; userId is logged as is.
        AppLog.logVerbose(QQLogin.TAG, "@@@@@ access_token "
                + (this.accessToken == null ? null : "***"));
        AppLog.logVerbose(QQLogin.TAG,
                "@@@@@ access_token_secret " + (this.accessSecret == null ? null : "***"));
        AppLog.logVerbose(QQLogin.TAG, "@@@@@ userId " + this.userId);

        // The handler was checked for null in QQTokenFetchRunnable before this runnable was
        // posted.
        parent.webClient.handler.onAuthorized(parent.webClient.activity, map);
    }
}
