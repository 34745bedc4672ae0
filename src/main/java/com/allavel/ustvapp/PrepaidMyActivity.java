/*
 * Shows a web page given by the launching intent's "url" extra in a WebView. The screen has
 * navigation, refresh, logout-back and menu buttons, a load progress bar, and a download listener
 * that hands file links to another app. onCreate fills extraParams and finds the progress bar
 * before initWebView installs the web clients, then starts the load on a separate thread through
 * loadUrl. It also registers a WeChat API object whose app id depends on the package name. The
 * back key walks WebView history and finishes the activity once no earlier page remains.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.StatisticsHelper;
import com.allavel.common.activity.BaseActivity;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrepaidMyActivity extends BaseActivity {

    WebView webView;
    private String tag = "PrepaidActivity";
    Handler handler;
    Activity activity;
    ProgressBar progressBar;
    static UserService user;
    /**
     * Null until onCreate creates it and registers it with the chosen app id.
     */
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;

    String shareType = "";
    String citylistUrl = "http://w.tvportal.example/wangpiao/citylist.jsp";

    /**
     * Holds the "webfrom" entry once onCreate has run; each instance has its own map.
     */
    Map<String, String> extraParams = new HashMap<String, String>();

    Handler uiHandler = new MyMessageHandler(this);

    /**
     * Captures the current URL first, because the reload after clearing the cache, history and
     * both WebView database files targets that same address. A null URL is passed through
     * unchanged.
     */
    final void resetWebView() {
        String url = webView.getUrl();

        webView.clearCache(true);
        webView.clearHistory();
        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");

        loadUrl(webView, url);
    }

    /**
     * Returns the Wi-Fi interface address from WifiManager. Any exception along the way is
     * swallowed, leaving the empty-string default. Logging and the return value call getMacAddress
     * separately.
     */
    public String getMacAddress() {
        String macAddress = "";
        try {
            WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            Log.v(tag, "getMacAddress = " + wifiInfo.getMacAddress());

            macAddress = wifiInfo.getMacAddress();
        } catch (Exception ex) {}

        return macAddress;
    }

    /**
     * Runs the load as a LoadUrlTask on its own thread. Exceptions while constructing or starting
     * it are discarded, so a failure leaves the page unloaded without notice.
     */
    public void loadUrl(WebView wv, String url) {
        try {
            LoadUrlTask loadUrlTask = new LoadUrlTask(this, url, wv);
            loadUrlTask.start();
        } catch (Exception e) {}
    }

    /**
     * Each call starts a fresh ShareTask thread, and nothing here limits how many run at once.
     */
    public void startShare(String shareType) {
        new ShareTask(this, shareType).start();
    }

    List shareTypes = null;
    int recommendLimit = 274;

    /**
     * Builds and shows the recommend dialog at 90% of screen width and a fixed height of 450
     * pixels, then fills shareTypes and wires the input watcher and buttons.
     */
    public void showRecommendDialog() {
        Button sahre_btn = (Button) findViewById(R.id.share_button);

        shareTypes = new ArrayList();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        View alterDialog_layout = View.inflate(activity,
                R.layout.recommend_dialog1, null);
        Dialog recommendDialog = new Dialog(activity, R.style.dialog);
        recommendDialog.setContentView(alterDialog_layout);
        Button cancelbutton = (Button) alterDialog_layout
                .findViewById(R.id.recommendpop_Cancel_button);
        Button okbutton = (Button) alterDialog_layout
                .findViewById(R.id.recommendpop_Ok_button);
        if (cancelbutton != null) {
            cancelbutton.setOnClickListener(new CancelDialogClickListener(
                    this, recommendDialog));
        }
        Window dialogWindow = recommendDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = 450;
        p.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(p);

        recommendDialog.show();

        // Only three types map to codes here: "sina" to 1, "qq" to 2 and "tenxun" to 5. Any other
        // value, such as "renren", leaves shareTypes empty.
        if (shareType.equals("sina")) {
            shareTypes.add(1);
        } else if (shareType.equals("qq")) {
            shareTypes.add(2);
        } else if (shareType.equals("tenxun")) {
            shareTypes.add(5);
        }

        final EditText editText = (EditText) alterDialog_layout
                .findViewById(R.id.sendrecommendcontent);
        TextView inputSize = (TextView) alterDialog_layout
                .findViewById(R.id.inputSize);
        // No limit value is passed directly; the watcher receives the activity itself along with
        // the counter and input views.
        editText.addTextChangedListener(new RecommendTextWatcher(this,
                inputSize, editText));

        if (okbutton != null) {
            okbutton.setOnClickListener(new OkDialogClickListener2(this,
                    recommendDialog));
        }
    }

    public void updateNavButtons() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.btnBack);
        if (webView.canGoBack()) {
            backBtn.setEnabled(true);
        } else {
            backBtn.setEnabled(false);
        }

        ImageButton forwardBtn = (ImageButton) findViewById(R.id.btnForward);
        if (webView.canGoForward()) {
            forwardBtn.setEnabled(true);
        } else {
            forwardBtn.setEnabled(false);
        }
    }

    /**
     * No progress dialog is built here; load progress has the progressBar found in onCreate, which
     * must already be assigned when these clients are created.
     */
    public void initWebView() {

        handler = new MyProgressHandler(this);
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new MyChromeClient(this));

        // Replaces in-WebView handling of downloads with DownloadStarter.
        webView.setDownloadListener(new DownloadStarter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myprepaid);
        super.onCreate(savedInstanceState);
        activity = this;
        // Put into the map before the page load starts, so the entry is already present for
        // anything reading extraParams during that load.
        extraParams.put("webfrom", "ksvodapk");
        // Looked up before initWebView, so it is assigned before the clients that receive this
        // activity are installed.
        progressBar = (ProgressBar) findViewById(R.id.load_progress);
        initWebView();
        String url = getIntent().getStringExtra("url");
        loadUrl(webView, url);

        Button logoutBackBtn = (Button) findViewById(R.id.logout_back_button);
        if (logoutBackBtn != null) {
            logoutBackBtn.setOnClickListener(new LogoutBackClickListener(this));
        }

        ImageButton backBtn = (ImageButton) findViewById(R.id.btnBack);
        if (backBtn != null) {
            backBtn.setOnClickListener(new BackNavClickListener(this));
        }

        ImageButton forwardBtn = (ImageButton) findViewById(R.id.btnForward);
        if (forwardBtn != null) {
            forwardBtn.setOnClickListener(new ForwardClickListener2(this));
        }
        ImageButton refreshBtn = (ImageButton) findViewById(R.id.btnRefresh);

        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new RefreshClickListener3(this));
        }
        // The app id depends on an exact package-name match: "com.allavel.ustvapp" picks the first
        // id, and any other package name picks the second. The same id goes to both createWXAPI
        // and registerApp.
        String app_id = "";
        if (this.getPackageName().equals("com.allavel.ustvapp")) {
            app_id = "YOUR_WECHAT_APP_ID";
        } else {
            app_id = "YOUR_OTHER_WECHAT_APP_ID";
        }
        wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(activity, app_id);
        wxApi.registerApp(app_id);

        user = UserService.getInstance();

        Button gohomeButton = (Button) findViewById(R.id.btngohome);
        if (gohomeButton != null) {
            gohomeButton.setBackgroundResource(R.drawable.gomenu);
            RelativeLayout.LayoutParams pare = (RelativeLayout.LayoutParams) gohomeButton.getLayoutParams();
            // Right margin of 12 pixels; the cast requires a RelativeLayout parent.
            pare.setMargins(0, 0, 12, 0);
            gohomeButton.setLayoutParams(pare);
            gohomeButton.setVisibility(Button.VISIBLE);
            gohomeButton.setOnClickListener(new GoHomeClickListener(this));
        }
        StatisticsHelper.sendPackageStats(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
            }
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Ignores user agent, content disposition, MIME type and length, and opens only the URL
     * through an ACTION_VIEW intent. When no installed app can handle that URI, it logs a warning
     * with the URL instead of letting ActivityNotFoundException escape.
     */
    private class DownloadStarter implements DownloadListener {

        // 启动系统自带程序下载文件
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(tag, "No activity to open download " + url, e);
            }
        }
    }

}
