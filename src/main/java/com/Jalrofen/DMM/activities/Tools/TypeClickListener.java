package com.Jalrofen.DMM.activities.Tools;

import android.view.View;

/**
 * The type row shows the unit and range wheels.
 */
final class TypeClickListener implements View.OnClickListener {
	final ToolsAddActivity activity;

	TypeClickListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before the wheels are shown, so it is not left open over them.
		activity.hideKeyboard();
		activity.setWheelMode(true);
	}
}
