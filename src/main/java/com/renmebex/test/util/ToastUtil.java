package com.renmebex.test.util;

import android.app.Activity;
import android.widget.Toast;

final public class ToastUtil
{
  public static void show2(Activity activity, String message)
  {
    // Duration 0 is the short toast length.
    Toast.makeText(activity, message, 0).show();
  }
}
