package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * The refresh button and a tap anywhere on the screen search again.
 */
final class RefreshClickListener implements View.OnClickListener {
   final BluetoothActivity activity;

   RefreshClickListener(BluetoothActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // The search is static and does not use this listener's activity.
      BluetoothActivity.refreshDevices();
   }
}
