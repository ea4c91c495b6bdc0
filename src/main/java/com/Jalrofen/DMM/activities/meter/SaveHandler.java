package com.Jalrofen.DMM.activities.meter;

import android.os.Handler;
import android.os.Message;

/**
 * Message 787, sent by showSavingDialog once the dialog is up, closes and saves the record.
 */
final class SaveHandler extends Handler {
	final MeterMainActivity activity;

	SaveHandler(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Other message codes reach only the base handler, which does nothing with them.
		if (msg.what == 787) {
			activity.onSaveSuccess();
		}
		super.handleMessage(msg);
	}
}
