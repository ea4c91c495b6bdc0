package com.Jalrofen.DMM.activities;

/**
 * Times the splash frames from a background thread: about 1.5 s for the four frames.
 */
final class FrameLoaderRunnable implements Runnable {
	final FirstActivity activity;

	FrameLoaderRunnable(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (activity.isLoading) {
			try {
				// Sends one frame message every 400 ms until the handler clears isLoading.
				Thread.sleep(400);
			} catch (InterruptedException e) {
				// An interrupt ends the loop at once, with no further frame.
				return;
			}
			activity.handler.sendEmptyMessage(0);
		}
	}
}
