/*
 * Stand-in for the ad SDK's download service. Action 5 in the "ExtraData" bundle saves the image at
 * "lpg" to JallaTix/Image on external storage; other actions are ignored.
 */
package com.jallatix.android;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

public class JallaTixApkService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = intent != null ? intent.getBundleExtra("ExtraData") : null;
		if (data != null && data.getInt("action") == 5 && data.getString("lpg") != null) {
			String url = data.getString("lpg");
			String name = url.substring(url.lastIndexOf('/') + 1);
			int cut = name.indexOf('?');
			if (cut >= 0) {
				name = name.substring(0, cut);
			}
			if (name.length() == 0) {
				name = String.valueOf(System.currentTimeMillis());
			}
			JallaTixResMessage message = new JallaTixResMessage();
			message.sourceURL = url;
			message.targetURL = new File(Environment.getExternalStorageDirectory(), "JallaTix/Image/" + name).getAbsolutePath();
			message.tempURL = new File(Environment.getExternalStorageDirectory(), "JallaTix/Temp/" + name).getAbsolutePath();
			JallaTixNetModule.getInstance().pushJallaTixMessage(message);
		}
		return START_NOT_STICKY;
	}
}
