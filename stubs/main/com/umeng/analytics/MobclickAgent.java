/*
 * Stand-in for Umeng's analytics agent (not served by any registry): the screens report that they
 * pause and resume, and it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent
{
  public static void onPause(Context context) {
  }

  public static void onResume(Context context)
  {
  }
}
