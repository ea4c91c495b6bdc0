package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

/**
 * A tap on the enlarged photo closes it.
 */
final class ImageClickListener implements View.OnClickListener {
	final ShowDialogListener listener;

	ImageClickListener(ShowDialogListener listener) {
		this.listener = listener;
	}

	public final void onClick(View v) {
		// Closes whatever dialog dialogHelper holds, which here is the one showing the photo.
		listener.activity.dialogHelper.dismiss();
	}
}
