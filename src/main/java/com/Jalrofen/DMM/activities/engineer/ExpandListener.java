/*
 * Flips the detail view between table and chart for segmented records. It marks the switch as
 * user-made by setting userToggled before calling setTableMode.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class ExpandListener implements View.OnClickListener {

	final DetailLoadTask task;

	ExpandListener(DetailLoadTask task) {
        this.task = task;
	}

	public final void onClick(View v) {
	    task.activity.userToggled = true;
	    task.activity.tableMode = !task.activity.tableMode;
	    EngineerDetailViewActivity.setTableMode(task.activity, task.activity.tableMode);
	}
}
