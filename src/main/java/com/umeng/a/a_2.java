package com.umeng.a;

import android.content.Context;

public final class a_2
{
  /**
   * One shared instance that both static methods use.
   */
  private static final e a = new e();

  public static void a(Context context) {
    a.a(context);
  }

  public static void b(Context context)
  {
    a.b(context);
  }
}
