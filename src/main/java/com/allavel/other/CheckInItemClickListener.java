/*
 * Handles a tap on a check-in list row by reading that row's ExchangeInfo from CheckInActivity's
 * static adapter. Rows with a blank author, or written by the logged-in user, are ignored.
 * Otherwise it shows a not-logged-in toast or opens an action menu titled with the author's name.
 * The menu items come from CheckInActivity.friendTextArray, and CheckInItemDialogClickListener
 * handles the choice using the row info and position.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.AppConfig;
import com.allavel.exchange.info.ExchangeInfo;

class CheckInItemClickListener implements AdapterView.OnItemClickListener{
	
	final CheckInActivity activity;
	
	CheckInItemClickListener(CheckInActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExchangeInfo  info;
		try {
			info = CheckInActivity.adapter.getComment(position);
		} catch (Exception e) {
			// Any exception from getComment falls back to a new ExchangeInfo instead of
			// propagating out of the click.
			info = new ExchangeInfo();
		}
		if(!info.getUserName().trim().equals(activity.loginName.trim()) && 
				!info.getUserName().trim().equals("")){
			// An empty loginName means nobody is logged in, so only the toast is shown and no menu
			// opens.
			if("".equals(activity.loginName)) {
				CheckInMethods checkInMethods = CheckInMethods.getInstance();
				checkInMethods.showResultToast(checkInMethods.NOT_LOGGED_IN, activity.context);
			}else{
				// AppConfig.signCommentUrl goes in as the dialog listener's third argument, which
				// that class keeps in its userName field.
				String addFriendUrl = AppConfig.signCommentUrl;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
				builder.setTitle(info.getUserName());
				builder.setItems(CheckInActivity.friendTextArray, new CheckInItemDialogClickListener(this, info, addFriendUrl, position));
				if(info != null){
					AlertDialog actionMenuDialog = builder.create();
					actionMenuDialog.show();
				}
			}
		}
	}
	
}
