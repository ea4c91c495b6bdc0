package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.manager.MeterRecorder;

/**
 * Starts a record. A manual record takes the current reading and is saved; an automatic one
 * starts by the start type of the settings, and a "Manual" start begins sampling on the next
 * press.
 */
final class StartRecordClickListener implements OnClickListener {
	final MeterMainActivity activity;

	StartRecordClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MeterRecorder session = MeterMainActivity.meterSession;
		activity.recordCount.setVisibility(View.VISIBLE);
		activity.record_linearLayout.setVisibility(View.VISIBLE);
		activity.recordNameEdit.setVisibility(View.INVISIBLE);
		// A manual record saves at once, so the record button is cleared to block a second press
		// while saving.
		if (!session.isAuto()) {
			session.nextRecord();
			activity.setRecordListener(null);
			activity.showSavingDialog();
		} else if (session.isManualStart()) {
			session.clearManualStart();
			session.beginSampling();
			activity.setRecordListener(activity.stopRecordListener);
		} else {
			session.startByMode();
			// When a manual start is pending, the button keeps this listener so the next press
			// comes back here.
			if (!session.isManualStart()) {
				activity.setRecordListener(activity.stopRecordListener);
			}
		}
	}
}
