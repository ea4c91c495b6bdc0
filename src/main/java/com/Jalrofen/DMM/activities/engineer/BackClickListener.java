/*
 * Handles the back button for two screens: each constructor sets exactly one activity field and
 * leaves the other null, and onClick picks its action by which field is set.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final EngineerDetailViewActivity activity;
	final EngineerDetailActivity detailActivity;

	BackClickListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
		this.detailActivity = null;
	}

	/**
	 * From a project's screen, back goes to the project list of the project tab.
	 */
	BackClickListener(EngineerDetailActivity detailActivity) {
		this.activity = null;
		this.detailActivity = detailActivity;
	}

	@Override
	public final void onClick(View v) {
		// A record screen is finished; otherwise the project screen switches to tab 1.
		if (activity != null) {
			activity.finish();
		} else {
			detailActivity.parentGroup.switchTabTo(1, EngineerMainActivity.class);
			detailActivity.parentGroup.showToolbar();
		}
	}
}
