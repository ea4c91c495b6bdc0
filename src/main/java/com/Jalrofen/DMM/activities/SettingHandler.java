/*
 * Handles messages posted to SettingActivity's handler after a GPS fix attempt. For what == 1 it
 * stops the activity's location listening and GPS updates, then checks for mobile or Wi-Fi data.
 * With neither it shows a toast; with a connection and no stored address it starts GpsLocateTask
 * to look one up.
 */
package com.Jalrofen.DMM.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Jalrofen.DMM.utilities.LocationHelper;
import com.Jalrofen.DMM.utilities.NetworkChecker;
import com.norribex.iDMMBLE.R;

final class SettingHandler extends Handler {
   final SettingActivity activity;

   SettingHandler(SettingActivity acti) {
      super();
      this.activity = acti;
   }

   @Override
   public final void dispatchMessage(Message msg) {
      // The base dispatch runs first, so the switch below acts after any handleMessage work.
      super.dispatchMessage(msg);
      switch(msg.what) {
      case 1:
         this.activity.location.stopListening();
         // Removes the GPS listener that the toggle registered.
         LocationHelper.stopLocationUpdates(this.activity.getApplicationContext(), this.activity.gpsListener);
         boolean mobileCnnted = NetworkChecker.getInstance(this.activity.getApplicationContext()).isMobileConnected();
         boolean wifiCnnted = NetworkChecker.getInstance(this.activity.getApplicationContext()).isWifiConnected();
         if(!mobileCnnted && !wifiCnnted) {
            Toast.makeText(this.activity, this.activity.getString(R.string.gps_inable), Toast.LENGTH_SHORT).show();
            return;
         }

         if(this.activity.address.equals("")) {
            this.activity.addressTask = new GpsLocateTask(this.activity);
            this.activity.addressTask.execute(new Void[0]);
            return;
         }
      // An address that is already stored, and any other what value, leave things as they are.
      default:
      }
   }
}
