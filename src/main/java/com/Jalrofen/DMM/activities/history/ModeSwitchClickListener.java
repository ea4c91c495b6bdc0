package com.Jalrofen.DMM.activities.history;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norribex.iDMMBLE.R;

import java.io.File;

/**
 * The share button opens the share popup; its e-mail button sends a screenshot of the chart and
 * its cancel button closes the popup.
 */
final class ModeSwitchClickListener implements View.OnClickListener {
	final HistoryCompareActivity activity;

	ModeSwitchClickListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_emils:
			// The popup is closed before the chart is captured.
			activity.toggleSharePopup(false, v);
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("image/png");
			mail.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.captureScreenToFile())));
			activity.startActivity(mail);
			break;
		case R.id.share_cancel:
			activity.toggleSharePopup(false, v);
			break;
		default:
			activity.toggleSharePopup(true, v);
			// The popup's buttons reuse this listener, so their ids reach the cases above.
			activity.shareEmailBtn.setOnClickListener(this);
			activity.shareCancelBtn.setOnClickListener(this);
		}
	}
}
