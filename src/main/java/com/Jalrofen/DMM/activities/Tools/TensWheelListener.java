package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.b_2;

final class TensWheelListener implements b_2 {
	final ToolsAddActivity activity;

	TensWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int i) {
		activity.tensDigit = Integer.parseInt(activity.tensValues[i]);
		activity.updateValueText();
	}
}
