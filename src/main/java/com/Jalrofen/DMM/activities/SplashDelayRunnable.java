package com.Jalrofen.DMM.activities;

import android.content.Intent;

/**
 * Opens the tab host after the still splash and closes the splash.
 */
final class SplashDelayRunnable implements Runnable {
	final FirstActivity activity;

	SplashDelayRunnable(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity, IDMMGroupActivity.class));
		// Finished after starting, so the splash does not stay on the back stack.
		activity.finish();
	}
}
