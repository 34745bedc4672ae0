/*
 * Reacts to FriendActionTask's "res" result. A non-null response that is blank after trimming
 * resets the follow button's text, drops the last child of userButtons and then refreshes row
 * backgrounds. Any other response only shows a toast.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class FriendActionSuccessHandler extends OnSuccessListener {
	final FriendDetailActivity activity;

	FriendActionSuccessHandler(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context ctx, Map<String, Object> result, Message msg) {
		String res = (String) result.get("res");
		if (res != null && res.trim().equals("")) {
			Toast.makeText(this.activity.activity, "", Toast.LENGTH_SHORT)
					.show();
			Button button_FriendFollow = ((Button) this.activity
					.findViewById(com.allavel.AppResources.IdResources.btnAddF));
			button_FriendFollow.setText(com.allavel.AppResources.StringResources.add_friend);

			// The row is removed before updateRowBackgrounds so that backgrounds are recomputed
			// over the remaining children.
			this.activity.userButtons
					.removeViewAt(this.activity.userButtons.getChildCount() - 1);
			this.activity.updateRowBackgrounds();
		} else {
			Toast.makeText(this.activity.activity,
					"", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
