package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

/**
 * New record: the handler opens the add-record dialog, or asks to connect the meter first.
 */
final class NewRecordClickListener implements View.OnClickListener {
	final EngineerDetailActivity activity;

	NewRecordClickListener(EngineerDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Message 1 asks the handler to add a record; the handler checks for a meter first.
		activity.addRecordHandler.sendEmptyMessage(1);
	}
}
