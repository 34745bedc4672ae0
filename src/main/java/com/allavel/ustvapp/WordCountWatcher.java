/*
 * Keeps a remaining-character counter in step with the input. After each edit it measures the text
 * in GBK bytes, rounds an odd length up, and shows how many two-byte characters still fit in the
 * activity's remainingBytes budget. When the count is exactly zero it locks the input at its
 * current length.
 */
package com.allavel.ustvapp;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

class WordCountWatcher  implements TextWatcher {
final MovieEpisodeActivity activity;
  final EditText input;
  final TextView remaining;
	
	WordCountWatcher(MovieEpisodeActivity activity, TextView textView,
			EditText editText) {
		super();
		this.activity = activity;
		this.remaining = textView;
		this.input = editText;
	}

	@Override
	public void afterTextChanged(Editable edt) {
		String temp = edt.toString();
		try {
			// In GBK a Chinese character takes two bytes and an ASCII character takes one, so two
			// ASCII letters count as one character.
			int tempLen = temp.getBytes("gbk").length;
			int tmpLen = 0;
			if(tempLen % 2 == 1) {
				tmpLen = tempLen + 1;
			} else {
				tmpLen = tempLen;
			}
			// Example: with a budget of 280, "ab中" is 4 bytes and gives (280-4)/2 = 138. A 3-byte
			// text is first rounded up to 4.
			int tempSelection = (this.activity.remainingBytes - tmpLen)/2;
            this.remaining.setText(String.valueOf(tempSelection));
            if(tempSelection == 0) {
            	// The filter caps input at the current character count and is set only when the
            	// count is exactly 0.
            	InputFilter[] filters = { new InputFilter.LengthFilter(edt.length()) };
                this.input.setFilters(filters);
            }
            Log.v("--------->", "afterTextChanged :" + tempSelection);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
