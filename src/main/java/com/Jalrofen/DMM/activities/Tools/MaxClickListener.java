package com.Jalrofen.DMM.activities.Tools;

import android.view.View;

/**
 * The MAX row shows the sign and digit wheels, which then set MAX.
 */
final class MaxClickListener implements View.OnClickListener {
	final ToolsAddActivity activity;

	MaxClickListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Flags are set before the wheels open, so wheel changes go to MAX.
		activity.maxEnabled = true;
		activity.minEnabled = false;
		activity.hideKeyboard();
		activity.setWheelMode(false);
	}
}
