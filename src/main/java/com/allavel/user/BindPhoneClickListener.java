/*
 * Click handler for the phone-binding control that branches on the phone number stored in
 * UserService. A bound number opens a confirm dialog to unbind it; otherwise it starts
 * BindSmsActivity so a number can be bound.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.allavel.user.sms.BindSmsActivity;

class BindPhoneClickListener implements View.OnClickListener {

	final UserActivity userActivity;
	final UserService shareManager;
	BindPhoneClickListener(UserActivity userActivity, UserService shareManager) {
		this.userActivity = userActivity;
		this.shareManager = shareManager;
	}

	@Override
	public void onClick(View arg0) {
		 // A null phone and the string "0" both count as no phone bound, so both lead to the bind
		 // screen.
		 if (shareManager.getUserPhone() != null
				 	&&!"0".equals(shareManager.getUserPhone())) {

				// 手机解除绑定
				new AlertDialog.Builder(userActivity.activity)
				.setTitle("手机解除绑定")
	    		.setMessage("你确定要解除该手机号绑定吗？")
				.setPositiveButton("确定", new BindSmsConfirmListener(this))
	    		.setNegativeButton("取消", new UnbindCancelListener(this))
	    		.show();
		} else {
			Intent intent = new Intent();
			intent.setClass(userActivity, BindSmsActivity.class);
			userActivity.startActivity(intent);
		}
		
	}

}
