/*
 * Hosts a WebView page whose address arrives in the launching intent's "url" extra, with back,
 * forward, refresh, logout-back and menu buttons wired in onCreate. initWebView has to run first
 * because it assigns webView, the progress dialog and the handler that loadUrl, resetWebView and
 * updateNavButtons depend on. Page loads start on a separate thread instead of running in the
 * calling method. showRecommendDialog builds a share dialog from the current shareType field, and
 * startShare hands a chosen type to a background thread.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.activity.BaseActivity;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.List;

public class PrepaidActivity extends BaseActivity {

	/**
	 * Null until initWebView assigns it, so every method that reads it assumes onCreate has
	 * already run.
	 */
	WebView webView;
	private String tag = "PrepaidActivity";
	ProgressDialog progressDialog;
	Activity activity;
	Handler handler;
	/**
	 * Static, so all instances share it; each onCreate reassigns it to the UserService singleton.
	 */
	static UserService user;
	
	/**
	 * Starts as the empty string, so the equals checks in showRecommendDialog never see null and
	 * match no branch until it is set.
	 */
	String shareType = "";
	String citylistUrl = "http://w.tvportal.example/wangpiao/citylist.jsp";
	Handler uiHandler = new PrepaidMessageHandler(this);
	
	/**
	 * Reads the current URL before wiping the cache, the history and the two WebView database
	 * files, then reloads that same URL through loadUrl. If nothing has loaded yet, whatever
	 * getUrl returns, possibly null, is passed on.
	 */
	final void resetWebView(){
		String url = webView.getUrl();
		webView.clearCache(true);
		webView.clearHistory();
		this.deleteDatabase("webview.db"); 
		this.deleteDatabase("webviewCache.db"); 
		loadUrl(webView, url);		
	}
	
	/**
	 * Asks WifiManager for the current connection info and returns its hardware address. Any
	 * exception, such as a null service or null connection info, is swallowed and the empty string
	 * is returned. The logged value and the returned value come from two separate calls.
	 */
	public String getMacAddress(){
        String macAddress = "";
        try {
            WifiManager wifiMan = (WifiManager) this.getSystemService(
                    Context.WIFI_SERVICE);

            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            Log.v(tag, "getMacAddress = " + wifiInfo.getMacAddress());
            
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception ex) {
        }

        return macAddress;
	}
	
	/**
	 * Starts a WebUrlLoaderThread with this activity, the view and the URL, so the caller returns
	 * at once. Exceptions thrown while creating or starting the thread are swallowed, so a failed
	 * start is silent.
	 */
	public void loadUrl(WebView wv, String url) {
		try {
			new WebUrlLoaderThread(this, wv, url).start();
		}catch (Exception e) {
		}
	}
	
	public void startShare(String shareType) {
		new WebViewCountThread(PrepaidActivity.this, shareType).start();
	}
	
	/**
	 * Replaced by a new empty list on each showRecommendDialog call, so it holds at most one code,
	 * taken from the latest shareType.
	 */
	List shareTypes = null;
	/**
	 * Passed to the text watcher together with the counter view and the input field.
	 */
	int recommendLimit = 274;
	
	public void showRecommendDialog() {
		Button sahre_btn = (Button) findViewById(R.id.share_button);

		shareTypes =new ArrayList();
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		View alterDialog_layout = View.inflate(activity,R.layout.recommend_dialog1, null);
		Dialog recommendDialog   =   new Dialog(activity,R.style.dialog);
		recommendDialog.setContentView(alterDialog_layout);
		Button cancelbutton = (Button)alterDialog_layout.findViewById(R.id.recommendpop_Cancel_button);
		Button okbutton = (Button)alterDialog_layout.findViewById(R.id.recommendpop_Ok_button);
		if(cancelbutton != null){
			cancelbutton.setOnClickListener(new CancelDialogListener3(this, recommendDialog));
		}
		Window dialogWindow = recommendDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Height is fixed at 450 pixels while width follows the screen: a 720-pixel-wide display
		// gives (int)(720 * 0.9) = 648.
		p.height =  450;
 		p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		
		recommendDialog.show();
		
		// Maps shareType to one numeric code, added after the dialog is already shown: "qq" adds
		// 2, "renren" 4, "kaixin" 3. Any other value, including the empty default, leaves the list
		// empty.
		if(shareType.equals("sina")){
			shareTypes.add(1);
    	}else if(shareType.equals("qq")){
    		shareTypes.add(2);
    	}else if(shareType.equals("renren")){
    		shareTypes.add(4);
    	}else if(shareType.equals("kaixin")){
    		shareTypes.add(3);
    	}else if(shareType.equals("tenxun")){
    		shareTypes.add(5);
    	}
		
		final EditText editText = (EditText) alterDialog_layout.findViewById(R.id.sendrecommendcontent);
		TextView inputSize = (TextView) alterDialog_layout.findViewById(R.id.inputSize);
		editText.addTextChangedListener(new ByteLengthTextWatcher(recommendLimit, inputSize, editText));
		
		if(okbutton != null){
			okbutton.setOnClickListener(new ShareClickListener2(PrepaidActivity.this, recommendDialog));
		}
	}
	
	/**
	 * Mirrors WebView history onto the back and forward buttons. Both buttons must exist in the
	 * layout, because the lookups are used without null checks.
	 */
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

	public void initWebView() {
		
		// Created here but not shown; the dialog is configured with a spinner and a loading
		// message only.
		progressDialog = new ProgressDialog(this);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.setMessage("数据载入中，请稍候！");
		
		handler = new PrepaidProgressHandler(this);
		webView = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new PrepaidWebViewClient(this));
		webView.setWebChromeClient(new PrepaidWebChromeClient(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.prepaid);
		super.onCreate(savedInstanceState);
		activity = this;
		// Must come before loadUrl, which receives webView and would otherwise get null.
		initWebView();
		String url=getIntent().getStringExtra("url");
		loadUrl(webView, url);
		
		Button logoutBackBtn = (Button) findViewById(R.id.logout_back_button);
		// Each button is optional: if it is absent from the layout, its listener is simply not
		// attached.
		if (logoutBackBtn != null) {
			logoutBackBtn.setOnClickListener(
					 new FinishClickListener4(this));
		}
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.btnBack);
		if (backBtn != null) {
			backBtn.setOnClickListener(
				new GoBackClickListener(this));
		}

		ImageButton forwardBtn = (ImageButton) findViewById(R.id.btnForward);
		if (forwardBtn != null) {
			forwardBtn.setOnClickListener(
				new GoForwardClickListener(this));
		}
		ImageButton refreshBtn = (ImageButton) findViewById(R.id.btnRefresh);
		
		if (refreshBtn != null) {
			refreshBtn.setOnClickListener(
				new ActionClickListener(this));
		}
		
		user = UserService.getInstance();
		
		Button gohomeButton = (Button) findViewById(R.id.btngohome);
		if (gohomeButton != null) {
			gohomeButton.setBackgroundResource(R.drawable.gomenu);
	        // The cast requires the button's parent to be a RelativeLayout. The button then gets a
	        // 10-pixel right margin.
	        RelativeLayout.LayoutParams pare= (RelativeLayout.LayoutParams)gohomeButton.getLayoutParams();
			pare.setMargins(0, 0, 10, 0);
		    gohomeButton.setLayoutParams(pare);
			gohomeButton.setVisibility(Button.VISIBLE); 
			gohomeButton.setOnClickListener(
				new ShareMenuClickListener(this));
		}
		StatisticsHelper.sendPackageStats(this);
	}
}
