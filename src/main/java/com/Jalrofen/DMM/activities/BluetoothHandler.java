package com.Jalrofen.DMM.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Watches a connect in flight: message 999 comes back every second until the attempt ends, and
 * after maxRetries seconds the attempt is given up.
 */
final class BluetoothHandler extends Handler {
   final BluetoothActivity activity;

   BluetoothHandler(BluetoothActivity activity) {
      // The main looper makes onDeviceFailed run on the UI thread.
      super(Looper.getMainLooper());
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      // Only 999 counts toward the retries; other codes are ignored.
      if (msg.what != 999) {
         return;
      }
      activity.retryCount++;
      // From retryCount 0 with maxRetries 5, the fifth message gives the attempt up.
      if (activity.retryCount < activity.maxRetries) {
         sendEmptyMessageDelayed(999, 1000L);
      } else {
         activity.onDeviceFailed();
      }
   }
}
