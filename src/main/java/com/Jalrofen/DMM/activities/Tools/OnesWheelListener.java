package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.b_2;

final class OnesWheelListener implements b_2 {
	final ToolsAddActivity activity;

	OnesWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int i) {
		activity.onesDigit = Integer.parseInt(activity.onesValues[i]);
		activity.updateValueText();
	}
}
