/*
 * Dismisses the dialog helper of the activity that owns the add-record handler this listener was
 * built with.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

/**
 * Closes the add-record dialog.
 */
final class CancelRecordListener implements View.OnClickListener {
	final AddRecordHandler handler;

	CancelRecordListener(AddRecordHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
		handler.activity.dialogHelper.dismiss();
	}
}
