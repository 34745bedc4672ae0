package com.allavel.ustvapp;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.activity.BaseActivity;

/**
 * Forwards a microblog post through the user's bound share accounts. The post comes in the
 * extras "blogcontent", "content_id" and "username"; after a forward the send panel gives way to
 * the share question.
 */
public class BlogForwardActivity extends BaseActivity {

	Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.forwardactivity);
		super.onCreate(savedInstanceState);
		context = this;

		String blogContent = getIntent().getStringExtra("blogcontent");
		String contentId = getIntent().getStringExtra("content_id");
		String userName = getIntent().getStringExtra("username");

		TextView microblog = (TextView) findViewById(R.id.tvMicroblog);
		microblog.setText(Html.fromHtml("@" + userName + ": " + blogContent));

		EditText forwardText = (EditText) findViewById(R.id.etForward);
		RelativeLayout sendLayout = (RelativeLayout) findViewById(R.id.layoutlist);
		LinearLayout doneLayout = (LinearLayout) findViewById(R.id.share_linear);
		Button forwardBtn = (Button) findViewById(R.id.forwardbtn);
		// The forwarded post is both the share target and the blog id.
		forwardBtn.setOnClickListener(new BlogForwardClickListener(this, forwardText,
				contentId, sendLayout, doneLayout, contentId));
	}
}
