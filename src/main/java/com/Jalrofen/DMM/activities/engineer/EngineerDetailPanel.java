/*
 * The export button and the popup's local and cancel buttons share this listener and are told
 * apart by view id. Any other id opens the popup and wires its buttons, and e-mail goes through
 * ExportStartListener.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

import com.norribex.iDMMBLE.R;

/**
 * The export button opens the export popup: e-mail, save to local, or cancel.
 */
final class EngineerDetailPanel implements View.OnClickListener {
	final EngineerDetailActivity activity;

	EngineerDetailPanel(EngineerDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.export_local:
			// With hasCamera false, the task's last step shows the save toast instead of sending
			// e-mail.
			activity.hasCamera = false;
			activity.exportTask = new EngineerExportTask(activity);
			activity.exportTask.execute(new Void[0]);
			break;
		case R.id.export_cancel:
			activity.showExportPopup(false, v);
			break;
		default:
			activity.showExportPopup(true, v);
			activity.exportEmailButton.setOnClickListener(new ExportStartListener(this));
			activity.exportLocalButton.setOnClickListener(this);
			activity.exportCancelButton.setOnClickListener(this);
		}
	}
}
