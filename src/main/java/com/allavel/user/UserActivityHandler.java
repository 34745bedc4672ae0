/*
 * Message handler for UserActivity. Message 2 reads phone numbers through queryADNPhones and opens
 * AdFriend4SMSListActivity with them in the "phones" extra. Every message, handled or not, is then
 * passed on to the base Handler.
 */
package com.allavel.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.allavel.user.friends.AdFriend4SMSListActivity;

class UserActivityHandler extends Handler {
	
	final UserActivity userActivity;
	UserActivityHandler(UserActivity userActivity) {
		super();
		this.userActivity = userActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			String phones = userActivity.queryADNPhones("content://icc/adn");
			Intent phonesIntent = new Intent(); 
			phonesIntent.setClass(userActivity.activity, AdFriend4SMSListActivity.class);   		
			phonesIntent.putExtra("phones", phones); 
			userActivity.startActivity(phonesIntent);
			break;
		}
		super.handleMessage(msg);
	}

}
