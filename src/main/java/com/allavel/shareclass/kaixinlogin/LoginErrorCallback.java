/*
 * Shows a fixed login-failure toast when the login task reports an error; the exception and
 * message are not inspected.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class LoginErrorCallback extends OnErrorListener {
	final KaixinLoginHelper owner;

	LoginErrorCallback(KaixinLoginHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception result, Message to) {
		Toast.makeText(context, "网络问题,登录失败",
				Toast.LENGTH_SHORT).show();
	}

}
