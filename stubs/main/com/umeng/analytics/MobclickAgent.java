/*
 * Stand-in for Umeng's public analytics entry point (not served by any registry): it hands the
 * pause and resume reports on to com.umeng.a.a_2, which records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent
{
  public static void onResume(Context context)
  {
    com.umeng.a.a_2.b(context);
  }

  public static void onPause(Context context)
  {
    com.umeng.a.a_2.a(context);
  }
}
