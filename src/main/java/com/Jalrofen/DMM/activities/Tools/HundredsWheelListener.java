package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.b_2;

final class HundredsWheelListener implements b_2 {
	final ToolsAddActivity activity;

	HundredsWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int i) {
		activity.hundredsDigit = Integer.parseInt(activity.hundredsValues[i]);
		activity.updateValueText();
	}
}
