package com.Jalrofen.DMM.activities.meter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;

/**
 * Cancels a project record: the record stops, the project record is deleted and the app goes
 * back to the host.
 */
final class CancelRecordClickListener implements OnClickListener {
	final MeterMainActivity activity;

	CancelRecordClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Sampling stops first, and only then is the project record deleted.
		MeterMainActivity.meterSession.stopSampling();
		MeterMainActivity.meterSession.deleteEngineerRecord();
		// Cleared before leaving, so the meter screen is out of project mode.
		activity.engineerMode = false;
		Intent intent = new Intent();
		intent.setClass(activity, IDMMGroupActivity.class);
		activity.startActivity(intent);
	}
}
