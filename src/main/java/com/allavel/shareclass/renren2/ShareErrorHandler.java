package com.allavel.shareclass.renren2;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareErrorHandler extends OnErrorListener {
	final RenrenShareSender owner;
	final Activity activity;

	ShareErrorHandler(RenrenShareSender sender, Activity activity) {
		super();
		owner = sender;
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e, Message message) {
		// Any exception from the task lands here. The toast uses the stored activity, not the
		// passed context.
		Toast.makeText(
				activity,
				"\u5206\u4eab\u5931\u8d25,\u8bf7\u91cd\u8bd5.",
				Toast.LENGTH_SHORT).show();

	}
}
