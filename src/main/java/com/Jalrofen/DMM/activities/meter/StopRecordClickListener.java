package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Stops a running record and saves it through the saving dialog.
 */
final class StopRecordClickListener implements OnClickListener {
	final MeterMainActivity activity;

	StopRecordClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MeterMainActivity.meterSession.stopSampling();
		// Cleared before the dialog shows, so a second press cannot stop or save again.
		activity.setRecordListener(null);
		activity.showSavingDialog();
	}
}
