package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.OnWheelChangedListener;

/**
 * The sign wheel: its index is the sign of the value being set, signIndex for MAX and rangeIndex
 * for MIN.
 */
final class TypeWheelListener implements OnWheelChangedListener {
	final ToolsAddActivity activity;

	TypeWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(int i) {
		// The two flags are tested separately; if both are set, one turn writes both indices, and
		// if neither is set only the text is redrawn.
		if (activity.maxEnabled) {
			activity.signIndex = i;
		}
		if (activity.minEnabled) {
			activity.rangeIndex = i;
		}
		activity.updateValueText();
	}
}
