/*
 * Toggles the alarm flag and its icon only while the serial link is connected. Otherwise it just
 * shows a short toast asking the user to connect.
 */
package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.iDMMBLE.R;

final class AlarmButtonClickListener implements OnClickListener {
	final MeterMainActivity activity;

	AlarmButtonClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(SerialConnection.getInstance(activity.getApplicationContext()).isConnected()) {
			// The update handler reads this flag before running its alarm checks, so flipping it
			// here turns those checks on or off.
			activity.alarmEnabled = !activity.alarmEnabled;
			activity.setAlarmIcon(activity.alarmEnabled);
		} else {
			Toast.makeText(activity, activity.getString(R.string.voiceConnect), Toast.LENGTH_SHORT).show();
		}
	}
}
