package com.Jalrofen.DMM.activities.more;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CopyrightActivity activity;

	BackClickListener(CopyrightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
