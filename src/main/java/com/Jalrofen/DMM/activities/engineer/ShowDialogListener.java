/*
 * Shows the activity's picture bitmap in the shared image dialog. The returned image view then
 * gets an ImageClickListener, which is built with this listener.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;
import android.widget.ImageView;

final class ShowDialogListener implements View.OnClickListener {
	final EngineerDetailActivity activity;

	ShowDialogListener(EngineerDetailActivity activity) {
        this.activity = activity;
	}

	public final void onClick(View v) {
        activity.dialogHelper = DialogHelper.getInstance();
        ImageView imageView = activity.dialogHelper.showImageDialog(
                activity, activity.pictureBitmap);
		imageView.setOnClickListener(new ImageClickListener(this));
	}
}
