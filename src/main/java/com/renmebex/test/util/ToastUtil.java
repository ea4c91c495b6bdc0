/*
 * Shows a message as a short-duration Toast over the given activity.
 */
package com.renmebex.test.util;

import android.app.Activity;
import android.widget.Toast;

final public class ToastUtil
{
  public static void show(Activity activity, String message)
  {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
}
