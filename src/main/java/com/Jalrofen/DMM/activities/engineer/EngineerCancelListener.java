/*
 * Finishes the add-project screen on a click; unlike the save listener, it writes nothing to the
 * database.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class EngineerCancelListener implements View.OnClickListener {
	final EngineerAddActivity activity;

	EngineerCancelListener(EngineerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
