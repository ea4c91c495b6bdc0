/*
 * Shows or hides the child panel on each click and swaps the arrow icon to match. inactiveFlag
 * records whether the panel is open.
 */
package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.norribex.iDMMBLE.R;

final class PanelToggleClickListener implements OnClickListener {
	final MeterMainActivity activity;

	PanelToggleClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// When inactiveFlag is true the panel is visible, so this click hides it and shows the
		// down arrow.
		if (activity.inactiveFlag) {
			activity.child_ly.setVisibility(View.GONE);
			activity.child_button
					.setImageResource(R.drawable.home_meter_menu_icon_down);
			activity.inactiveFlag = false;
		} else {
			activity.child_ly.setVisibility(View.VISIBLE);
			activity.child_button
					.setImageResource(R.drawable.home_meter_menu_icon_up);
			activity.inactiveFlag = true;
		}
	}
}
