/*
 * Wheel listener that parses the entry at the chosen index of tensValues into tensDigit, then
 * refreshes the value text.
 */
package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.OnWheelChangedListener;

final class TensWheelListener implements OnWheelChangedListener {
	final ToolsAddActivity activity;

	TensWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(int i) {
		activity.tensDigit = Integer.parseInt(activity.tensValues[i]);
		activity.updateValueText();
	}
}
