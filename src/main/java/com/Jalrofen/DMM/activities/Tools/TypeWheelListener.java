package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.b_2;

/**
 * The sign wheel: its index is the sign of the value being set, signIndex for MAX and rangeIndex
 * for MIN.
 */
final class TypeWheelListener implements b_2 {
	final ToolsAddActivity activity;

	TypeWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int i) {
		if (activity.maxEnabled) {
			activity.signIndex = i;
		}
		if (activity.minEnabled) {
			activity.rangeIndex = i;
		}
		activity.updateValueText();
	}
}
