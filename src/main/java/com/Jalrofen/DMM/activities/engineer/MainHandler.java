/*
 * Message handler for the engineer main screen: after the base handling runs, what 1 dismisses the
 * progress dialog and every other message is ignored.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

	final EngineerMainActivity activity;

    MainHandler(EngineerMainActivity activity) {
        this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 1:
		    activity.progressHelper.dismissDialog();
		    break;
		default: break;
		}
	}
}
