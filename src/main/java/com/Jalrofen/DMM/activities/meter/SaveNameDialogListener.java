/*
 * When the name dialog is confirmed, the typed text becomes the session's file name prefix and
 * value name and is shown in the single record label. The text is read from the shared
 * shortNameEdit field at that moment.
 */
package com.Jalrofen.DMM.activities.meter;

import android.content.DialogInterface;

final class SaveNameDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final ShowNameDialogClickListener parent;

	SaveNameDialogListener(ShowNameDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MeterMainActivity.meterSession
				.setFileNamePrefix(parent.activity.shortNameEdit.getText().toString());
		parent.activity.singleRecord.setText(parent.activity.shortNameEdit
				.getText().toString());

		MeterMainActivity.meterSession
				.setValueName(parent.activity.shortNameEdit.getText().toString());

	}
}
