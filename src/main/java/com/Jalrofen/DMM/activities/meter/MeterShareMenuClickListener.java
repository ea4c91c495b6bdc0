/*
 * One listener serves three views, told apart by id. Any view other than the two popup buttons
 * opens the popup and binds those buttons back to this listener.
 */
package com.Jalrofen.DMM.activities.meter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.norribex.iDMMBLE.R;

import java.io.File;

/**
 * The share button opens the share popup; its e-mail button sends a screenshot of the meter, and
 * Cancel closes the popup.
 */
final class MeterShareMenuClickListener implements OnClickListener {
	final MeterMainActivity activity;

	MeterShareMenuClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_emils:
			activity.dismissViewPopup();
			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("image/jpeg");
			// The screenshot path that captureScreen returns is wrapped as a file URI for the
			// attachment.
			mailIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(activity.captureScreen())));
			activity.startActivity(mailIntent);
			break;
		case R.id.share_cancel:
			activity.dismissViewPopup();
			break;
		default:
			activity.showViewPopup(activity.shareChooseView);
			// The buttons are bound each time the popup opens, so their taps reach the e-mail and
			// cancel cases above.
			activity.shareEmailButton.setOnClickListener(this);
			activity.shareCancelButton.setOnClickListener(this);
		}
	}
}
