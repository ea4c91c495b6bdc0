/*
 * Forwards each click to MoreExportActivity's static sendEmail, passing the activity it was built
 * with as the argument.
 */
package com.Jalrofen.DMM.activities.more;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
	final MoreExportActivity activity;

	SendClickListener(MoreExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MoreExportActivity.sendEmail(activity);
	}
}
