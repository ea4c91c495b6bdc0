/*
 * Flips the activity's tableMode and applies it through setTableMode. Unlike ExpandListener, it
 * leaves userToggled unchanged and is attached for non-segmented records.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class ToggleListener implements View.OnClickListener {

	final DetailLoadTask task;

	ToggleListener(DetailLoadTask task) {
        this.task = task;
	}

	public final void onClick(View v) {
	    task.activity.tableMode = !task.activity.tableMode;
	    EngineerDetailViewActivity.setTableMode(task.activity, task.activity.tableMode);
	}
}
