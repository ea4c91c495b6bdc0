package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Stops the running record, as the stop listener does.
 */
final class RecordingStopClickListener implements OnClickListener {
	final MeterMainActivity activity;

	RecordingStopClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The same view is passed on, so the stop listener sees this button as its source.
		activity.stopRecordListener.onClick(v);
	}
}
