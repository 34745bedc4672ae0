/*
 * Updates the remaining-character counter as the user types in the compose dialog, and caps input
 * once the counter reaches zero.
 */
package com.allavel.shareclass;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

class ShareTextWatcher implements TextWatcher {
  final RecommendDialogTask runnable;
  final TextView sizeView;
  final EditText inputEdit;
	ShareTextWatcher(RecommendDialogTask runnable,final TextView sizeView,final EditText inputEdit) {
	   this.runnable = runnable;
	   this.sizeView = sizeView;
	   this.inputEdit = inputEdit;
	}
	@Override
	public void afterTextChanged(Editable s) {
		try {
			// An odd byte count is rounded up to even. For example, with a budget of 194 and 7 GBK
			// bytes, the count becomes 8 and (194 - 8) / 2 = 93 is shown.
			int count = s.toString().getBytes("gbk").length;
			int carry = count % 2;
			if (carry == 1) {
				count = count + 1;
			}
			int inputSize =  (runnable.helper.remainingBytes - count) / 2;
			sizeView.setText(String.valueOf(inputSize));
			// At exactly zero, a LengthFilter fixes the maximum at the current character length,
			// replacing any filters already on the field.
			if (inputSize == 0) {
				inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter( s.length()) });
			}
			Log.v("--------->", "afterTextChanged :" + inputSize);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
