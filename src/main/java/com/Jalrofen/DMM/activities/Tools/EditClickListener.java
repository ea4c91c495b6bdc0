package com.Jalrofen.DMM.activities.Tools;

import android.view.View;

/**
 * Done in edit mode: back to the normal pages with the add cell; with no presets left there is
 * nothing to edit, so the edit button hides.
 */
final class EditClickListener implements View.OnClickListener {
	final ToolsActivity activity;

	EditClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.buildLayout(0);
		// Hidden only here; while presets remain, the button stays as it was.
		if (activity.records.size() == 0)
			activity.rightButton3.setVisibility(View.INVISIBLE);
	}
}
