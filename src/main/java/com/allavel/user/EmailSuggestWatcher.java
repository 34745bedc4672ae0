/*
 * Offers email completions in an AutoCompleteTextView as the user types, pairing the typed text
 * with each entry of ViewUtils.emailDomains.
 */
package com.allavel.user;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.allavel.AppResources.LayoutResources;

final class EmailSuggestWatcher implements TextWatcher {
		final Activity activity;
		final int viewId;

		EmailSuggestWatcher(Activity activity, int viewId) {
			this.activity = activity;
			this.viewId = viewId;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String param = s.toString();
			// Suggests only after two characters and only while "@" is absent or first, since
			// indexOf then gives -1 or 0: "ab" gets suggestions, "a@b" does not.
			if (param.length() >= 2 && param.indexOf("@") <= 0){
				String emails[] = new String[ViewUtils.emailDomains.length];
				for (int i=0; i< emails.length; i++){
					emails[i]=param+ViewUtils.emailDomains[i];
				}
				// A new adapter replaces the old one on every qualifying change. Threshold 1 lets
				// the list show without further typing.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, LayoutResources.simple_dropdown_item_1line, emails);
				AutoCompleteTextView textView =(AutoCompleteTextView)activity.findViewById(viewId);
				textView.setThreshold(1);
				textView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
