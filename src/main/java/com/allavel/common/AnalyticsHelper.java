/*
 * Static wrappers that pass their Context and string arguments straight through to static methods
 * of com.umeng.a.a_2, giving callers named entry points for pause, resume, page start and end,
 * events and process kill; nothing is stored or checked here.
 */
package com.allavel.common;

import android.content.Context;

public class AnalyticsHelper {
  public static void onPause(Context context) {
    com.umeng.a.a_2.b(context);
  }

  public static void onPageStart(Context context, String pageName) {
    com.umeng.a.a_2.a(context, pageName);
  }

  public static void onEvent(Context context, String eventId, String label) {
    com.umeng.a.a_2.a(context, eventId, label);
  }

  public static void onResume(Context context) {
    com.umeng.a.a_2.a(context);
  }

  public static void onPageEnd(Context context, String pageName) {
    com.umeng.a.a_2.b(context, pageName);
  }

  public static void onKillProcess(Context context) {
    com.umeng.a.a_2.c(context);
  }

  public static void onEventLabel(Context context, String eventId) {
    com.umeng.a.a_2.c(context, eventId);
  }
}
