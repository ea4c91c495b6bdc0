/*
 * DeviceModels.selectedIndex is read on every tap, so a model change applies without rebuilding
 * the listener.
 */
package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.models.DeviceModels;
import com.Jalrofen.DMM.manager.DeviceCommands;

/**
 * The RANGE key, with the slot 4 and Fd commands; model indices not listed send nothing.
 */
final class RangeClickListener implements OnClickListener {
	final MeterMainActivity activity;

	RangeClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (DeviceModels.selectedIndex) {
		case 2:
			activity.deviceCommands.sendSlot4();
			break;
		// Index 1 sends both the slot 4 command through deviceCommands and a raw hex frame through
		// the activity.
		case 1:
			activity.deviceCommands.sendSlot4();
			activity.sendBluetoothData("B09400B1");
			break;
		case 4:
			activity.deviceCommands.sendFd(DeviceCommands.codeB);
			break;
		// Index 8 sends only a raw frame, with no deviceCommands call.
		case 8:
			activity.sendBluetoothData("D5FC940D");
			break;
		}
	}
}
