package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.Jalrofen.DMM.models.DeviceModels;
import com.Jalrofen.DMM.manager.DeviceCommands;

/**
 * Only model index 4 has a long-press command; returning true consumes the event for every model,
 * so no click follows.
 */
final class LongPressCommandListener implements OnLongClickListener {
	final MeterMainActivity activity;

	LongPressCommandListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		switch (DeviceModels.selectedIndex) {
		case 4:
			activity.deviceManager.sendEf(DeviceCommands.codeA);
			break;
		}
		return true;
	}
}
