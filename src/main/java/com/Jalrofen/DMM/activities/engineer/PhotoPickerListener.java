/*
 * Shows the photo-source chooser for the add-record dialog. It hides the keyboard, offers gallery
 * and camera with gallery preselected, and passes the choice to RecordPhotoChoiceListener. It
 * reaches the detail activity through the AddRecordHandler that created it and stores the chooser
 * in that activity's pickerDialog.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.norribex.iDMMBLE.R;

final class PhotoPickerListener implements View.OnClickListener {
	final AddRecordHandler handler;

	PhotoPickerListener(AddRecordHandler handler) {
        this.handler = handler;
	}

	public final void onClick(View v) {
        handler.activity.hideKeyboard();
        Resources res = handler.activity.getResources();
        String title = res.getString(R.string.choosePhoto);
        String str_photo = res.getString(R.string.camera);
        String str_local = res.getString(R.string.gallery);
        String cancel = res.getString(R.string.cancel);
        // The choice listener receives which 0 for gallery and 1 for camera.
        handler.activity.pickerDialog = new AlertDialog.Builder(
                handler.activity).setTitle(title)
                .setSingleChoiceItems(
                        new String[] { str_local, str_photo }, 0,
                        new RecordPhotoChoiceListener(this))
                .setNegativeButton(cancel, null).show();
	}
}
