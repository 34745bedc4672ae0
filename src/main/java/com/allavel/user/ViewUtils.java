/*
 * Attaches an EmailSuggestWatcher, given the activity and the view id, to a text field, and skips
 * a missing view. emailDomains holds the suffixes offered.
 */
package com.allavel.user;

import android.app.Activity;
import android.widget.TextView;

/**
 * 输入框辅助：用户名输入时提示常用邮箱后缀
 */
public class ViewUtils {

	static String[] emailDomains = { "@163.com", "@126.com", "@qq.com", "@sina.com", "@sohu.com",
			"@yahoo.com.cn", "@gmail.com", "@hotmail.com", "@139.com" };

	public static void attachEmailSuggest(int viewId, Activity activity) {
		TextView textView = (TextView) activity.findViewById(viewId);
		if (textView != null) {
			textView.addTextChangedListener(new EmailSuggestWatcher(activity, viewId));
		}
	}
}
