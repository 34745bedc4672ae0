/*
 * On each click, passes the field's current text to SearchUserActivity.searchUser as typed, with
 * no trimming and no check for empty text.
 */
package com.allavel.user.friends;

import android.view.View;
import android.widget.EditText;

/** Searches for the account typed in the text field. */
class SearchClickListener implements View.OnClickListener {
    final SearchUserActivity activity;
    final EditText content;
    SearchClickListener(SearchUserActivity a, EditText content) {
        this.activity = a; this.content = content;
    }
    @Override
    public void onClick(View v) {
        activity.searchUser(content.getText().toString());
    }
}
