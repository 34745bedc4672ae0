/*
 * Handles taps in the navigation popup grid by position. Position 0 opens the login home screen
 * after login and resets the message count, 1 opens system settings, 2 the exchange list, and 3
 * the help tabs with the APK download URL. The shared popup is dismissed after every tap.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.other.KSHelpTabActivity;
import com.allavel.other.PreferenceSettingActivity;
import com.allavel.user.UserService;

   class PopupItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final PopupMenuClickListener popupListener;
	
	
	PopupItemClickListener(PopupMenuClickListener popupListener) {
		this.popupListener = popupListener;
	}

	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3)
	{
		// One intent serves positions 1 to 3. Position 0 goes through UserService instead, and any
		// other position opens nothing.
		Intent intent = new Intent();
		if(position == 0)
		{
			UserService.getInstance().launchAfterLogin(popupListener.activity, popupListener.activity.getString(R.string.loginHomeActivity));
			NavigationBar.pmCnt = 0;
		}
		else if(position ==1)
		{
			intent.setClass(popupListener.activity, PreferenceSettingActivity.class);
			intent.putExtra("SystemConfigFilter", true);
			popupListener.activity.startActivity(intent);
		}
		else if(position==2)
		{
			intent.setClass(popupListener.activity,  ExchangeTabListActivity.class);
			popupListener.activity.startActivity(intent);
		}
		else if(position==3)
		{
			intent.setClass(popupListener.activity, KSHelpTabActivity.class);
			intent.putExtra("downloadurl", AppConfig.APK_DOWNLOAD_URL);
			popupListener.activity.startActivity(intent);
		}
		
		NavigationBar.mPopup.dismiss();
	}
}
