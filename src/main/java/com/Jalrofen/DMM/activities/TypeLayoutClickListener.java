package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import kankan.wheel.widget.a_2;

/**
 * Opens the alarm type wheels: the function, then its unit. The limits are shown again in the
 * chosen unit.
 */
final class TypeLayoutClickListener implements View.OnClickListener, kankan.wheel.widget.b_2 {
	final SettingActivity activity;

	TypeLayoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dismissPopup(false);
		activity.setupPopup();
		activity.recordWheel0.setVisibility(View.GONE);
		activity.recordWheel3.setVisibility(View.GONE);
		activity.recordWheel1.a(new a_2(activity.modes, (byte) 0));
		activity.recordWheel1.a(activity.oldTypeId);
		activity.recordWheel2.a(new a_2(activity.unit[activity.oldTypeId], (byte) 0));
		activity.recordWheel1.a(this);
		activity.recordWheel2.a(new TypeUnitWheelListener(this));
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * V- and A- are DC, V~ and A~ are AC, the others have neither.
	 */
	@Override
	public final void a(int i) {
		activity.oldTypeId = i;
		activity.acdcValue = (i == 0 || i == 2) ? "DC" : (i == 1 || i == 3) ? "AC" : "";
		activity.recordWheel2.a(new a_2(activity.unit[i], (byte) 0));
		showType(activity.unit[i][0]);
	}

	final void showType(String unitValue) {
		activity.unitValue = unitValue;
		activity.typeText.setText(unitValue);
		activity.maxText.setText(activity.acdcValue + activity.maxValue + unitValue);
		activity.minText.setText(activity.acdcValue + activity.minValue + unitValue);
	}
}
