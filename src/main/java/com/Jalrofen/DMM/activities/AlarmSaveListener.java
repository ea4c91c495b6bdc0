package com.Jalrofen.DMM.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norribex.iDMMBLE.R;

/**
 * Saves the alarm limits from AlarmActivity, then opens IDMMGroupActivity.
 */
final class AlarmSaveListener implements View.OnClickListener {
   final AlarmActivity activity;

   AlarmSaveListener(AlarmActivity acti) {
      this.activity = acti;
   }

   @Override
   public final void onClick(View view) {
      // When the alarm switch is on, saving requires max > min and a non-empty unit. Each failed check
      // shows its own toast, and nothing is written. When the alarm switch is off, the values are saved
      // without any check.
      if(this.activity.isProperUnitRange) {
         if(this.activity.maxSetting <= this.activity.minSetting) {
            this.activity.showToast(this.activity.getString(R.string.tools_maxmin));
         }

         if(this.activity.unitText.equals("")) {
            this.activity.showToast(this.activity.getString(R.string.tools_type));
         }

         if(this.activity.maxSetting > this.activity.minSetting && !this.activity.unitText.equals("")) {
            this.activity.prefsEditor = this.activity.getSharedPreferences("Alarm", Context.MODE_PRIVATE).edit();
            this.activity.prefsEditor.putInt("Max", this.activity.maxSetting);
            this.activity.prefsEditor.putInt("Min", this.activity.minSetting);
            this.activity.prefsEditor.putString("ACDC", this.activity.labelText);
            this.activity.prefsEditor.putString("Unit", this.activity.unitText);
            // Stores the switch under "isOpen", which SettingActivity does not read.
            this.activity.prefsEditor.putBoolean("isOpen", this.activity.isProperUnitRange);
            this.activity.prefsEditor.commit();
            Intent intent = new Intent();
            intent.setClass(this.activity, IDMMGroupActivity.class);
            this.activity.startActivity(intent);
         }
      } else {
         this.activity.prefsEditor = this.activity.getSharedPreferences("Alarm", Context.MODE_PRIVATE).edit();
         this.activity.prefsEditor.putInt("Max", this.activity.maxSetting);
         this.activity.prefsEditor.putInt("Min", this.activity.minSetting);
         this.activity.prefsEditor.putString("ACDC", this.activity.labelText);
         this.activity.prefsEditor.putString("Unit", this.activity.unitText);
         this.activity.prefsEditor.putBoolean("isOpen", this.activity.isProperUnitRange);
         this.activity.prefsEditor.commit();
         Intent intent = new Intent();
         intent.setClass(this.activity, IDMMGroupActivity.class);
         this.activity.startActivity(intent);
      }

   }
}
