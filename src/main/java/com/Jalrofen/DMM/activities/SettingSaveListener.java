/*
 * Saves the settings screen when Done is pressed. It checks that max exceeds min and that a unit
 * is set, showing one toast per failed check. Only when both hold does it commit the alarm range
 * to the "Alarm" preferences, then the auto-record and toggle fields to "Setting", and open
 * IDMMGroupActivity. Unlike AlarmSaveListener, there is no switch that skips the checks.
 */
package com.Jalrofen.DMM.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norribex.iDMMBLE.R;

final class SettingSaveListener implements View.OnClickListener {
   final SettingActivity activity;

   SettingSaveListener(SettingActivity settingActivity) {
      this.activity = settingActivity;
   }

   @Override
   public final void onClick(View view) {
      // Both checks run independently, so max 5, min 5 with no unit shows two toasts and writes
      // nothing.
      if(this.activity.maxValue <= this.activity.minValue) {
         this.activity.showToast(this.activity.getString(R.string.tools_maxmin));
      }

      if(this.activity.unitValue.equals("")) {
         this.activity.showToast(this.activity.getString(R.string.tools_type));
      }

      if(this.activity.maxValue > this.activity.minValue && !this.activity.unitValue.equals("")) {
         // commit writes to storage synchronously, before IDMMGroupActivity is started below.
         this.activity.prefsEditor = this.activity.getSharedPreferences("Alarm", Context.MODE_PRIVATE).edit();
         this.activity.prefsEditor.putInt("Max", this.activity.maxValue);
         this.activity.prefsEditor.putInt("Min", this.activity.minValue);
         this.activity.prefsEditor.putString("ACDC", this.activity.acdcValue);
         this.activity.prefsEditor.putString("Unit", this.activity.unitValue);
         this.activity.prefsEditor.commit();
         // The prefsEditor field is reused for the second file; key names, including "vioce", must
         // match the reads in SettingActivity.onCreate or the saved values won't load back.
         this.activity.prefsEditor = this.activity.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
         this.activity.prefsEditor.putString("sampleRate", this.activity.sampleRateValue);
         this.activity.prefsEditor.putBoolean("isAuto", this.activity.autoRecordEnabled);
         this.activity.prefsEditor.putString("sampleSize", this.activity.sampleSizeValue);
         this.activity.prefsEditor.putString("startRecordType", this.activity.startRecordType);
         this.activity.prefsEditor.putString("startRecordTime1", this.activity.startTime1);
         this.activity.prefsEditor.putString("startRecordTime2", this.activity.startTime2);
         this.activity.prefsEditor.putString("recordTimerType", this.activity.recordTimerType);
         this.activity.prefsEditor.putString("recordTime1", this.activity.recordTime1);
         this.activity.prefsEditor.putString("recordTime2", this.activity.recordTime2);
         this.activity.prefsEditor.putBoolean("GPS", this.activity.gpsEnabled);
         this.activity.prefsEditor.putBoolean("vioce", this.activity.voiceReportEnabled);
         this.activity.prefsEditor.putBoolean("tip", this.activity.tipEnabled);
         this.activity.prefsEditor.putBoolean("light", this.activity.lightingEnabled);
         // alarmFlag goes under "alarm" in "Setting", the key onCreate uses last.
         this.activity.prefsEditor.putBoolean("alarm", this.activity.alarmFlag);
         this.activity.prefsEditor.putString("address", this.activity.address);
         this.activity.prefsEditor.commit();
         // The settings activity is not finished here.
         Intent intent = new Intent();
         intent.setClass(this.activity, IDMMGroupActivity.class);
         this.activity.startActivity(intent);
      }

   }
}
