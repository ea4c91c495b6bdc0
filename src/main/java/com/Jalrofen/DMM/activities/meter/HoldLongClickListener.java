package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.Jalrofen.DMM.manager.DeviceCommands;
import com.Jalrofen.DMM.models.DeviceModels;

/**
 * The long press of the HOLD key; only model index 4 has one, and the event is consumed for
 * every model.
 */
final class HoldLongClickListener implements OnLongClickListener {
	final MeterMainActivity activity;

	HoldLongClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Other models do nothing on a long press.
		switch (DeviceModels.selectedIndex) {
		case 4:
			activity.deviceCommands.sendFe(DeviceCommands.codeA);
			break;
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
