/*
 * Opens a dialog for entering a record name. The dialog is built once and kept in the activity, so
 * later clicks reopen it with the same edit field and any text left in it.
 */
package com.Jalrofen.DMM.activities.meter;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.norribex.iDMMBLE.R;

final class ShowNameDialogClickListener implements OnClickListener {
	final MeterMainActivity activity;

	ShowNameDialogClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is built only once because shortNameEdit is set as its view, and an Android
		// view can have only one parent.
		if (activity.nameDialog == null) {
			activity.nameDialog = new AlertDialog.Builder(activity)
					.setTitle( R.string.inputName)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(activity.shortNameEdit)
					.setPositiveButton( R.string.sure_to_exit,
							new SaveNameDialogListener(this)).setNegativeButton(
							R.string.cancel,
							null).show();
		} else
			activity.nameDialog.show();
	}
}
