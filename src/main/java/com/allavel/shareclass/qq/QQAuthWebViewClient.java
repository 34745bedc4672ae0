/*
 * Routes each page the authorization WebView finishes loading by the text of its URL, and the
 * first matching branch wins. A Tencent verify-code page that carries "&v=" starts a
 * QQTokenFetchRunnable on a new thread. A Tencent error page returns to the home screen. The app
 * redirect that carries a code either starts WeiboTokenThread (shareType 1) or exchanges the code
 * through Renren and hands the result to the AuthCallback (shareType 4). Any page load error shows
 * a toast and goes home.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import test.java.com.renren.api.client.Renren;

/**
 * 腾讯微博授权认证
 */
class QQAuthWebViewClient extends WebViewClient {
    final QQLogin owner;

    final AuthCallback handler;

    final Activity activity;

    final int shareType;

    QQAuthWebViewClient(QQLogin qqLogin, AuthCallback callback,
            Activity activity, int shareType) {
        this.owner = qqLogin;
        this.handler = callback;
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public void onPageFinished(WebView webview, final String url) {
        // All three substrings must be present; an authorize URL with "checkType=error" falls
        // through to the next branch instead.
        if (url.trim().contains("http://open.t.qq.com/cgi-bin/authorize")
                && url.trim().contains("checkType=verifycode")
                && url.trim().contains("&v=")) {

            final String prefix = "v=";

            // Splitting on "v=" turns "...verifycode&v=XYZ" into ["...verifycode&", "XYZ"], and
            // the runnable reads the verifier from index 1.
            final String[] v = url.split(prefix);

            // The token fetch runs on its own thread, and QQTokenFetchRunnable posts its outcome
            // back with runOnUiThread.
            Thread thread = new Thread(new QQTokenFetchRunnable(this, v));

            thread.start();
        } else if (url.trim()
                .contains("http://open.t.qq.com/cgi-bin/authorize")
                && url.trim().contains("checkType=error")) {
            UserService.getInstance().openHomeScreen(activity);
        } else if (url.trim().startsWith("http://www.app.example")
                && url.trim().contains("?code")) {
            String splitStr = "code";
            int idx = url.indexOf(splitStr);
            String code = url.substring(idx + splitStr.length());
            idx = code.indexOf("=");
            code = code.substring(idx + "=".length());
            // Only shareType 1 and 4 act on the code; any other value ignores the redirect.
            if (this.shareType == 1) {
                WeiboTokenThread thrd = new WeiboTokenThread(this, code);
                thrd.start();
            } else if (this.shareType == 4) {
                Renren renren = new Renren();
                renren.debug = true;
                Map<String, Object> result = Renren.getAccessToken(code);
                if (handler != null && result != null) {
                    try {
                        // The token goes into the static Renren.accessToken, or "" when the map
                        // has no access_token.
                        Renren.accessToken = StringUtils3.orDefault(
                                result.get("access_token"), "");

                        String access_token_secret = (String) result
                                .get("access_token_secret");
                        String access_token = Renren.accessToken;
                        // The token and the secret are put back into the map URL-encoded as UTF-8,
                        // replacing the raw values the callback would otherwise see.
                        result.put("access_token", URLEncoder.encode(
                                access_token, "UTF-8"));
                        result.put("access_token_secret", URLEncoder.encode(
                                access_token_secret, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The callback still receives the map if encoding threw, because the exception
                    // is only printed.
                    handler.onAuthorized(activity, result);
                    activity.finish();
                } else {
                    Toast.makeText(activity, "网络问题,请稍候重试!",
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        } else {
            // Any other URL is only logged.
            AppLog.logVerbose(QQLogin.TAG, "shouldOverrideUrlLoading " + url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Every load error, whatever the code, sends the user back to the home screen.
        Toast.makeText(activity, "网络问题,请稍候重试!", Toast.LENGTH_SHORT).show();
        UserService.getInstance().openHomeScreen(activity);
    }
}
