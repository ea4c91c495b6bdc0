/*
 * Wheel listener that parses the entry at the chosen index of hundredsValues into hundredsDigit,
 * then refreshes the value text.
 */
package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.OnWheelChangedListener;

final class HundredsWheelListener implements OnWheelChangedListener {
	final ToolsAddActivity activity;

	HundredsWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(int i) {
		activity.hundredsDigit = Integer.parseInt(activity.hundredsValues[i]);
		activity.updateValueText();
	}
}
