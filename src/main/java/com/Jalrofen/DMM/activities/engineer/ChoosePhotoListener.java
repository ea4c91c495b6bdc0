/*
 * On click, hides the keyboard and shows a single-choice dialog offering gallery and camera, with
 * gallery preselected at index 0. AddPhotoChoiceListener handles the pick, and the dialog is kept
 * in the activity's pickerDialog field.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.norribex.iDMMBLE.R;

final class ChoosePhotoListener implements View.OnClickListener {
	final EngineerAddActivity activity;

	ChoosePhotoListener(EngineerAddActivity activity) {
        this.activity = activity;
	}

	public final void onClick(View v) {
        activity.hideKeyboard();
        Resources res = activity.getResources();
        String title = res.getString(R.string.choosePhoto);
        String str_photo = res.getString(R.string.camera);
        String str_local = res.getString(R.string.gallery);
        String cancel = res.getString(R.string.cancel);
        // Gallery is index 0 and camera is index 1 in the which value passed to the choice
        // listener; the cancel button has no listener, so it only closes the dialog.
        activity.pickerDialog = new AlertDialog.Builder(activity)
                .setTitle(title).setSingleChoiceItems(
                        new String[] { str_local, str_photo }, 0,
                        new AddPhotoChoiceListener(this))
                .setNegativeButton(cancel, null).show();
	}
}
