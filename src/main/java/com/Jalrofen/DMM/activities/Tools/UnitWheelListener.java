/*
 * Reacts to a change of the unit wheel. The chosen index sets the sign and unit, relabels the min,
 * max and type fields, and loads that unit's ranges into the range wheel.
 */
package com.Jalrofen.DMM.activities.Tools;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;

final class UnitWheelListener implements OnWheelChangedListener {
	final ToolsAddActivity activity;

	UnitWheelListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(int i) {
		// Indices 0 and 2 give DC, 1 and 3 give AC, and 4 to 6 give no sign. Any higher index
		// keeps the previous sign. For index 3 both labels read "AC" followed by
		// rangeValues[3][0].
		if (i == 0 || i == 2)
			activity.signText = "DC";
		if (i == 1 || i == 3)
			activity.signText = "AC";
		if (i == 4 || i == 5 || i == 6)
			activity.signText = "";
		activity.unitText = activity.rangeValues[i][0];
		activity.minText.setText(String.valueOf(String
				.valueOf(activity.signText)) + activity.unitText);
		activity.maxText.setText(String.valueOf(String
				.valueOf(activity.signText)) + activity.unitText);
		activity.typeText.setText(activity.unitValues[i]);
		// The new list starts at its first item.
		activity.rangeWheel.setViewAdapter(new ArrayWheelAdapter(activity.rangeValues[i]));
		activity.rangeWheel.setCurrentItem(0);
	}
}
