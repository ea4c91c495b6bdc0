package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final EngineerDetailViewActivity activity;

	BackClickListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
