package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.manager.DeviceCommands;
import com.Jalrofen.DMM.models.DeviceModels;

/**
 * The REL key: the command depends on the selected model index, as for the other keys.
 */
final class RelClickListener implements OnClickListener {
	final MeterMainActivity activity;

	RelClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only models 4 and 8 have a REL key action. Unlike the other keys, models 1 and 2 send
		// nothing.
		switch (DeviceModels.selectedIndex) {
		case 4:
			activity.deviceCommands.sendDf(DeviceCommands.codeB);
			break;
		case 8:
			activity.sendBluetoothData("D5FC950D");
			break;
		}
	}
}
