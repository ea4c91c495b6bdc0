package com.Jalrofen.DMM.activities;

import android.content.DialogInterface;

/**
 * Cancel in the export dialog closes it and stops the export.
 */
final class ExportCancelClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	ExportCancelClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog is gone even if stopping the export throws.
		activity.progressHelper.dismissDialog();
		activity.tabHelper.cancel(true);
	}
}
