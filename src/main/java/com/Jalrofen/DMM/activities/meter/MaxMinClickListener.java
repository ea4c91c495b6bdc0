package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.manager.DeviceCommands;
import com.Jalrofen.DMM.models.DeviceModels;

/**
 * The MAXMIN key: the command depends on the selected model index, as for the other keys.
 */
final class MaxMinClickListener implements OnClickListener {
	final MeterMainActivity activity;

	MaxMinClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only model indexes 1, 2, 4 and 8 send anything; other models ignore the key.
		switch (DeviceModels.selectedIndex) {
		case 2:
			activity.deviceCommands.sendSlot2();
			break;
		case 1:
			activity.deviceCommands.sendSlot2();
			// Index 1 sends slot 2 and then this raw Bluetooth command.
			activity.sendBluetoothData("B09200B1");
			break;
		case 4:
			activity.deviceCommands.sendFb(DeviceCommands.codeB);
			break;
		case 8:
			activity.sendBluetoothData("D5FC920D");
			break;
		}
	}
}
