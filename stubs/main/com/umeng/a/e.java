/*
 * Stand-in for the Umeng analytics agent (not served by any registry). It records nothing: the
 * app only reports that its screens pause and resume.
 */
package com.umeng.a;

import android.content.Context;

public final class e
{
  public void a(Context context)
  {
  }

  public void b(Context context)
  {
  }
}
