/*
 * Closes the history compare screen when its back button is clicked.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final HistoryCompareActivity activity;

	BackClickListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
