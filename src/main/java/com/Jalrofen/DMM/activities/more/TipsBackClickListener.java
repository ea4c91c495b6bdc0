package com.Jalrofen.DMM.activities.more;

import android.view.View;

/**
 * Ends TipsActivity when the view it is attached to is clicked; it holds nothing but that
 * activity.
 */
final class TipsBackClickListener implements View.OnClickListener {
	final TipsActivity activity;

	TipsBackClickListener(TipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
