/*
 * OK button of the not-logged-in prompt. It starts UserService auto-login with the helper's
 * activity; the share is not resumed afterwards.
 */
package com.allavel.shareclass;

import android.content.DialogInterface;

import com.allavel.user.UserService;

class ShareOkListener implements DialogInterface.OnClickListener{
	  final ShareHelper helper;

		ShareOkListener(ShareHelper helper) {
		  this.helper = helper;
		}

		 @Override
		public void onClick(DialogInterface dialog, int which) {
			    	 UserService.getInstance().autoLogin(helper.activity);
		}
}
