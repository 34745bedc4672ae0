package com.allavel.ustvapp;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

/**
 * Counts down the characters left in the share dialog, as WordCountWatcher does for the episode
 * screen: recommendLimit is in GBK bytes, two to a character, and the input stops growing at 0.
 */
class InputSizeWatcher implements TextWatcher {
	final PrepaidActivity activity;
	final TextView remaining;
	final EditText input;

	InputSizeWatcher(PrepaidActivity activity, TextView textView, EditText editText) {
		this.activity = activity;
		this.remaining = textView;
		this.input = editText;
	}

	@Override
	public void afterTextChanged(Editable edt) {
		try {
			int len = edt.toString().getBytes("gbk").length;
			// An odd byte count is rounded up to a whole character.
			if (len % 2 == 1) {
				len = len + 1;
			}
			int left = (activity.recommendLimit - len) / 2;
			remaining.setText(String.valueOf(left));
			if (left == 0) {
				InputFilter[] filters = { new InputFilter.LengthFilter(edt.length()) };
				input.setFilters(filters);
			}
			Log.v("InputSizeWatcher", "afterTextChanged :" + left);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
