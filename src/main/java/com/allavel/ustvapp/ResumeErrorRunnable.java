/*
 * UI-thread step for a failed resume: it hides the row's text, puts back the download icon, and
 * toasts a message asking the user to check the network and retry.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.Toast;

class ResumeErrorRunnable implements Runnable {
	final ResumeErrorCallback owner;

	ResumeErrorRunnable(ResumeErrorCallback resumeErrorCallback) {
		owner = resumeErrorCallback;
	}

	@Override
	public void run() {
		owner.textView.setVisibility(View.GONE);
		owner.imageView.setImageResource(R.drawable.svdownload);
		Toast.makeText(owner.activity.context, "下载任务续传开启失败，请检查网络并重试",
				10).show();
	}

}
