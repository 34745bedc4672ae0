package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * "Share" after a forward: hands the forwarded text to the system share chooser, then closes
 * the forward screen.
 */
class ForwardShareClickListener implements View.OnClickListener {
	final BlogForwardSuccessCallback owner;

	ForwardShareClickListener(BlogForwardSuccessCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		BlogForwardActivity activity = owner.owner.activity;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_friend));
		intent.putExtra(Intent.EXTRA_TEXT, owner.owner.text.getText().toString()
				+ " " + ((TextView) activity.findViewById(R.id.tvMicroblog)).getText());
		activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
		activity.finish();
	}
}
