/*
 * Background step of the feedback submit. It calls activity.submitFeedback and posts the success
 * text only when the reply is exactly "ok"; any other reply, including empty or null, posts the
 * failure text.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class SubmitWaitTask extends TaskWorker {

	final OpinionSubmitClickListener owner;
	final String content;
	final String phone;
	final String email;

	SubmitWaitTask(final OpinionSubmitClickListener owner, final String content, final String phone, final String email) {
		this.owner = owner;
		this.content = content;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> arg1) throws Exception {
		String rtnStr = owner.activity.submitFeedback(content, phone, email);
		if (null != rtnStr && rtnStr.length() > 0 && rtnStr.equals("ok")) {
			owner.activity.postResult("提交成功");
		} else {
			owner.activity.postResult("提交失败");
		}
		// Returns 0 in both cases, so the runner's success path follows even a rejected
		// submission. An exception from submitFeedback skips both posts.
		return 0;
	}

}
