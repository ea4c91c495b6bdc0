package com.Jalrofen.DMM.activities.engineer;

import android.content.DialogInterface;

/**
 * Opens the gallery (choice 0) or the camera (choice 1) for a new record's photo, as
 * AddPhotoChoiceListener does for a project's.
 */
final class RecordPhotoChoiceListener implements DialogInterface.OnClickListener {
	final PhotoPickerListener listener;

	RecordPhotoChoiceListener(PhotoPickerListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EngineerDetailActivity activity = listener.handler.activity;
		// Uses the detail activity's own picker dialog and cameraFile; cameraFile is null after a
		// gallery choice.
		activity.cameraFile = AddPhotoChoiceListener.choose(activity, activity.pickerDialog, which);
	}
}
