/*
 * Calls the meter activity's toggleTipWindow with false on each click and keeps no state besides
 * that activity.
 */
package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the landscape tip window.
 */
final class TipOkClickListener implements OnClickListener {
	final MeterMainActivity activity;

	TipOkClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleTipWindow(false);
	}
}
