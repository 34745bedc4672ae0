/*
 * Finishes the friend list activity on click; unlike the other listeners here it is bound to
 * UserFriendListActivity, not the message list.
 */
package com.allavel.user.message;

import android.view.View;

// 监听:关闭
class FinishClickListener implements View.OnClickListener {
    final UserFriendListActivity activity;
    FinishClickListener(UserFriendListActivity activity) {
      this.activity = activity;
    }
    // 单击
    @Override
    public void onClick(View v) {
      activity.finish();
    }
}
