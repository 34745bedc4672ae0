/*
 * Loads AppConfig.sinaRegisterUrl into the weibowebview WebView of the weiboreg layout, with
 * JavaScript on and SinaRegWebViewClient getting the page's navigation events; the activity does
 * nothing else.
 */
package com.allavel.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.common.AppConfig;
import com.allavel.common.activity.BaseActivity;

/**
 * 新浪微博注册页面
 */
public class SinaRegActivity extends BaseActivity {

	static String TAG = "SinaRegActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.weiboreg);
		super.onCreate(savedInstanceState);
		WebView webView = (WebView) findViewById(IdResources.weibowebview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SinaRegWebViewClient(this));
		webView.loadUrl(AppConfig.sinaRegisterUrl);
	}
}
