/*
 * Save button handler for the field editor: reads the text in the content field and passes it to
 * the activity to submit.
 */
package com.allavel.user;

import android.view.View;
import android.widget.EditText;

import com.allavel.AppResources;

class EditUserSaveListener implements android.view.View.OnClickListener {

    final com.allavel.user.EditUserActivity activity;

	EditUserSaveListener(com.allavel.user.EditUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText editView = (EditText) activity.findViewById(AppResources.IdResources.content);
        String value = editView.getText().toString();
        // The text is passed as typed; an empty string is not filtered here.
        activity.submitValue(value);
	}

}
