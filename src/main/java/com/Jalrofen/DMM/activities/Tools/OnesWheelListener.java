/*
 * Wheel listener that parses the entry at the chosen index of onesValues into onesDigit, then
 * refreshes the value text.
 */
package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.OnWheelChangedListener;

final class OnesWheelListener implements OnWheelChangedListener {
	final ToolsAddActivity activity;

	OnesWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(int i) {
		activity.onesDigit = Integer.parseInt(activity.onesValues[i]);
		activity.updateValueText();
	}
}
