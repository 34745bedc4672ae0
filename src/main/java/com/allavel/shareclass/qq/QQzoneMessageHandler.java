/*
 * Handler that shows each message's obj, converted with String.valueOf, as a long toast on the
 * zone login's activity.
 */
package com.allavel.shareclass.qq;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class QQzoneMessageHandler extends Handler {
	final QQzoneLogin zoneLogin;

	QQzoneMessageHandler(QQzoneLogin zoneLogin) {
		this.zoneLogin = zoneLogin;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(zoneLogin.activity, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
	}
}
