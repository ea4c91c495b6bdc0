package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.models.DeviceModels;
import com.Jalrofen.DMM.manager.DeviceCommands;

/**
 * The PEAK key: the command depends on the selected model index; model 1 sends both the slot
 * command and a raw Bluetooth frame, and indices not listed send nothing.
 */
final class PeakClickListener implements OnClickListener {
	final MeterMainActivity activity;

	PeakClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (DeviceModels.selectedIndex) {
		case 2:
			activity.deviceCommands.sendSlot3();
			break;
		case 1:
			// The slot 3 command goes out before the raw frame.
			activity.deviceCommands.sendSlot3();
			activity.sendBluetoothData("B09300B1");
			break;
		case 4:
			// Code B is the short press; PeakLongClickListener sends code A through the same call.
			activity.deviceCommands.sendEf(DeviceCommands.codeB);
			break;
		case 8:
			// Model 8 sends only a raw frame, with no DeviceCommands call.
			activity.sendBluetoothData("D5FC930D");
			break;
		}
	}
}
