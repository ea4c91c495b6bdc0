package com.Jalrofen.DMM.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Each message shows the next splash frame; after the last one the tab host opens and the splash
 * closes.
 */
final class SplashHandler extends Handler {
	final FirstActivity activity;

	SplashHandler(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages still queued after loading ended do nothing, so the tab host opens once.
		if (!activity.isLoading) {
			return;
		}
		activity.frameIndex++;
		if (activity.frameIndex < activity.frames.length) {
			activity.welcomeImage.setBackgroundDrawable(activity.frames[activity.frameIndex]);
		} else {
			// Cleared first, so the frame thread stops and later messages are ignored.
			activity.isLoading = false;
			activity.startActivity(new Intent(activity, IDMMGroupActivity.class));
			activity.finish();
		}
	}
}
