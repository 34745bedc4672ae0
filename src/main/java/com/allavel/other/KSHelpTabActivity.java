/*
 * Hosts a two-tab screen whose tabs launch KSAboutActivity and KSHelpActivity. Each tab's intent
 * carries a freshly built KsAppInfo under the "ksAppInfo" extra. The about tab gets the name, the
 * partner string as detail URL, the icon, the description, the incoming "downloadurl" extra and
 * this package's name and version; the help tab gets only the name and icon. Back clicks and tab
 * changes go to listener objects that are given this activity.
 */
package com.allavel.other;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.activity.BaseTabActivity;
import com.allavel.ksfamily.KsAppInfo;

public class KSHelpTabActivity extends BaseTabActivity {

		private TabHost tabHost;
		
	    /**
	     * Inflates the indicator without a parent, so it holds only the label. If the layout lacks
	     * tv_tab, the view is returned with no text.
	     */
	    private View createTabIndicator(String lable) {
	                LayoutInflater inflater = LayoutInflater.from(this);
	                View view = inflater.inflate(AppResources.LayoutResources.tab_indicator, null);
	                TextView tv = (TextView)view.findViewById(AppResources.IdResources.tv_tab);
	                
	                if (tv != null) {
						tv.setText(lable);
					}
	                
	                return view;
	    }
		
	    /**
	     * The label serves both as the TabSpec tag and as the indicator text. tabHost must already
	     * be set by onCreate.
	     */
	    private void addTab(String lable, Intent intent){
	                tabHost.addTab(tabHost.newTabSpec(lable).setIndicator(createTabIndicator(lable)).setContent(intent));
	    }
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
			setContentView(AppResources.LayoutResources.kshelptab);
			super.onCreate(savedInstanceState);
	
			// Must be assigned before the addTab calls below, which dereference it.
			tabHost = getTabHost();
			
	        {	        
		        Intent about = new Intent(this, KSAboutActivity.class);
		        KsAppInfo appInfo = new KsAppInfo();
		        appInfo.setAppName(getString(AppResources.StringResources.app_name));
		        appInfo.setDetailUrl(getString(AppResources.StringResources.partner));
		        appInfo.setIcon(getApplicationInfo().icon);
		        appInfo.setDescription(getString(AppResources.StringResources.app_description));
		        // This is null when the launching intent has no "downloadurl" extra.
		        appInfo.setDownloadUrl(getIntent().getStringExtra("downloadurl"));
		        // Looks up this app's own package info three times. On NameNotFoundException the
		        // package name and version name become empty strings, and the version code keeps
		        // whatever KsAppInfo starts with.
		        try {
					appInfo.setPackageName(getPackageManager().getPackageInfo(getPackageName(), 0).packageName);
					appInfo.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		        	appInfo.setVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					appInfo.setPackageName("");
					appInfo.setVersionName("");
				}
		        
				Bundle mBundle = new Bundle();
				
				mBundle.putSerializable("ksAppInfo",appInfo); 
				
				about.putExtras(mBundle);	        	
	        	addTab("关于",about);
	        }

	        
	        {
	        	Intent help = new Intent(this, KSHelpActivity.class);
	        	// The help tab's KsAppInfo sets no package, version or URL fields.
	        	KsAppInfo appInfo = new KsAppInfo();
	        	appInfo.setAppName(getString(AppResources.StringResources.app_name));
	        	appInfo.setIcon(getApplicationInfo().icon);
				Bundle mBundle = new Bundle();
				
				mBundle.putSerializable("ksAppInfo",appInfo); 
				
				help.putExtras(mBundle);	                	                	
	        	addTab("帮助",help);
	        }
	        
      // ★返回按钮
        Button back = (Button) findViewById(AppResources.IdResources.logout_back_button);
        if (back != null) {
        	back.setOnClickListener(new HelpTabBackClickListener(this));
        }
       
        getTabHost().setOnTabChangedListener(new HelpTabChangeListener(this));

	}
	
}
