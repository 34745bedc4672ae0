/*
 * Refreshes the phone-binding area of UserActivity whenever a message arrives, whatever the
 * message holds. A bound phone is shown masked and the bind label switches to its unbind text.
 * Otherwise the number is hidden and the label shows the bind text.
 */
package com.allavel.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;

class PhoneDisplayHandler extends Handler {
	final UserActivity activity;

	PhoneDisplayHandler(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		UserService shareManager = UserService.getInstance();
		TextView txtUserCode = (TextView) activity
				.findViewById(IdResources.txtuserphone);
		TextView txtBindsms = (TextView) activity
				.findViewById(IdResources.txtbindsms);
		// UserCode字符串处理
		if (txtUserCode != null) {
			// A null phone and the text "0" both count as no phone bound.
			if (shareManager.getUserPhone() != null
					&& !"0".equals(shareManager.getUserPhone())) {
				String userphone = shareManager.getUserPhone();
				// The phone must have at least 11 characters, or substring throws. For example,
				// 12345678901 is shown as 123****8901.
				txtUserCode.setText(userphone.substring(0, 3) + "****"
						+ userphone.substring(7, 11));
				txtUserCode.setVisibility(View.VISIBLE);
				// 修改显示绑定状态
				txtBindsms
						.setText(activity.getString(StringResources.str_unbindsms));
			} else {
				// 隐藏手机号码绑定
				txtUserCode.setVisibility(View.GONE);
				// 修改显示绑定状态
				txtBindsms
						.setText(activity.getString(StringResources.str_bindsms));
			}
		}
		super.handleMessage(msg);
	}
}
