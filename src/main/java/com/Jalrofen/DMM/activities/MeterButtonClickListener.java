package com.Jalrofen.DMM.activities;

import android.view.View;

import com.Jalrofen.DMM.activities.meter.MeterMainActivity;

/**
 * The title's meter button goes back to the meter screen of the tab host.
 */
final class MeterButtonClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MeterButtonClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * The parent must be the IDMMGroupActivity tab host; -1 is passed as given.
	 */
	@Override
	public final void onClick(View v) {
		((IDMMGroupActivity) activity.getParent()).switchTabTo(-1, MeterMainActivity.class);
	}
}
