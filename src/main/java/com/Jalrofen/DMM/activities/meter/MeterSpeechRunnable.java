package com.Jalrofen.DMM.activities.meter;

import android.speech.tts.TextToSpeech;

/**
 * While sampling and voice is on, speaks the value and the unit every two seconds.
 */
final class MeterSpeechRunnable implements Runnable {
	final MeterMainActivity activity;

	MeterSpeechRunnable(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (activity.sampling) {
			// Voice is checked every round, so turning it off takes effect within two seconds.
			if (activity.voiceOn && activity.tts != null) {
				// QUEUE_FLUSH drops any unfinished sentence, so speech never falls behind.
				activity.tts.speak(MeterMainActivity.meterSession.getValue() + " "
						+ MeterMainActivity.meterSession.getUnit(), TextToSpeech.QUEUE_FLUSH, null);
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
