/*
 * Success listener that keeps a QqZoneShareManager reference but ignores its context, map and
 * message, so a successful run causes no action.
 */
package com.allavel.shareclass.qqshare;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class NoopSuccessHandler extends OnSuccessListener {
  final QqZoneShareManager owner;

  NoopSuccessHandler(QqZoneShareManager manager) {
    super();
    owner = manager;
  }

  @Override
  public void onSuccess(Context context,
      Map<String, Object> map, Message message) {
  }
}
