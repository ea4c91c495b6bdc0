package com.Jalrofen.DMM.activities;

import com.renmebex.test.manager.BluetoothManager2;

/**
 * Runs shortly after the screen starts with Bluetooth off, and asks the user to switch it on.
 */
final class ScanDelayRunnable implements Runnable {
   final BluetoothActivity activity;

   ScanDelayRunnable(BluetoothActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // Only asks for Bluetooth to be switched on; no search starts here.
      BluetoothManager2.requestEnable();
   }
}
