/*
 * Closes the activity's tip dialog when the view is clicked; it keeps no state of its own.
 */
package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogClickListener implements OnClickListener {
	final MeterMainActivity activity;

	DismissDialogClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.tipDialog.dismiss();
	}
}
