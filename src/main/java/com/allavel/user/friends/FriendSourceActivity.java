/*
 * Shows the add-friend menu titled "添加好友". The back button goes to FriendSourceBackListener, the
 * first row to OpenSearchListener and the second row to OpenSmsListListener. Each view is looked
 * up and skipped when absent, so a layout lacking one still opens.
 */
package com.allavel.user.friends;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.common.activity.BaseActivity;

/**
 * Where to find friends: a search by account, or the phone book and the SIM.
 */
public class FriendSourceActivity extends BaseActivity {
	/**
	 * Set to this in onCreate; nothing in this class reads it.
	 */
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.friend_source);
		super.onCreate(savedInstanceState);
		activity = this;
		TextView title = (TextView) findViewById(IdResources.title_msg);
		if (title != null) {
			title.setText("添加好友");
		}
		Button backBtn = (Button) findViewById(IdResources.logout_back_button);
		if (backBtn != null) {
			backBtn.setOnClickListener(new FriendSourceBackListener(this));
		}
		View search = findViewById(IdResources.rlayout001);
		if (search != null) {
			search.setOnClickListener(new OpenSearchListener(this));
		}
		View contacts = findViewById(IdResources.rlayout002);
		if (contacts != null) {
			contacts.setOnClickListener(new OpenSmsListListener(this));
		}
	}
}
