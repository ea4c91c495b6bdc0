package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.manager.DeviceCommands;
import com.Jalrofen.DMM.models.DeviceModels;

/**
 * The HOLD key: the command depends on the selected model index, as for the other keys.
 */
final class HoldClickListener implements OnClickListener {
	final MeterMainActivity activity;

	HoldClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only model indexes 1, 2, 4 and 8 send anything; other models ignore the key.
		switch (DeviceModels.selectedIndex) {
		case 2:
			activity.deviceCommands.sendSlot0();
			break;
		case 1:
			activity.deviceCommands.sendSlot0();
			// Index 1 sends slot 0 and then this raw Bluetooth command.
			activity.sendBluetoothData("B09000B1");
			break;
		case 4:
			activity.deviceCommands.sendFe(DeviceCommands.codeB);
			break;
		case 8:
			activity.sendBluetoothData("D5FC900D");
			break;
		}
	}
}
