package com.Jalrofen.DMM.activities.engineer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Opens the gallery (choice 0) or the camera (choice 1) for the project's photo; the camera
 * writes the photo into /IMM on external storage.
 */
final class AddPhotoChoiceListener implements DialogInterface.OnClickListener {
	final ChoosePhotoListener listener;

	AddPhotoChoiceListener(ChoosePhotoListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The returned file, or null after a gallery choice, is kept for when the camera result
		// comes back.
		listener.activity.cameraFile = choose(listener.activity, listener.activity.pickerDialog, which);
	}

	/**
	 * Starts the gallery or the camera for the activity's result 0 or 1; for the camera it
	 * returns the file the photo is written to, for the gallery null.
	 */
	static File choose(Activity activity, AlertDialog pickerDialog, int which) {
		// Any choice other than 0 opens the camera.
		if (which == 0) {
			pickerDialog.dismiss();
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/IMM");
		// The result of mkdirs is not checked; it also returns false when the folder already
		// exists.
		dir.mkdirs();
		// The name is the current time in milliseconds, as in <millis>.jpg, so each shot gets a
		// new file unless two start in the same millisecond.
		File cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app saves the full photo to this file.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(camera, 1);
		return cameraFile;
	}
}
