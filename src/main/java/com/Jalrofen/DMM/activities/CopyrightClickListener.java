package com.Jalrofen.DMM.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.Jalrofen.DMM.activities.more.CopyrightActivity;

/**
 * Marks the row and opens the copyright screen; the row turns black again when the screen comes
 * back.
 */
final class CopyrightClickListener implements View.OnClickListener {
	final MoreActivity activity;

	CopyrightClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The row is set blue before the new screen opens; this listener never sets it back.
		activity.copyrightText.setTextColor(Color.BLUE);
		activity.startActivity(new Intent(activity, CopyrightActivity.class));
	}
}
