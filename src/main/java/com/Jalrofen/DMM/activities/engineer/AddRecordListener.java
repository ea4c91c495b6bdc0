/*
 * Opens EngineerAddActivity when the attached view is clicked, starting it from the engineer main
 * activity with an explicit intent and no extras.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.content.Intent;
import android.view.View;

final class AddRecordListener implements View.OnClickListener {
	final EngineerMainActivity activity;

	AddRecordListener(EngineerMainActivity activity) {
        this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, EngineerAddActivity.class);
		activity.startActivity(intent);
	}
}
