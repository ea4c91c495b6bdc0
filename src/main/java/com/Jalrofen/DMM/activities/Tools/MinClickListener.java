package com.Jalrofen.DMM.activities.Tools;

import android.view.View;

/**
 * The MIN row shows the sign and digit wheels, which then set MIN.
 */
final class MinClickListener implements View.OnClickListener {
	final ToolsAddActivity activity;

	MinClickListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Flags are set before the wheels open, so wheel changes go to MIN.
		activity.minEnabled = true;
		activity.maxEnabled = false;
		activity.hideKeyboard();
		activity.setWheelMode(false);
	}
}
