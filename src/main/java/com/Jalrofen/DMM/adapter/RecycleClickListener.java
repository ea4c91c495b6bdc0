/*
 * On click, frees the preview's bitmap if one is held, then dismisses the dialog reached through
 * the preview's adapter.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;

final class RecycleClickListener implements View.OnClickListener {
	final PicturePreviewListener screen;

	RecycleClickListener(PicturePreviewListener screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		if (screen.bitmap != null)
			screen.bitmap.recycle();
		screen.adapter.dialogHelper.dismiss();

	}
}
