package com.Jalrofen.DMM.activities;

import android.content.DialogInterface;

import com.Jalrofen.DMM.manager.IDMMApplication;

/**
 * OK in the exit dialog closes every activity of the app.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final BaseActivityGroup activity;

	ExitConfirmListener(BaseActivityGroup activity) {
		this.activity = activity;
	}

	/**
	 * The button index is ignored, and the application must be an IDMMApplication.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((IDMMApplication) activity.getApplication()).exit();
	}
}
