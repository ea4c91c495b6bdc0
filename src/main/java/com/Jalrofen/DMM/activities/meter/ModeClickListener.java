package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.manager.DeviceCommands;
import com.Jalrofen.DMM.models.DeviceModels;

/**
 * The MODE key: the command depends on the selected model index, as for the other keys.
 */
final class ModeClickListener implements OnClickListener {
	final MeterMainActivity activity;

	ModeClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Any index without a case sends nothing. Model 1 sends the slot command first and the raw
		// frame after it.
		switch (DeviceModels.selectedIndex) {
		case 2:
			activity.deviceCommands.sendSlot1();
			break;
		case 1:
			activity.deviceCommands.sendSlot1();
			activity.sendBluetoothData("B09100B1");
			break;
		case 4:
			// Code B is the short press; the long press sends code A through the same call.
			activity.deviceCommands.sendF7(DeviceCommands.codeB);
			break;
		case 8:
			activity.sendBluetoothData("D5FC910D");
			break;
		}
	}
}
