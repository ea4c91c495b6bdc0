package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import kankan.wheel.widget.ArrayWheelAdapter;

/**
 * Opens the alarm type wheels: the function, then its unit. The limits are shown again in the
 * chosen unit.
 */
final class TypeLayoutClickListener implements View.OnClickListener, kankan.wheel.widget.OnWheelChangedListener {
	final SettingActivity activity;

	TypeLayoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Any popup already open is dismissed before setupPopup prepares the wheels again.
		activity.dismissPopup(false);
		activity.setupPopup();
		// Only wheels 1 and 2 are used here: wheel 1 for the function, wheel 2 for its unit.
		activity.recordWheel0.setVisibility(View.GONE);
		activity.recordWheel3.setVisibility(View.GONE);
		activity.recordWheel1.setViewAdapter(new ArrayWheelAdapter(activity.modes));
		// The function wheel starts at the saved type, and the unit wheel lists that type's units.
		activity.recordWheel1.setCurrentItem(activity.oldTypeId);
		activity.recordWheel2.setViewAdapter(new ArrayWheelAdapter(activity.unit[activity.oldTypeId]));
		activity.recordWheel1.setChangingListener(this);
		activity.recordWheel2.setChangingListener(new TypeUnitWheelListener(this));
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * V- and A- are DC, V~ and A~ are AC, the others have neither.
	 */
	@Override
	public final void onChanged(int i) {
		activity.oldTypeId = i;
		activity.acdcValue = (i == 0 || i == 2) ? "DC" : (i == 1 || i == 3) ? "AC" : "";
		activity.recordWheel2.setViewAdapter(new ArrayWheelAdapter(activity.unit[i]));
		// A new function resets the unit to its first entry, and the limit texts are rebuilt with
		// that unit.
		showType(activity.unit[i][0]);
	}

	/**
	 * Stores the unit and relabels the type and both limits, each limit as prefix + value + unit.
	 */
	final void showType(String unitValue) {
		activity.unitValue = unitValue;
		activity.typeText.setText(unitValue);
		// For example, prefix DC, value 5 and unit V give DC5V; with an empty prefix it is 5V.
		activity.maxText.setText(activity.acdcValue + activity.maxValue + unitValue);
		activity.minText.setText(activity.acdcValue + activity.minValue + unitValue);
	}
}
