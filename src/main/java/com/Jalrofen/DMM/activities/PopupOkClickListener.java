/*
 * Click handler for the popup's OK button; it only calls dismissPopup(false) on the settings
 * screen and stores nothing itself.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Closes the settings wheel popup.
 */
final class PopupOkClickListener implements View.OnClickListener {
	final SettingActivity activity;

	PopupOkClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dismissPopup(false);
	}
}
