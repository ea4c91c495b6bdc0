/*
 * Toggles the voice report choice on click: flips voiceReportEnabled and sets the button
 * background to match. The change stays in the field until SettingSaveListener stores it under
 * "vioce".
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

import com.norribex.iDMMBLE.R;

final class VoiceReportClickListener implements View.OnClickListener {
   final SettingActivity activity;

   VoiceReportClickListener(SettingActivity acti) {
      this.activity = acti;
   }

   @Override
   public final void onClick(View view) {
      this.activity.voiceReportEnabled = !this.activity.voiceReportEnabled;
      if(this.activity.voiceReportEnabled) {
         this.activity.voiceReportButton.setBackgroundResource(R.drawable.setting_button_on);
      } else {
         this.activity.voiceReportButton.setBackgroundResource(R.drawable.setting_button_off);
      }

   }
}
