/*
 * Ends TipsDetailActivity when the view it is attached to is clicked, and holds no state except
 * that activity.
 */
package com.Jalrofen.DMM.activities.more;

import android.view.View;

final class TipsDetailBackClickListener implements View.OnClickListener {
	final TipsDetailActivity activity;

	TipsDetailBackClickListener(TipsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
