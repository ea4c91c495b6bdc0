package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * A tab button switches to its tab; its tag holds the tab's index.
 */
final class TabClickListener implements View.OnClickListener {
	final BaseActivityGroup activity;

	TabClickListener(BaseActivityGroup activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be an Integer; any other tag fails the cast.
		activity.switchTab(((Integer) view.getTag()).intValue());
	}
}
