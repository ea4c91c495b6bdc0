/*
 * Click handler that closes the alarm screen by finishing its activity, without writing anything
 * back first.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Leaves the alarm screen without saving.
 */
final class BackClickListener implements View.OnClickListener {
	final AlarmActivity activity;

	BackClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
