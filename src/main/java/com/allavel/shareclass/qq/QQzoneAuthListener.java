/*
 * Authorization listener: on a result it builds a QQzoneLoginCallback and schedules a
 * QQzoneCallbackRunnable on the context's UI thread, while the int-and-string variant of a does
 * nothing. The context must be an Activity, because it is cast to call runOnUiThread.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.Context;

import com.allavel.user.AuthCallback;

class QQzoneAuthListener implements com.tencent.tauth.b.d {
	final QQzoneLogin.AuthReceiver receiver;
	final Context context;
	final String expireIn;

	QQzoneAuthListener(QQzoneLogin.AuthReceiver receiver, Context context, String expireIn) {
		this.receiver = receiver;
		this.context = context;
		this.expireIn = expireIn;
	}

	@Override
	public void a(Object arg0) {
		AuthCallback callback = new QQzoneLoginCallback(this);
		((Activity) context).runOnUiThread(new QQzoneCallbackRunnable(this, arg0, callback));
	}

	@Override
	public void a(int arg0, String arg1) {}
}
