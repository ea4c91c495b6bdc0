/*
 * Closes the export e-mail screen it was built with when its view is clicked, without sending
 * anything.
 */
package com.Jalrofen.DMM.activities.more;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final MoreExportActivity activity;

	CancelClickListener(MoreExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
