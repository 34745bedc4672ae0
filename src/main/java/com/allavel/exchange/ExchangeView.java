/*
 * Embeds a web page whose address is built at construction: an app key from the app's manifest
 * meta-data and three attributes from the layout tag are filled into a fixed query URL, JavaScript
 * is enabled and the URL is loaded. The two colours lose their '#' and, like the key and the
 * categories, are URL-encoded; the partner string and package name go in as they are. Any
 * exception during setup is printed and swallowed, which leaves the view with no page loaded.
 */
package com.allavel.exchange;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.allavel.AppResources;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ExchangeView extends WebView {
	private String tag = "ExchangeView";
	private String backgroundColor = "";
	private String textColor = "";
	private String categorys = "";
	public ExchangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}

	public ExchangeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		try {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String appKey = applicationInfo.metaData.getString("KS_EXCHANGE_APPKEY");
		String nameSpace =  "http://schemas.android.com/apk/res/" + context.getPackageName();
		// Attributes are looked up under the app's own package namespace, so a layout must declare
		// them with that resource URI; a missing attribute comes back null. This local shadows the
		// field of the same name, which stays empty.
		String categorys = attrs.getAttributeValue(nameSpace,"categorys");
		String bcolor = attrs.getAttributeValue(nameSpace, "bgColor");
		String tColor = attrs.getAttributeValue(nameSpace,"tColor");
        
		String url = 
			    "http://www.exchange.example/webservice/exchange.jsp?appkey={appkey}" +
	             "&tc={tc}&bc={bc}&c={c}&partner={partner}&packagename={packagename}";
	    url = replacePlaceholders(url,"{appkey}",urlEncode(appKey));
		// For a bgColor of "#1A2B3C" the '#' is removed first, giving "1A2B3C", which encoding
		// then leaves unchanged.
		url = replacePlaceholders(url,"{bc}",urlEncode(replacePlaceholders(bcolor,"#","")));
		url = replacePlaceholders(url,"{tc}",urlEncode(replacePlaceholders(tColor,"#","")));
		url = replacePlaceholders(url,"{c}",urlEncode(categorys));
		url = replacePlaceholders(url,"{partner}",context.getString(AppResources.StringResources.partner));	
		url = replacePlaceholders(url,"{packagename}",context.getPackageName());
		
		Log.v(tag,"url = " + url);
		
		// Resolves to the inherited int overload, not the String setter declared below, so the
		// backgroundColor field is not touched.
		this.setBackgroundColor(android.R.color.background_dark);
		// This is the class's own String setter; it only records tColor, '#' included, and does
		// not change how the page renders.
		this.setTextColor(tColor);
		WebSettings webSettings = this.getSettings(); 
		webSettings.setJavaScriptEnabled(true);//可用JS 
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//可用JS自动开 
		this.loadUrl(url);
		
		}
		catch (Exception e) {
			e.printStackTrace();
		} 	
	}
	
	/**
	 * Replaces every non-overlapping occurrence of oldString from left to right, continuing after
	 * each replacement, so text inside newString is never rescanned. sRequest must be non-null and
	 * oldString non-empty, since an empty one is found at index 0 on every pass. A null newString,
	 * such as urlEncode returns for a missing categorys attribute, is appended as the text "null".
	 */
	private String replacePlaceholders(String sRequest, String oldString, String newString) {
		StringBuffer result = new StringBuffer();
		int index ;
		
		while ((index = sRequest.indexOf(oldString)) >= 0) {
			result.append(sRequest.substring(0, index));
			result.append(newString);
			sRequest = sRequest.substring(index + oldString.length());
		}
		result.append(sRequest);
		return result.toString();
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getCategorys() {
		return categorys;
	}

	public String getTextColor() {
		return textColor;
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setCategorys(String categorys) {
		this.categorys = categorys;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
	/**
	 * Form-encodes text as UTF-8, so a space becomes '+' and '#' becomes %23; null input returns
	 * null.
	 */
	public String urlEncode(String text) {
		String str = null;
		
		if (text != null) {
			try {
				str = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// do nothing
			}
		}
		
		return str;
	}
}
