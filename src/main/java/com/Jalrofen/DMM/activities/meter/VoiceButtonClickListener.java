/*
 * Toggles spoken readings, but only while connected; otherwise it just shows a toast. Turning
 * voice on swaps the icon and, if no speech engine exists yet, starts the platform check for
 * speech data. The result of that check returns with request code 0.
 */
package com.Jalrofen.DMM.activities.meter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.iDMMBLE.R;

final class VoiceButtonClickListener implements OnClickListener {
	final MeterMainActivity activity;

	VoiceButtonClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(SerialConnection.getInstance(activity.getApplicationContext()).isConnected()) {
			activity.voiceOn = !activity.voiceOn;
			if (activity.voiceOn) {
                activity.voiceButton.setBackgroundResource(R.drawable.home_meter_menu_icon_voice_down);
                // The check runs only while tts is null. Once an engine is set, later toggles just
                // flip the flag and the icon.
                if (activity.tts == null) {
					Intent checkIntent;
					try {
						checkIntent = new Intent();
						checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
						activity.startActivityForResult(checkIntent, 0);
					} catch(ActivityNotFoundException exp) {
						exp.printStackTrace();
					}
				}
			} else {
                activity.voiceButton.setBackgroundResource(R.drawable.home_meter_menu_icon_voice);
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.voiceConnect), Toast.LENGTH_SHORT).show();
		}
	}
}
