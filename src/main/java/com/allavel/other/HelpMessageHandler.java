/*
 * Applies connectivity-probe results to the help screen on the UI thread, with one message code
 * per row. Code 0 fills in the app icon and name. Codes 1 to 9 each update one server row:
 * activity.statusMessage turns arg1 into status text, the row's progress bar is hidden and the
 * status is shown. The row label is then rewritten as its fixed prefix plus a space and obj. These
 * prefixes are the same ones that HelpDetectClickListener writes before it starts the probe
 * thread.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.StringUtils3;
import com.allavel.ksfamily.KsAppInfo;

class HelpMessageHandler extends Handler {

	HelpMessageHandler(KSHelpActivity activity) {
		this.activity=activity;
	}

	final KSHelpActivity activity;

	@Override
	public void handleMessage(android.os.Message msg) {
	    switch (msg.what) {
		case 0:
			// A null obj ends case 0 with nothing changed. The icon and name come from the
			// application itself, not from the KsAppInfo fields.
			KsAppInfo ksAppInfo = (KsAppInfo)msg.obj;
			if (ksAppInfo == null)
				break;
			
            ImageView ksAppIcon = (ImageView)activity.findViewById(IdResources.ksapp_icon);
            // findViewById returns null when the id is not in the current layout, so each view is
            // checked before use.
            if (ksAppIcon != null)
            	ksAppIcon.setImageResource(activity.getApplicationInfo().icon);
            
            TextView ksAppName = (TextView)activity.findViewById(IdResources.ksapp_name);
            if (ksAppName != null)
                ksAppName.setText(activity.getString(StringResources.app_name));

			break;
		// Example: code 1 with obj "x" sets the state to statusMessage(arg1), hides
		// serviceConfigBar and sets the label to the page-server prefix, a space and "x". The obj
		// goes through StringUtils3.orDefault with an empty default.
		case 1:
			activity.serviceConfigState.setText(activity.statusMessage(msg.arg1));
			activity.serviceConfigBar.setVisibility(View.GONE);
			activity.serviceConfigState.setVisibility(View.VISIBLE);
            activity.serviceConfigText.setText("页面服务器 " + StringUtils3.orDefault(msg.obj, ""));
            
            break;
		case 2:
            activity.urlState.setText(activity.statusMessage(msg.arg1));
            activity.urlBar.setVisibility(View.GONE);
            activity.urlState.setVisibility(View.VISIBLE);
            activity.urlText.setText("官网服务器 " + StringUtils3.orDefault(msg.obj, ""));
            
            break;
		case 3:
            activity.singleAssetPrefixState.setText(activity.statusMessage(msg.arg1));
            activity.singleAssetPrefixBar.setVisibility(View.GONE);
            activity.singleAssetPrefixState.setVisibility(View.VISIBLE);
            activity.singleAssetPrefixText.setText("搜索服务器 " + StringUtils3.orDefault(msg.obj, ""));
            
            break;
		// Codes 4 to 9 repeat the same four steps for the service rows, in order: service, then
		// service1 to service5.
		case 4:
	        activity.serviceState.setText(activity.statusMessage(msg.arg1));
	        activity.serviceBar.setVisibility(View.GONE);
	        activity.serviceState.setVisibility(View.VISIBLE);
	        activity.serviceText.setText("service " + StringUtils3.orDefault(msg.obj, ""));
	        
	        break;
    	  // For these rows the row number is the code minus 4, so code 5 is service1 and code 7 is
    	  // service3.
    	  case 5:
              activity.service1State.setText(activity.statusMessage(msg.arg1));
              activity.service1Bar.setVisibility(View.GONE);
              activity.service1State.setVisibility(View.VISIBLE);
              activity.service1Text.setText("service1 " + StringUtils3.orDefault(msg.obj, ""));
              
              break;
		  case 6:
              activity.service2State.setText(activity.statusMessage(msg.arg1));
              activity.service2Bar.setVisibility(View.GONE);
              activity.service2State.setVisibility(View.VISIBLE);
              activity.service2Text.setText("service2 " + StringUtils3.orDefault(msg.obj, ""));
              
              break;
		  case 7:
              activity.service3State.setText(activity.statusMessage(msg.arg1));
              activity.service3Bar.setVisibility(View.GONE);
              activity.service3State.setVisibility(View.VISIBLE);
              activity.service3Text.setText("service3 " + StringUtils3.orDefault(msg.obj, ""));
              
              break;
		  case 8:
              activity.service4State.setText(activity.statusMessage(msg.arg1));
              activity.service4Bar.setVisibility(View.GONE);
              activity.service4State.setVisibility(View.VISIBLE);
              activity.service4Text.setText("service4 " + StringUtils3.orDefault(msg.obj, ""));
              
              break;
		  case 9:
              activity.service5State.setText(activity.statusMessage(msg.arg1));
              activity.service5Bar.setVisibility(View.GONE);
              activity.service5State.setVisibility(View.VISIBLE);
              activity.service5Text.setText("service5 " + StringUtils3.orDefault(msg.obj, ""));
              
              break;
		}
		// Runs after every code, including unknown ones, which reach only this default handling.
		super.handleMessage(msg);
	}
}
