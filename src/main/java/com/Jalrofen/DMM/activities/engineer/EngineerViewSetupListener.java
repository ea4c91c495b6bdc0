package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

import com.norribex.iDMMBLE.R;

/**
 * The share button opens the share popup; its buttons send the record's CSV with a screenshot by
 * e-mail, save the CSV locally, or close the popup.
 */
final class EngineerViewSetupListener implements View.OnClickListener {
	final EngineerDetailViewActivity activity;

	EngineerViewSetupListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// One listener serves the share button and the popup's three buttons, told apart by view
		// id.
		switch (v.getId()) {
		case R.id.share_emils:
		case R.id.share_to_local:
			activity.toggleSharePopup(false, v);
			// exporting is true for e-mail and false for a local save; the export task reads it.
			activity.exporting = v.getId() == R.id.share_emils;
			activity.exportTask = new ExportTask(activity);
			activity.exportTask.execute();
			break;
		case R.id.share_cancel:
			activity.toggleSharePopup(false, v);
			break;
		default:
			activity.toggleSharePopup(true, v);
			activity.emailButton.setOnClickListener(this);
			activity.localShareButton.setOnClickListener(this);
			activity.cancelButton.setOnClickListener(this);
		}
	}
}
