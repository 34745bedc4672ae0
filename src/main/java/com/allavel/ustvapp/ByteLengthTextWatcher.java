/*
 * Shows how many characters are left in a text field. The budget is measured in GBK bytes and two
 * bytes count as one unit. The count goes into countView on every edit, and the field's length is
 * frozen when exactly nothing is left.
 */
package com.allavel.ustvapp;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

class ByteLengthTextWatcher implements TextWatcher {

    /**
     * Budget in bytes. The public constructor takes it from activity.maxRecommendLen.
     */
    private final int maxLen;
    private TextView countView;
    private EditText editText;

    public ByteLengthTextWatcher(GatherViewPagerActivity activity, TextView countView, EditText editText) {
        this(activity.maxRecommendLen, countView, editText);
    }

    /** maxLen: the GBK bytes the text may take. */
    ByteLengthTextWatcher(int maxLen, TextView countView, EditText editText) {
        this.maxLen = maxLen;
        this.countView = countView;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {

        int len = 0;
        try {
            len = s.toString().getBytes("gbk").length;
            // An odd byte count is rounded up to a full unit. For example, "abc" is 3 bytes and
            // counts as 4.
            if(len%2==1){
                len++; 
            }
            // Remaining units are (maxLen - len) / 2. With maxLen 280 and len 4 this shows 138.
            // Past the budget the result goes negative: len 284 gives -2.
            len = (maxLen-len)/2;
            countView.setText(String.valueOf(len));
            if(len==0){
                // Only at exactly 0 is a LengthFilter set to the current char count. This replaces
                // any filters already on editText, so further typing is cut off.
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(s.length())});  
            }
            Log.v("--------->", "afterTextChanged :" + len);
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
