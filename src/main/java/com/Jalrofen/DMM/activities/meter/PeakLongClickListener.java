package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.Jalrofen.DMM.models.DeviceModels;
import com.Jalrofen.DMM.manager.DeviceCommands;

/**
 * The long press of the PEAK key; only model index 4 has one. Returning true consumes the event
 * for every model, so no click follows.
 */
final class PeakLongClickListener implements OnLongClickListener {
	final MeterMainActivity activity;

	PeakLongClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Only index 4 sends code A here. Any other index sends nothing, yet the press is still
		// consumed below.
		switch (DeviceModels.selectedIndex) {
		case 4:
			activity.deviceCommands.sendEf(DeviceCommands.codeA);
			break;
		}
		return true;
	}
}
