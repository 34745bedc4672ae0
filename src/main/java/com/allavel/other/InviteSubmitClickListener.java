/*
 * Click handler that reads the current text of the invite field and passes it to the activity's
 * submitInviteCode. The text is not trimmed and may be empty.
 */
package com.allavel.other;

import android.view.View;
import android.widget.EditText;

class InviteSubmitClickListener implements View.OnClickListener {

    private final KSAboutActivity activity;
    private final EditText inputField;

    InviteSubmitClickListener(KSAboutActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        String inviteCode = inputField.getText().toString();
        activity.submitInviteCode(inviteCode);
    }

}
