/*
 * Success listener for the DLNA play task that reports the play to the server with action code
 * "1", reading the asset's type, id and item id through owner.parent.activity. It saves no
 * last-played preference and sends no UI message.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.RequestSender;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class PlayReportCallback extends OnSuccessListener {
	final DlnaItemClickListener owner;

	PlayReportCallback(DlnaItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message msg) {
		RequestSender.sendRequest(owner.parent.activity.getAsset()
				.getAssetType(), owner.parent.activity.getAsset().getAssetId(),
				owner.parent.activity.getAsset().getItemId(), "android",
				owner.parent.activity.getString(R.string.appcode), "1", context);
	}
}
